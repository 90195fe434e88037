/*
 * Runnable bound to a TestType19 whose every run calls the owner's onSoundMuteRequested, taking no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType19InvokeRunnable implements Runnable {
   private final TestType19 owner;

   public TestType19InvokeRunnable(TestType19 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.onSoundMuteRequested();
   }
}
