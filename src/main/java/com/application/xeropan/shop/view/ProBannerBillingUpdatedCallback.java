/*
 * A jdeferred done callback that stores a banner, an activity and a visibility state when built.
 * When the promise resolves, it passes them, with the result cast to BillingVM, to the banner's
 * showBannerForBilling method.
 */
package com.application.xeropan.shop.view;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.shop.model.BillingVM;

public final class ProBannerBillingUpdatedCallback  implements org.jdeferred.DoneCallback {
  private final XActivity activity;
  private final ProBannerView banner;
  private final ProBannerView.VisibilityState visibility;

  public ProBannerBillingUpdatedCallback(ProBannerView banner, XActivity activity, ProBannerView.VisibilityState visibility) {
    this.banner = banner;
    this.activity = activity;
    this.visibility = visibility;
  }

  @Override
  public final void onDone(Object result) {
        // The cast throws ClassCastException for any non-null result that is not a BillingVM.
        this.banner.showBannerForBilling(activity, visibility, (BillingVM)result);
    }
}
