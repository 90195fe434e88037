/*
 * Subclass of GrammarRecyclerAdapter that is built only through the static getInstance_ factories.
 * Each constructor stores the given Context and copies it into the inherited context field through
 * init. rebind repeats that copy, so the same adapter can later be pointed at a different Context
 * without being rebuilt.
 */
package com.application.xeropan.adapters;

import android.content.Context;

public final class GrammarRecyclerAdapter_
    extends GrammarRecyclerAdapter
{

    private Context injectedContext;
    private Object rootFragment;

    private GrammarRecyclerAdapter_(Context context) {
        injectedContext = context;
        init();
    }

    private GrammarRecyclerAdapter_(Context context, Object rootFragment) {
        injectedContext = context;
        this.rootFragment = rootFragment;
        init();
    }

    public static GrammarRecyclerAdapter_ getInstance_(Context context) {
        return new GrammarRecyclerAdapter_(context);
    }

    public static GrammarRecyclerAdapter_ getInstance_(Context context, Object rootFragment) {
        return new GrammarRecyclerAdapter_(context, rootFragment);
    }

    private void init() {
        context = injectedContext;
    }

    public void rebind(Context context) {
        injectedContext = context;
        init();
    }


}
