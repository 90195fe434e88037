/*
 * Click listener that forwards each click, with its View, to the name chooser fragment's
 * onDktClick; it holds no state besides the fragment.
 */
package com.application.xeropan.classroom.fragment;

import android.view.View;

public final class ClassRoomNameChooserEditClickListener implements View.OnClickListener {
    private final ClassRoomNameChooserFragment fragment;

    public ClassRoomNameChooserEditClickListener(ClassRoomNameChooserFragment classRoomNameChooserFragment) {
        this.fragment = classRoomNameChooserFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onDktClick(view);
    }
}
