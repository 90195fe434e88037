/*
 * Turns popup clicks into PopupCallback calls: every OK or cancel handler first dismisses the
 * stored alertDialog through closeDialogs, then tells the callback, and skips a null callback. The
 * EditText handlers read the field's text at click time. The static success handlers only run a
 * SimpleSuccessCallback and close nothing.
 */
package com.application.xeropan.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Click handling of the input popups: each button tells the popup callback and closes the popup.
 */
public class InputPopupHelper {

    /**
     * Hears how an input popup was closed; onOk gets the entered text, or null for a popup
     * without a text field.
     */
    public interface PopupCallback {
        void onOk(String text);

        void onCancel();
    }

    /**
     * The popup that is open now; it is null once closed, so closeDialogs can run any number of
     * times.
     */
    AlertDialog alertDialog;

    public void closeDialogs() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    void onOkClicked(PopupCallback callback, View view) {
        // Closing comes before the callback, so a callback that opens another popup and stores it
        // in alertDialog does not have it closed by this click.
        closeDialogs();
        if (callback != null) {
            callback.onOk(null);
        }
    }

    void onEditTextOkClicked(PopupCallback callback, EditText editText, View view) {
        closeDialogs();
        if (callback != null) {
            callback.onOk(editText.getText().toString());
        }
    }

    void onAppCompatOkClicked(PopupCallback callback, AppCompatEditText editText, View view) {
        closeDialogs();
        if (callback != null) {
            // Unlike the plain EditText handler, a null Editable becomes an empty string, so onOk
            // never gets null here.
            callback.onOk(editText.getText() != null ? editText.getText().toString() : "");
        }
    }

    void onCancelClicked(PopupCallback callback, View view) {
        closeDialogs();
        if (callback != null) {
            callback.onCancel();
        }
    }

    void onDialogCancelled(PopupCallback callback, DialogInterface dialogInterface) {
        closeDialogs();
        if (callback != null) {
            callback.onCancel();
        }
    }

    static void onSuccessButtonClick(SimpleSuccessCallback callback, View view) {
        if (callback != null) {
            callback.success();
        }
    }

    static void onSuccessClick(SimpleSuccessCallback callback, View view) {
        if (callback != null) {
            callback.success();
        }
    }
}
