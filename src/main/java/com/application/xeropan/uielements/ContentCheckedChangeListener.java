/*
 * Forwards every checked-state change of a compound button to
 * ContentContainer.onVideoAudioToggled. The call also passes the button list and switcher captured
 * at construction, so one handler can serve several toggles.
 */
package com.application.xeropan.uielements;

import android.widget.CompoundButton;

import com.application.xeropan.views.Content.ContentVideoAudioSwitcher;

import java.util.List;

public final class ContentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final ContentContainer contentContainer;
    /**
     * A raw List passed through unchanged; only onVideoAudioToggled reads its contents.
     */
    private final List buttons;
    private final ContentVideoAudioSwitcher switcher;

    public ContentCheckedChangeListener(ContentContainer contentContainer, List buttons, ContentVideoAudioSwitcher switcher) {
        this.contentContainer = contentContainer;
        this.buttons = buttons;
        this.switcher = switcher;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        contentContainer.onVideoAudioToggled(buttons, switcher, button, isChecked);
    }
}
