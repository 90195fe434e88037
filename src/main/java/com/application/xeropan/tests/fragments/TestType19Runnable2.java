/*
 * Runnable bound to a TestType19 whose every run calls the owner's onRecordRequested, with no
 * arguments.
 */
package com.application.xeropan.tests.fragments;

public final class TestType19Runnable2 implements Runnable {
   private final TestType19 owner;

   public TestType19Runnable2(TestType19 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.onRecordRequested();
   }
}
