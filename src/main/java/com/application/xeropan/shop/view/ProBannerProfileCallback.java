/*
 * A jdeferred done callback that casts the resolved value to ProfileDTO. It then passes it, with
 * the stored activity, to the banner's bindProfile method to update the banner.
 */
package com.application.xeropan.shop.view;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.ProfileDTO;

public final class ProBannerProfileCallback  implements org.jdeferred.DoneCallback {
  private final XActivity activity;
  private final ProBannerView banner;

  public ProBannerProfileCallback(ProBannerView banner, XActivity activity) {
    this.banner = banner;
    this.activity = activity;
  }

  @Override
  public final void onDone(Object result) {
    banner.bindProfile(activity, (ProfileDTO)result);
  }
}
