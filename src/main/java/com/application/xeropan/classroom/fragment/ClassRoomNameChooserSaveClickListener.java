/*
 * Click listener that forwards each click, with its View, to the name chooser fragment's
 * onContinueClick; it holds no state besides the fragment.
 */
package com.application.xeropan.classroom.fragment;

import android.view.View;

public final class ClassRoomNameChooserSaveClickListener implements View.OnClickListener {
    private final ClassRoomNameChooserFragment fragment;

    public ClassRoomNameChooserSaveClickListener(ClassRoomNameChooserFragment classRoomNameChooserFragment) {
        this.fragment = classRoomNameChooserFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onContinueClick(view);
    }
}
