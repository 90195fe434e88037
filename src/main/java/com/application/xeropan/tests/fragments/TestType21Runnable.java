/*
 * Runnable bound to a TestType21 whose every run calls the owner's clearHighlightIfIncomplete,
 * taking no arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType21Runnable implements Runnable {
   private final TestType21 owner;

   public TestType21Runnable(TestType21 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.clearHighlightIfIncomplete();
   }
}
