/*
 * Click listener that forwards each click, with its View, to the name chooser fragment's
 * onCloseAuthClick; it holds no state besides the fragment.
 */
package com.application.xeropan.classroom.fragment;

import android.view.View;

public final class ClassRoomNameChooserInfoClickListener implements View.OnClickListener {
    private final ClassRoomNameChooserFragment fragment;

    public ClassRoomNameChooserInfoClickListener(ClassRoomNameChooserFragment classRoomNameChooserFragment) {
        this.fragment = classRoomNameChooserFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCloseAuthClick(view);
    }
}
