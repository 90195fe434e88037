/*
 * Stateless click listener, shared as one static instance, that passes each clicked view to the
 * static IslandHudView.triggerIslandTimerClick.
 */
package com.application.xeropan.views;

import android.view.View;

public final class IslandHudClickListener implements View.OnClickListener {
    public static final IslandHudClickListener instance = new IslandHudClickListener();

    private IslandHudClickListener() {
    }

    @Override
    public final void onClick(View view) {
        IslandHudView.triggerIslandTimerClick(view);
    }
}
