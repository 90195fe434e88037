package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class IslandLevelUpRetryAdapter
        extends DialogErrorMessageAdapter {

    final IslandLevelUpCallback parent;

    IslandLevelUpRetryAdapter(IslandLevelUpCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {

        if (parent.activity.isFinishing())
            return;

        // Retry reopens the level captured when the callback was made, not a recomputed one.
        parent.activity.openIsland(parent.actualLevel);
    }

}
