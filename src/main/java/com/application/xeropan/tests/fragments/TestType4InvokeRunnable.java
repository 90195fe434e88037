/*
 * Runnable bound to a TestType4 whose every run calls the owner's showTestHelperArrow, taking no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType4InvokeRunnable implements Runnable {
   private final TestType4 owner;

   public TestType4InvokeRunnable(TestType4 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.showTestHelperArrow();
   }
}
