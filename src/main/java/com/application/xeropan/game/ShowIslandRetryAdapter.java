package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class ShowIslandRetryAdapter
        extends DialogErrorMessageAdapter {

    final GameActivity activity;
    final int level;

    ShowIslandRetryAdapter(GameActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    /**
     * Cancel also reloads the level, same as retry.
     */
    @Override
    public void onCancel() {

        if (activity.isFinishing())
            return;

        activity.showIsland(level);
    }

    @Override
    public void onRetry() {

        if (activity.isFinishing())
            return;

        activity.showIsland(level);
    }

}
