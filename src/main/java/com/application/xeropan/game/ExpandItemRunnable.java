/*
 * Wraps a call to expandItem on one list item view in a Runnable, so the expansion can be
 * scheduled to run later.
 */
package com.application.xeropan.game;

import com.application.xeropan.views.IslandThematicListItemView;

public final class ExpandItemRunnable implements Runnable {
    private final IslandThematicListItemView item;

    public ExpandItemRunnable(IslandThematicListItemView item) {
        this.item = item;
    }

    @Override
    public final void run() {
        item.expandItem();
    }
}
