/*
 * Click listener for the interest list's save button; each click passes its view to the interest
 * list activity's onSaveClicked.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class InterestListClickListener implements View.OnClickListener {
   private final InterestListActivity activity;
   public InterestListClickListener(InterestListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onSaveClicked(view);
   }
}
