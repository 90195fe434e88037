package com.application.xeropan.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stateless singleton page transformer; each page and its position go to a static method of
 * UxShopFragment.
 */
public final class UxShopPageTransformer implements ViewPager.PageTransformer {
   public static final UxShopPageTransformer instance = new UxShopPageTransformer();

   private UxShopPageTransformer() {
   }

   @Override
   public final void transformPage(View page, float position) {
      UxShopFragment.transformProFunctionPage(page, position);
   }
}
