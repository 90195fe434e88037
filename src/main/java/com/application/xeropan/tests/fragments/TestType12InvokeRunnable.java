/*
 * Runnable bound to a TestType12 whose every run calls the owner's resetContentWeight, taking no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType12InvokeRunnable implements Runnable {
   private final TestType12 owner;

   public TestType12InvokeRunnable(TestType12 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.resetContentWeight();
   }
}
