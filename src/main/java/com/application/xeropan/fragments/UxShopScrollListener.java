/*
 * Scroll listener that adds two stored Rect objects to each scroll event and forwards them, the
 * view and all four scroll offsets to the shop fragment's onScrollChanged.
 */
package com.application.xeropan.fragments;

import android.graphics.Rect;

import androidx.core.widget.NestedScrollView;

public final class UxShopScrollListener implements NestedScrollView.OnScrollChangeListener{
   private final UxShopFragment fragment;
   private final Rect firstRect;
   private final Rect secondRect;

   public UxShopScrollListener(UxShopFragment fragment, Rect firstRect, Rect secondRect) {
      this.fragment = fragment;
      this.firstRect = firstRect;
      this.secondRect = secondRect;
   }

   @Override
   public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      // The same two Rect instances go out on every event; nothing here resets them between calls.
      this.fragment.onScrollChanged(this.firstRect, this.secondRect, view, scrollX, scrollY, oldScrollX, oldScrollY);
   }
}
