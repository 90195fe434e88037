package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class ShowIslandDialogAdapter
        extends DialogErrorMessageAdapter {

    final GameActivity activity;
    final int level;

    ShowIslandDialogAdapter(GameActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    /**
     * Cancel behaves like retry and reloads the level.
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
