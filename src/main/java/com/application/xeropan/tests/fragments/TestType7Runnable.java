/*
 * Runnable bound to a TestType7 whose every run calls the owner's playAudioIfPresent, with no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType7Runnable implements Runnable {
   private final TestType7 owner;

   public TestType7Runnable(TestType7 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.playAudioIfPresent();
   }
}
