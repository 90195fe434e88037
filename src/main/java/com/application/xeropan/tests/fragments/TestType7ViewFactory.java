/*
 * ViewSwitcher factory whose makeView returns whatever the owning TestType7's createItem builds;
 * ViewSwitcher calls it to create its child views.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;
import android.widget.ViewSwitcher;

public final class TestType7ViewFactory implements ViewSwitcher.ViewFactory {
   private final TestType7 owner;

   public TestType7ViewFactory(TestType7 owner) {
      this.owner = owner;
   }

   @Override
   public final View makeView() {
      return this.owner.createItem();
   }
}
