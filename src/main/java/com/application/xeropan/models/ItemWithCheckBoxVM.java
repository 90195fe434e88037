/*
 * Carries a checkbox row's full title, the sub-span of it that reacts to clicks with its callback,
 * whether the row must be checked, and its checked state.
 */
package com.application.xeropan.models;

import com.application.xeropan.interfaces.ClickableStringCallback;

/**
 * A checkbox row of a pop-up; the clickable text is the part of the title that runs the callback.
 */
public class ItemWithCheckBoxVM {
    private String title;
    private String clickableText;
    private ClickableStringCallback callback;
    /**
     * Fixed at construction, since no setter exists for it.
     */
    private boolean isRequired;
    private boolean isChecked;

    /**
     * A new row starts unchecked because isChecked keeps its default of false; setChecked is the
     * only way to change that later.
     */
    public ItemWithCheckBoxVM(String title, String clickableText, ClickableStringCallback callback, boolean isRequired) {
        this.title = title;
        this.clickableText = clickableText;
        this.callback = callback;
        this.isRequired = isRequired;
    }

    public ClickableStringCallback getCallback() {
        return callback;
    }

    public String getClickableText() {
        return clickableText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRequired() {
        return isRequired;
    }

    /**
     * Stores the new state as given, with no check against isRequired.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
