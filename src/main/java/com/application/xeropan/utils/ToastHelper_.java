/*
 * Creates ToastHelper objects: each getInstance_ call returns a new instance that stores the given
 * context, and init_ is empty, so nothing reaches the superclass. rebind only replaces the stored
 * context_, while ToastHelper's methods take their context as a parameter.
 */
package com.application.xeropan.utils;

import android.content.Context;

/**
 * Not a singleton: every screen that asks gets its own helper and so its own toast.
 */
public final class ToastHelper_
    extends ToastHelper
{

    private Context context_;
    private Object rootFragment_;

    private ToastHelper_(Context context) {
        context_ = context;
        init_();
    }

    private ToastHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ToastHelper_ getInstance_(Context context) {
        return new ToastHelper_(context);
    }

    public static ToastHelper_ getInstance_(Context context, Object rootFragment) {
        return new ToastHelper_(context, rootFragment);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
