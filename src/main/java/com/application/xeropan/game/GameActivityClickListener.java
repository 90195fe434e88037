/*
 * Routes clicks from any view it is attached to into GameActivity.onViewClicked, passing the
 * clicked view along.
 */
package com.application.xeropan.game;

import android.view.View;

public final class GameActivityClickListener implements View.OnClickListener {
    private final GameActivity activity;

    public GameActivityClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onViewClicked(view);
    }
}
