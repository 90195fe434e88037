/*
 * Runnable that, when run, passes the view captured at construction to the static
 * TestType4.MyDragListener.handleDraggedView.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class DragViewRunnable implements Runnable {
   private final View view;

   public DragViewRunnable(View view) {
      this.view = view;
   }

   @Override
   public final void run() {
      TestType4.MyDragListener.handleDraggedView(this.view);
   }
}
