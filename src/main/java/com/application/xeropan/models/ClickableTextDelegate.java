/*
 * Pairs a text key with the ClickableStringCallback to run for it; both can be replaced after
 * construction.
 */
package com.application.xeropan.models;

import com.application.xeropan.interfaces.ClickableStringCallback;

public class ClickableTextDelegate {

    /**
     * Stored as given; nothing here checks it against any text or resource.
     */
    private String clickableTextKey;

    /**
     * May be null; no check is made.
     */
    private ClickableStringCallback callback;

    public ClickableTextDelegate(String clickableTextKey, ClickableStringCallback callback) {
        this.clickableTextKey = clickableTextKey;
        this.callback = callback;
    }

    public ClickableStringCallback getCallback() {
        return callback;
    }

    public String getClickableTextKey() {
        return clickableTextKey;
    }

    public void setCallback(ClickableStringCallback callback) {
        this.callback = callback;
    }

    public void setClickableTextKey(String clickableTextKey) {
        this.clickableTextKey = clickableTextKey;
    }
}
