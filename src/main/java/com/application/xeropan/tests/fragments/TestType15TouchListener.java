/*
 * Shared stateless touch listener that hands each view and event to the static
 * TestType15.isActionMove, whose boolean result tells Android whether the event is consumed.
 */
package com.application.xeropan.tests.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class TestType15TouchListener implements View.OnTouchListener {
   public static final TestType15TouchListener INSTANCE = new TestType15TouchListener();

   private TestType15TouchListener() {
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return TestType15.isActionMove(view, event);
   }
}
