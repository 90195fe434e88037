/*
 * Routes the button's click, with the clicked view, to closeOnViewClick on the helper it was built
 * with; it holds no other state.
 */
package com.application.xeropan.utils;

import android.view.View;

/**
 * Close button of the UX dialog: closes the dialog through the helper.
 */
public final class SimplePopupCloseButtonClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;

    public SimplePopupCloseButtonClickListener(SimplePopupHelper simplePopupHelper) {
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.closeOnViewClick(view);
    }
}
