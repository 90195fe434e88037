/*
 * Click listener that passes the clicked view to ContentContainer.onNextClicked and keeps no state
 * beyond the container.
 */
package com.application.xeropan.uielements;

import android.view.View;

public final class ContentClickListener implements View.OnClickListener {

    private final ContentContainer contentContainer;

    public ContentClickListener(ContentContainer contentContainer) {
        this.contentContainer = contentContainer;
    }

    @Override
    public final void onClick(View v) {
        contentContainer.onNextClicked(v);
    }
}
