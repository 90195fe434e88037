/*
 * Runnable bound to a TestType10 whose every run calls the owner's playExpressionAudio, taking no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType10Item2Runnable implements Runnable {
   private final TestType10 owner;

   public TestType10Item2Runnable(TestType10 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.playExpressionAudio();
   }
}
