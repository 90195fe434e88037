/*
 * Runnable that holds one daily lesson and, when run, asks the library fragment to check that
 * lesson's timer.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.DailyLessonsDTO;

public final class DailyLessonRunnable implements Runnable{
   private final LibraryFragment fragment;
   private final DailyLessonsDTO lesson;

   public DailyLessonRunnable(LibraryFragment fragment, DailyLessonsDTO lesson) {
      this.fragment = fragment;
      this.lesson = lesson;
   }

   @Override
   public final void run() {
      // The lesson is fixed in the constructor, so every run checks that same lesson, even if the
      // fragment's data changed meanwhile.
      this.fragment.checkTimerCorrectness(this.lesson);
   }
}
