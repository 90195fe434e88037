/*
 * Routes a failed island load from a jdeferred promise back to GameActivity. onIslandLoadFailed
 * receives the loading listener, the captured island position and the failure.
 */
package com.application.xeropan.game;

import retrofit.RetrofitError;

public final class GameActivityIslandLoadFailCallback implements org.jdeferred.FailCallback {
    private final GameActivity activity;
    private final IslandFragment.IslandLoadingListener listener;
    private final int position;

    public GameActivityIslandLoadFailCallback(GameActivity gameActivity, IslandFragment.IslandLoadingListener islandLoadingListener, int i) {
        this.activity = gameActivity;
        this.listener = islandLoadingListener;
        this.position = i;
    }

    @Override
    public final void onFail(Object obj) {
        // A failure value that is neither a RetrofitError nor null makes this cast throw
        // ClassCastException.
        this.activity.onIslandLoadFailed(this.listener, this.position, (RetrofitError) obj);
    }
}
