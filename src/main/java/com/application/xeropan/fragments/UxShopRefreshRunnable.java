/*
 * Runnable that asks the shop fragment to refresh its shop each time it runs.
 */
package com.application.xeropan.fragments;

public final class UxShopRefreshRunnable implements Runnable
{
    private final UxShopFragment fragment;
    
    public UxShopRefreshRunnable(final UxShopFragment uxShopFragment) {
        this.fragment = uxShopFragment;
    }
    
    @Override
    public final void run() {
        this.fragment.refreshShop();
    }
}
