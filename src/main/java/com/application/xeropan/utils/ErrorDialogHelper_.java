/*
 * Creates ErrorDialogHelper instances through getInstance_. Each call builds a new object that
 * holds the given context and, when one is passed, a root fragment.
 */
package com.application.xeropan.utils;

import android.content.Context;

/**
 * Not a singleton: every getInstance_ call makes a new helper with its own dialog.
 */
public final class ErrorDialogHelper_
    extends ErrorDialogHelper
{

    private Context context_;
    private Object rootFragment_;

    private ErrorDialogHelper_(Context context) {
        context_ = context;
        init_();
    }

    private ErrorDialogHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ErrorDialogHelper_ getInstance_(Context context) {
        return new ErrorDialogHelper_(context);
    }

    public static ErrorDialogHelper_ getInstance_(Context context, Object rootFragment) {
        return new ErrorDialogHelper_(context, rootFragment);
    }

    private void init_() {
    }

    /**
     * Points the same helper at another context; a dialog it already holds is not touched.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
