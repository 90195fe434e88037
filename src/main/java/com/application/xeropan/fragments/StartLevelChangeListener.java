/*
 * Level chooser listener that applies each newly chosen level on the start fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.enums.Level;
import com.application.xeropan.views.LevelChooserView;

public final class StartLevelChangeListener implements LevelChooserView.LevelChangeListener {
    private final StartFragment fragment;

    public StartLevelChangeListener(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void levelChanged(final Level level, final boolean animatedProgress) {
        // The animatedProgress flag is passed along so the fragment knows whether to animate the
        // progress for this change.
        fragment.applyChosenLevel(level, animatedProgress);
    }
}
