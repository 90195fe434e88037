/*
 * Holds one help text and a flag saying whether it can be sent; both can be changed after
 * construction.
 */
package com.application.xeropan.chat.model;

public class ChatHelpTextModel {

    protected String text;

    protected boolean sendable = false;

    /**
     * Leaves sendable at its default of false.
     */
    public ChatHelpTextModel(String text){
        this.text = text;
    }

    public ChatHelpTextModel(String text, boolean sendable) {
        this.text = text;
        this.sendable = sendable;
    }

    public String getText() {
        return text;
    }

    public boolean isSendable() {
        return sendable;
    }

    public void setSendable(boolean sendable) {
        this.sendable = sendable;
    }

    public void setText(String text) {
        this.text = text;
    }
}
