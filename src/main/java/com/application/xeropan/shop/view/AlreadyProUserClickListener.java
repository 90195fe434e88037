/*
 * A click listener that passes every click, with the clicked view, to the
 * onSubscriptionDetailsClick method of the AlreadyProUserView it was built with.
 */
package com.application.xeropan.shop.view;

import android.view.View;

public final class AlreadyProUserClickListener  implements View.OnClickListener {
  private final AlreadyProUserView alreadyProUserView;

  public AlreadyProUserClickListener(AlreadyProUserView alreadyProUserView) {
    this.alreadyProUserView = alreadyProUserView;
  }

  @Override
  public final void onClick(View view) {
    alreadyProUserView.onSubscriptionDetailsClick(view);
  }
}
