/*
 * Empty implementation of every DialogMessageCallback method, so callers override only the ones
 * they need.
 */
package com.application.xeropan.utils;

public class DialogErrorMessageAdapter implements DialogMessage.DialogMessageCallback {
    @Override
    public void onCancel() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onErrorReport() {

    }
}
