/*
 * A jdeferred done callback that stores a banner, an activity and a visibility state when built.
 * When the promise resolves, it passes all three, with the result cast to BillingVM, to
 * showBillingBannerIfAttached.
 */
package com.application.xeropan.shop.view;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.shop.model.BillingVM;

public final class ProBannerBillingLoadedCallback  implements org.jdeferred.DoneCallback {
  private final XActivity activity;
  private final ProBannerView banner;
  private final ProBannerView.VisibilityState visibility;

  public ProBannerBillingLoadedCallback(ProBannerView banner, XActivity activity, ProBannerView.VisibilityState visibility) {
    this.banner = banner;
    this.activity = activity;
    this.visibility = visibility;
  }

  @Override
  public final void onDone(Object result) {
    // A resolved value that is not a BillingVM throws ClassCastException here. A null value passes
    // the cast unchanged.
    banner.showBillingBannerIfAttached(activity, visibility, (BillingVM)result);
  }
}
