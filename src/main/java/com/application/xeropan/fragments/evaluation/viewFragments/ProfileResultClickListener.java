/*
 * Binds a ProfileFragmentVM to a click so the profile result fragment can open its level overlay
 * with that model. The model is captured when the listener is created, not read at click time.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.view.View;

import com.application.xeropan.models.ProfileFragmentVM;

public final class ProfileResultClickListener
        implements View.OnClickListener {
    private final ProfileResultFragment profileResultFragment;
    private final ProfileFragmentVM profileFragmentVM;

    public ProfileResultClickListener(ProfileResultFragment profileResultFragment, ProfileFragmentVM profileFragmentVM) {
        this.profileResultFragment = profileResultFragment;
        this.profileFragmentVM = profileFragmentVM;
    }

    public final void onClick(View view) {
        this.profileResultFragment.openLevelOverlay(this.profileFragmentVM, view);
    }
}
