package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class ProfileRetryAdapter
        extends DialogErrorMessageAdapter {

    final ProfileCallback parent;

    ProfileRetryAdapter(ProfileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {

        // No refetch once the activity is finishing.
        if (parent.activity.isFinishing())
            return;

        parent.activity.getProfile(parent.student, parent.classRoom);
    }

}
