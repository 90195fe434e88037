/*
 * Value holding a dialog's text, its type and the callback for its cancel, retry and error-report
 * actions; all three are set once in the constructor.
 */
package com.application.xeropan.utils;

public class DialogMessage {
    private String message;
    private DialogType dialogType;
    private DialogMessageCallback callback;

    public DialogMessage(String message, DialogType dialogType, DialogMessageCallback callback) {
        this.message = message;
        this.dialogType = dialogType;
        this.callback = callback;
    }

    public DialogMessageCallback getCallback() {
        return callback;
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    public String getMessage() {
        return message;
    }

    public enum DialogType {
        ERROR, NONE
    }

    /**
     * Actions a shown dialog can trigger; DialogErrorMessageAdapter supplies empty versions.
     */
    public interface DialogMessageCallback {
        void onCancel();

        void onRetry();

        void onErrorReport();

    }
}
