/*
 * Dialog item view model that carries a text and an optional icon resource on top of the
 * DialogItemVM item type.
 */
package com.application.xeropan.models;

public class UxDialogItemWithIconVM extends DialogItemVM {
    private int iconRes;
    private String text;

    /**
     * The icon is not assigned here, so getIconRes returns 0 until setIconRes is called.
     */
    public UxDialogItemWithIconVM(DialogItemType dialogItemType, String text) {
        super(dialogItemType);
        this.text = text;
    }

    public UxDialogItemWithIconVM(DialogItemType dialogItemType, String text, int iconRes) {
        super(dialogItemType);
        this.text = text;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getText() {
        return this.text;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setText(String text) {
        this.text = text;
    }
}
