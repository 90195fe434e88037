/*
 * Runnable bound to a TestType1 whose every run calls the owner's fadeInHelperArrow, taking no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType1InvokeRunnable implements Runnable {
   private final TestType1 owner;

   public TestType1InvokeRunnable(TestType1 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.fadeInHelperArrow();
   }
}
