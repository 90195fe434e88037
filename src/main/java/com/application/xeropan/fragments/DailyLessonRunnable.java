package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.DailyLessonsDTO;

/**
 * Runnable that hands a captured daily-lessons result to the enclosing listener when run, so it
 * can be posted to another thread.
 */
public final class DailyLessonRunnable implements Runnable{
   private final LibraryFragment$5 fragment;
   private final DailyLessonsDTO lesson;

   public DailyLessonRunnable(LibraryFragment$5 fragment, DailyLessonsDTO lesson) {
      this.fragment = fragment;
      this.lesson = lesson;
   }

   @Override
   public final void run() {
      this.fragment.onDailyLessonsReady(this.lesson);
   }
}
