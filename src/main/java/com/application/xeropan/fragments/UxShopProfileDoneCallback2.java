/*
 * Promise done callback that hands the resolved profile to the shop fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.ProfileDTO;

public final class UxShopProfileDoneCallback2 implements org.jdeferred.DoneCallback
{
    private final UxShopFragment fragment;
    
    public UxShopProfileDoneCallback2(final UxShopFragment uxShopFragment) {
        this.fragment = uxShopFragment;
    }
    
    @Override
    public final void onDone(final Object o) {
        // The cast requires the promise to resolve with a ProfileDTO.
        this.fragment.onProfileDone((ProfileDTO)o);
    }
}
