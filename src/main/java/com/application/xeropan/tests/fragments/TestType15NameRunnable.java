/*
 * Runnable that keeps a name fixed at construction and, when run, passes it to the owning
 * TestType15's showTestCorrection.
 */
package com.application.xeropan.tests.fragments;

public final class TestType15NameRunnable implements Runnable {
   private final TestType15 owner;
   private final String name;

   public TestType15NameRunnable(TestType15 owner, String name) {
      this.owner = owner;
      this.name = name;
   }

   @Override
   public final void run() {
      this.owner.showTestCorrection(this.name);
   }
}
