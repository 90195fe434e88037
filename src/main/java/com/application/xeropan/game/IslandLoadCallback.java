package com.application.xeropan.game;

import com.application.xeropan.R;
import com.application.xeropan.utils.DialogMessage;

class IslandLoadCallback
        implements org.jdeferred.FailCallback {

    final GameActivity activity;
    final IslandFragment.IslandLoadingListener islandLoadingListener;
    final int level;

    IslandLoadCallback(
            GameActivity activity,
            IslandFragment.IslandLoadingListener islandLoadingListener,
            int level
    ) {
        this.activity = activity;
        this.islandLoadingListener = islandLoadingListener;
        this.level = level;
    }

    @Override
    public void onFail(Object o) {

        // The listener is optional; null skips the notification but the error dialog still shows.
        if (islandLoadingListener != null)
            islandLoadingListener.onError();

        // The text is a fixed resource; the failure object is not inspected.
        String errorText = activity.getResources().getString(R.string.island_result_rejected);
        DialogMessage errorMessage = new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new IslandLoadRetryAdapter(this));
        activity.handleError(errorMessage);
    }

}
