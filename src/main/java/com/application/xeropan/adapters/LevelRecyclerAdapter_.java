/*
 * Subclass of LevelRecyclerAdapter built only through the static getInstance_ factories. Each
 * constructor stores the Context and init copies it into the inherited context field, which
 * onChange reads for resources when scaling icons. rebind replaces that Context the same way.
 */
package com.application.xeropan.adapters;

import android.content.Context;

public final class LevelRecyclerAdapter_
    extends LevelRecyclerAdapter
{

    private Context injectedContext;
    private Object rootFragment;

    private LevelRecyclerAdapter_(Context context) {
        injectedContext = context;
        init();
    }

    private LevelRecyclerAdapter_(Context context, Object rootFragment) {
        injectedContext = context;
        this.rootFragment = rootFragment;
        init();
    }

    public static LevelRecyclerAdapter_ getInstance_(Context context) {
        return new LevelRecyclerAdapter_(context);
    }

    public static LevelRecyclerAdapter_ getInstance_(Context context, Object rootFragment) {
        return new LevelRecyclerAdapter_(context, rootFragment);
    }

    private void init() {
        context = injectedContext;
    }

    public void rebind(Context context) {
        injectedContext = context;
        init();
    }


}
