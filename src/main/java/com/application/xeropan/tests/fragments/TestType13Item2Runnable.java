/*
 * Runnable bound to a TestType13 whose every run calls the owner's showReloadButton, taking no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType13Item2Runnable implements Runnable {
   private final TestType13 owner;

   public TestType13Item2Runnable(TestType13 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.showReloadButton();
   }
}
