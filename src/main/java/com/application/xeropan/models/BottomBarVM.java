/*
 * Mutable settings for one bottom bar item: its type, its availability, notification, pay and
 * selection flags, and the click listener to attach.
 */
package com.application.xeropan.models;

import android.view.View;

import com.application.xeropan.models.enums.BottomBarItemViewType;

public class BottomBarVM {

    private BottomBarItemViewType type;
    private boolean available;
    private boolean notification;
    private boolean needToPay;
    /**
     * Stored only; nothing here attaches it to a view.
     */
    private View.OnClickListener onClickListener;
    private boolean isSelectable;
    private boolean isSelected;

    /**
     * Leaves every flag false and leaves type and listener null until the setters are called.
     */
    public BottomBarVM() {
    }

    /**
     * Takes available before notification and leaves isSelectable and isSelected false.
     */
    public BottomBarVM(BottomBarItemViewType type, boolean available, boolean notification, boolean needToPay, View.OnClickListener onClickListener) {
        this.type = type;
        this.available = available;
        this.notification = notification;
        this.needToPay = needToPay;
        this.onClickListener = onClickListener;
    }

    /**
     * Takes notification before available, the reverse of the five-argument constructor, so
     * switching constructors means reordering those two booleans; for example, passing true then
     * false here means notification on and available off.
     */
    public BottomBarVM(BottomBarItemViewType type, boolean notification, boolean available, boolean needToPay, boolean isSelectable, boolean isSelected, View.OnClickListener onClickListener) {
        this.type = type;
        this.notification = notification;
        this.available = available;
        this.needToPay = needToPay;
        this.isSelectable = isSelectable;
        this.isSelected = isSelected;
        this.onClickListener = onClickListener;
    }


    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public BottomBarItemViewType getType() {
        return type;
    }



    public boolean isAvailable() {
        return available;
    }

    public boolean isNeedToPay() {
        return needToPay;
    }

    public boolean isNotification() {
        return notification;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setNeedToPay(boolean needToPay) {
        this.needToPay = needToPay;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    /**
     * Setting selected does not check isSelectable; the two flags are independent.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(BottomBarItemViewType type) {
        this.type = type;
    }
}
