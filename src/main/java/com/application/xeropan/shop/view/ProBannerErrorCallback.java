/*
 * A jdeferred fail callback that casts the rejection value to a Retrofit RetrofitError. It then
 * passes that error, with the stored activity, to the banner's handleRefreshUserError method.
 */
package com.application.xeropan.shop.view;

import com.application.xeropan.core.XActivity;

import retrofit.RetrofitError;

public final class ProBannerErrorCallback  implements org.jdeferred.FailCallback {
  private final XActivity activity;
  private final ProBannerView banner;

  public ProBannerErrorCallback(ProBannerView banner, XActivity activity) {
    this.banner = banner;
    this.activity = activity;
  }

  @Override
  public final void onFail(Object error) {
    banner.handleRefreshUserError(activity, (RetrofitError)error);
  }
}
