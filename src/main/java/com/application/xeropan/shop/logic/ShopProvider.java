package com.application.xeropan.shop.logic;

import com.application.xeropan.fragments.UxShopFragment;

/**
 * Provides {@link UxShopFragment }s when they are asked.
 */
public interface ShopProvider {
    /**
     * The reason for shop provide.
     */
    enum ProvideFor {
        BANNER, PRO_POPUP, ADVERTISEMENT, FULL_SCREEN_SALES_POPUP, TIMER
    }


    /**
     * Show the attached blank shop.
     */
    void showShop();

    /**
     * Called with the reason the shop was requested once it is ready and connected.
     */
    void shopReadyAndConnected(ProvideFor provideFor);

    /*
     * Get a {@link UxShopFragment } object.
     * @return the attached {@link UxShopFragment} object.
     * */
    UxShopFragment getShop();
}
