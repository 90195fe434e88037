/*
 * Error-dialog adapter whose retry action asks the given ProBannerView to restart with the stored
 * activity; restart re-requests the user only while the banner is visible.
 */
package com.application.xeropan.shop.view;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.utils.DialogErrorMessageAdapter;

class ProBannerRetryAdapter extends DialogErrorMessageAdapter {

    final ProBannerView banner;
    final XActivity activity;

    ProBannerRetryAdapter(ProBannerView banner, XActivity activity) {
        this.banner = banner;
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        banner.restart(activity);
    }
}
