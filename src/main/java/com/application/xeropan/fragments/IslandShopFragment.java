/*
 * Marks the shop screen as on the island, and when onScreen gets true while the current user has
 * products to fetch, posts a UxShopRefreshRunnable after ANIM_DELAY milliseconds; every other call
 * resets the subscription component and prepares the screen at once.
 */
package com.application.xeropan.fragments;

import android.os.Handler;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_ux_shop)
public class IslandShopFragment extends UxShopFragment {
    private final static int ANIM_DELAY = 300;

    @Override
    protected boolean onIsland() {
        return true;
    }

    @Override
    protected void onScreen(boolean screen) {
        if (screen && app.getCurrentUser().hasToFetchProducts()) {
            new Handler().postDelayed(new UxShopRefreshRunnable(this), ANIM_DELAY);
        } else {
            baseSubscriptionComponent.prepareForRefresh();
            prepareScreen();
        }
    }
}
