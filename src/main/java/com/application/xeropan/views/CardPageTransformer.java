/*
 * Stateless page transformer, shared through one static instance, that forwards each page view and
 * its offset from the current page (0 when centered, -1 or 1 one page away) to
 * WordCardsFragment.fadeExampleSentenceViews.
 */
package com.application.xeropan.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class CardPageTransformer implements ViewPager.PageTransformer {
    public static final CardPageTransformer instance = new CardPageTransformer();

    private CardPageTransformer() {
    }

    @Override
    public final void transformPage(View view, float f) {
        WordCardsFragment.fadeExampleSentenceViews(view, f);
    }
}
