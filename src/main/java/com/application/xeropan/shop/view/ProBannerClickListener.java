/*
 * A click listener that binds a banner to an activity and passes each click, with the activity and
 * the clicked view, to the banner's onBannerClick method.
 */
package com.application.xeropan.shop.view;

import android.view.View;

import com.application.xeropan.core.XActivity;

public final class ProBannerClickListener  implements View.OnClickListener {
  private final XActivity activity;
  private final ProBannerView banner;

  public ProBannerClickListener(ProBannerView banner, XActivity activity) {
    this.banner = banner;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
        banner.onBannerClick(activity, view);
    }
}
