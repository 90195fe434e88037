/*
 * Click listener that forwards each click, with the clicked view, to itemView.onInviteClicked; it
 * holds no other state.
 */
package com.application.xeropan.views;

import android.view.View;

public final class ThematicInvitationClickListener implements View.OnClickListener{

    private final ThematicInvitationItemView itemView;

    public ThematicInvitationClickListener(ThematicInvitationItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        itemView.onInviteClicked(v);
    }
}
