/*
 * Size listener that calls StartFragment.updateLevelChooserMargins whenever the level chooser
 * reports it is not completely on screen; no measurements are passed along.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.views.LevelChooserView;

public final class StartFragmentDotSizeListener implements LevelChooserView.DotProgressViewSizeListener {
   private final StartFragment fragment;

   public StartFragmentDotSizeListener(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNotOnScreenCompletely() {
      this.fragment.updateLevelChooserMargins();
   }
}
