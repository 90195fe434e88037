/*
 * Shared stateless touch listener that returns true for every event, so Android treats each touch
 * on an attached view as consumed by the listener.
 */
package com.application.xeropan.tests.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class TestType27TouchListener2 implements View.OnTouchListener {
   public static final TestType27TouchListener2 INSTANCE = new TestType27TouchListener2();

   private TestType27TouchListener2() {
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
