/*
 * Forwards a click to InterestListActivity.onCloseClicked, passing the clicked view through.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    private final InterestListActivity activity;

    public BackClickListener(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.onCloseClicked(it);
    }
}
