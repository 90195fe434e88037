/*
 * Subclass of CtaTitleHelper that supplies its dependency. Every constructor and each rebind call
 * run init_, which fetches a SalesFlowManager_ for the stored context. init_ writes it into the
 * static salesFlowManager field, which all helper instances and the promise listeners share.
 */
package com.application.xeropan.shop.helper;

import android.content.Context;

import com.application.xeropan.shop.logic.SalesFlowManager_;

public final class CtaTitleHelper_
        extends CtaTitleHelper {

    private Context context_;
    private Object rootFragment_;

    private CtaTitleHelper_(Context context) {
        context_ = context;
        init_();
    }

    private CtaTitleHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CtaTitleHelper_ getInstance_(Context context) {
        return new CtaTitleHelper_(context);
    }

    public static CtaTitleHelper_ getInstance_(Context context, Object rootFragment) {
        return new CtaTitleHelper_(context, rootFragment);
    }

    private void init_() {
        salesFlowManager = SalesFlowManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
