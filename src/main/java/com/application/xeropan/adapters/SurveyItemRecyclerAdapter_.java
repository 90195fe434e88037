/*
 * Builds the survey adapter through static factories that store the given Context and copy it into
 * the inherited @RootContext field. rebind swaps in a new context the same way.
 */
package com.application.xeropan.adapters;

import android.content.Context;

public final class SurveyItemRecyclerAdapter_
    extends SurveyItemRecyclerAdapter
{

    private Context context_;
    private Object rootFragment_;

    private SurveyItemRecyclerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private SurveyItemRecyclerAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SurveyItemRecyclerAdapter_ getInstance_(Context context) {
        return new SurveyItemRecyclerAdapter_(context);
    }

    public static SurveyItemRecyclerAdapter_ getInstance_(Context context, Object rootFragment) {
        return new SurveyItemRecyclerAdapter_(context, rootFragment);
    }

    private void init_() {
        // Both constructors and rebind pass through here, so the inherited context field always
        // follows context_.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
