/*
 * Shop screen on the fragment_ux_shop layout that always allows dismissal, fetching priced
 * products when shown and resetting the screen when hidden.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_ux_shop)
public class SlideUpShopFragment extends UxShopFragment {

    @Override
    protected boolean canDismiss() {
        return true;
    }

    @Override
    protected void onScreen(boolean isVisible) {
        if(isVisible) {
            fetchProductsWithPrice();
        } else {
            prepareScreen();
        }
    }
}
