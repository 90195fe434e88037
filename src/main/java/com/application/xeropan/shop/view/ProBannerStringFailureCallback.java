/*
 * A jdeferred fail callback that stores a banner, an activity and a visibility state. On rejection
 * it casts the rejection value to String and passes all of them to showBannerWithoutProduct.
 */
package com.application.xeropan.shop.view;

import com.application.xeropan.core.XActivity;

public final class ProBannerStringFailureCallback  implements org.jdeferred.FailCallback {
  private final XActivity activity;
  private final ProBannerView banner;
  private final ProBannerView.VisibilityState visibility;

  public ProBannerStringFailureCallback(ProBannerView banner, XActivity activity, ProBannerView.VisibilityState visibility) {
    this.banner = banner;
    this.activity = activity;
    this.visibility = visibility;
  }

  @Override
  public final void onFail(Object error) {
        this.banner.showBannerWithoutProduct(activity, visibility, (String)error);
    }
}
