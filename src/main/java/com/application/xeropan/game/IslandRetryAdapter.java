package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class IslandRetryAdapter
        extends DialogErrorMessageAdapter {

    final GameActivity activity;
    final int islandId;
    final IslandFragment.IslandLoadingListener islandLoadingListener;

    IslandRetryAdapter(GameActivity activity, int islandId, IslandFragment.IslandLoadingListener islandLoadingListener) {
        this.activity = activity;
        this.islandId = islandId;
        this.islandLoadingListener = islandLoadingListener;
    }

    @Override
    public void onRetry() {

        // Skips the reload when the activity is already closing.
        if (activity.isFinishing())
            return;

        activity.showNewIslandById(islandId, islandLoadingListener);
    }

}
