/*
 * Abstract FrameLayout base for contact list rows. The four constructors only pass through to
 * FrameLayout, and subclasses must implement bind, which takes a list item view model and the
 * row's position.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.application.xeropan.invite.logic.ContactListItemVM;

public abstract class BaseContactListItemView extends FrameLayout {

    public BaseContactListItemView(Context context) {
        super(context);
    }

    public BaseContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContactListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseContactListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Subclasses may cast the view model to their own concrete type, so callers must pass an item
     * that matches the row type.
     */
    abstract public void bind(ContactListItemVM t, int position);
}
