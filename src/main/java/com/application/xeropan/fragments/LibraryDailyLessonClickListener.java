/*
 * Adapter from the daily lesson item click interface to the library fragment: each click's view,
 * position and action go unchanged to onDailyLessonAction.
 */
package com.application.xeropan.fragments;

import android.view.View;

import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.views.DailyLessonBasicCardView;

public final class LibraryDailyLessonClickListener implements DailyLessonItemClickListener{
   private final LibraryFragment fragment;

   public LibraryDailyLessonClickListener(LibraryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view, int position, DailyLessonBasicCardView.ClickAction action) {
      // The position is whatever index the caller reports; no bounds check or remapping happens in
      // this class.
      this.fragment.onDailyLessonAction(view, position, action);
   }
}
