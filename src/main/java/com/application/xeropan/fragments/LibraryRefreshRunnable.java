/*
 * Runnable that, when run, tells the library fragment to show its timer progress.
 */
package com.application.xeropan.fragments;

public final class LibraryRefreshRunnable implements Runnable{
   private final LibraryFragment fragment;

   public LibraryRefreshRunnable(LibraryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.showTimerProgress();
   }
}
