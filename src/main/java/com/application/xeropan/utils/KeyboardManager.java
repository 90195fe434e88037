/*
 * Hides the soft input through the system InputMethodManager, which needs only a window token. One
 * method takes the token from a given view; the other takes it from the focused view or from the
 * window's decor view.
 */
package com.application.xeropan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardManager {

    /**
     * Hides the keyboard opened for the given view and takes the focus from it.
     */
    public static void hideKeyboard(Activity activity, View view) {
        // A null activity or view makes the call a no-op.
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Hides the keyboard of whatever view has the focus in the activity's window.
     */
    public static void hideKeyboardFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still belongs to the same window, so its token
            // works.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
