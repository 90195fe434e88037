/*
 * Subclass of ShopScreenInvoker that injects a SalesFlowManager_ for the stored context on
 * construction and on rebind, and moves setMainTitle onto the UI thread. The override wraps the
 * base call in a Runnable and hands it to UiThreadExecutor with an empty id and zero delay. The
 * view work in the base method therefore runs on the main thread whichever thread calls it.
 */
package com.application.xeropan.shop.helper;

import android.content.Context;

import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.shop.view.ShopProductionsView;
import com.application.xeropan.shop.view.ShopSectionTitleView;

import org.androidannotations.api.UiThreadExecutor;

public final class ShopScreenInvoker_
        extends ShopScreenInvoker {

    private Context context_;
    private Object rootFragment_;

    private ShopScreenInvoker_(Context context) {
        context_ = context;
        init_();
    }

    private ShopScreenInvoker_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ShopScreenInvoker_ getInstance_(Context context) {
        return new ShopScreenInvoker_(context);
    }

    public static ShopScreenInvoker_ getInstance_(Context context, Object rootFragment) {
        return new ShopScreenInvoker_(context, rootFragment);
    }

    private void init_() {
        salesFlowManager = SalesFlowManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void setMainTitle(final ShopSectionTitleView mainTitle, final ShopProductionsView productsView, final String[] titlePartials, final String[] titleHighlightedWords, final boolean mainTitleInTrialMode, final boolean productIsTrial) {
        // Parameters are final so the anonymous Runnable can capture them; the base call may run
        // after this method has returned, so callers must not expect the title to have changed on
        // return.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopScreenInvoker_.super.setMainTitle(mainTitle, productsView, titlePartials, titleHighlightedWords, mainTitleInTrialMode, productIsTrial);
            }
        }, 0L);
    }

}
