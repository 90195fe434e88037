/*
 * Stateless singleton jdeferred done callback that casts the resolved value to UxShopFragment and
 * calls handleFullScreenSalesPopup on it.
 */
package com.application.xeropan.utils;

import com.application.xeropan.fragments.UxShopFragment;

public final class NotificationShopDoneCallback implements org.jdeferred.DoneCallback {
    public static final NotificationShopDoneCallback INSTANCE = new NotificationShopDoneCallback();

    private NotificationShopDoneCallback() {
    }

    @Override
    public final void onDone(Object obj) {
        UxShopFragment fragment = (UxShopFragment) obj;
        // A null resolved value is skipped; a value of another type already fails at the cast
        // above.
        if (fragment != null) {
            fragment.handleFullScreenSalesPopup();
        }
    }
}
