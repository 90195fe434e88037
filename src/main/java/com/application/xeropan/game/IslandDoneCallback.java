/*
 * Forwards a promise's done result to GameActivity.handleIslandDone, together with a request id
 * and the island captured at construction; the result object is passed on without a cast.
 */
package com.application.xeropan.game;

import com.application.xeropan.models.dto.IslandDTO;

public final class IslandDoneCallback implements org.jdeferred.DoneCallback {
    private final GameActivity activity;
    private final int requestId;
    private final IslandDTO island;

    public IslandDoneCallback(GameActivity activity, int requestId, IslandDTO island) {
        this.activity = activity;
        this.requestId = requestId;
        this.island = island;
    }

    @Override
    public final void onDone(Object object) {
        activity.handleIslandDone(requestId, island, object);
    }
}
