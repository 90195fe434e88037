/*
 * Subclass of LessonCrossReferenceRecyclerAdapter that is created only through the static
 * getInstance_ factories. Each constructor stores the Context and init copies it into the
 * inherited context field, which onCreateItemView uses to build views. rebind swaps in a new
 * Context the same way.
 */
package com.application.xeropan.adapters;

import android.content.Context;

public final class LessonCrossReferenceRecyclerAdapter_
    extends LessonCrossReferenceRecyclerAdapter
{

    private Context injectedContext;
    private Object rootFragment;

    private LessonCrossReferenceRecyclerAdapter_(Context context) {
        injectedContext = context;
        init();
    }

    private LessonCrossReferenceRecyclerAdapter_(Context context, Object rootFragment) {
        injectedContext = context;
        this.rootFragment = rootFragment;
        init();
    }

    public static LessonCrossReferenceRecyclerAdapter_ getInstance_(Context context) {
        return new LessonCrossReferenceRecyclerAdapter_(context);
    }

    public static LessonCrossReferenceRecyclerAdapter_ getInstance_(Context context, Object rootFragment) {
        return new LessonCrossReferenceRecyclerAdapter_(context, rootFragment);
    }

    private void init() {
        context = injectedContext;
    }

    public void rebind(Context context) {
        injectedContext = context;
        init();
    }


}
