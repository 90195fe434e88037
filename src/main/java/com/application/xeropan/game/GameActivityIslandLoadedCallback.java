/*
 * Delivers a finished island load to GameActivity. The promise result is cast to MapDTO and passed
 * to onIslandLoaded with the captured position and listener.
 */
package com.application.xeropan.game;

import com.application.xeropan.models.dto.MapDTO;

public final class GameActivityIslandLoadedCallback implements org.jdeferred.DoneCallback {
    private final GameActivity activity;
    private final IslandFragment.IslandLoadingListener listener;
    private final int position;

    /**
     * This constructor takes the position before the listener, the reverse of
     * GameActivityIslandLoadFailCallback's order.
     */
    public GameActivityIslandLoadedCallback(GameActivity gameActivity, int i, IslandFragment.IslandLoadingListener islandLoadingListener) {
        this.activity = gameActivity;
        this.position = i;
        this.listener = islandLoadingListener;
    }

    @Override
    public final void onDone(Object obj) {
        // A result other than a MapDTO or null makes the cast throw ClassCastException.
        this.activity.onIslandLoaded(this.position, this.listener, (MapDTO) obj);
    }
}
