/*
 * Creates I18nHelper objects bound to a context: each getInstance_ call builds a new instance
 * whose constructor stores the context and runs init_, which copies it into the field inherited
 * from I18nHelper.
 */
package com.application.xeropan.utils;

import android.content.Context;

/**
 * Not a singleton: every call makes a helper reading the resources of the given context.
 */
public final class I18nHelper_
    extends I18nHelper
{

    private Context context_;
    private Object rootFragment_;

    private I18nHelper_(Context context) {
        context_ = context;
        init_();
    }

    private I18nHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static I18nHelper_ getInstance_(Context context) {
        return new I18nHelper_(context);
    }

    public static I18nHelper_ getInstance_(Context context, Object rootFragment) {
        return new I18nHelper_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    /**
     * init_ is run again because only init_ updates the inherited field.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
