/*
 * Creates ExpressionPopupHelper instances on request. Each getInstance_ call builds a new one that
 * stores the context and, if given, a root fragment.
 */
package com.application.xeropan.utils;

import android.content.Context;

/**
 * Not a singleton: every view that asks gets its own helper and so its own word card.
 */
public final class ExpressionPopupHelper_
    extends ExpressionPopupHelper
{

    private Context context_;
    private Object rootFragment_;

    private ExpressionPopupHelper_(Context context) {
        context_ = context;
        init_();
    }

    private ExpressionPopupHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ExpressionPopupHelper_ getInstance_(Context context) {
        return new ExpressionPopupHelper_(context);
    }

    public static ExpressionPopupHelper_ getInstance_(Context context, Object rootFragment) {
        return new ExpressionPopupHelper_(context, rootFragment);
    }

    private void init_() {
    }

    /**
     * Switches the stored context on the same helper; a card it already shows keeps the context it
     * was built with.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
