package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class IslandLoadRetryAdapter
        extends DialogErrorMessageAdapter {

    final IslandLoadCallback parent;

    IslandLoadRetryAdapter(IslandLoadCallback parent) {
        this.parent = parent;
    }

    /**
     * Cancel and retry both reload the same level, so dismissing the dialog does not leave the
     * island unloaded.
     */
    @Override
    public void onCancel() {

        if (parent.activity.isFinishing())
            return;

        parent.activity.showIsland(parent.level);
    }

    @Override
    public void onRetry() {

        if (parent.activity.isFinishing())
            return;

        parent.activity.showIsland(parent.level);
    }
}
