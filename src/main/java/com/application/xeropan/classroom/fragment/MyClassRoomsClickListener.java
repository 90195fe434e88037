/*
 * Click listener that forwards each click and its View to the classrooms fragment's
 * onJoinToClassroomClicked, keeping only the fragment reference.
 */
package com.application.xeropan.classroom.fragment;

import android.view.View;

public final class MyClassRoomsClickListener implements View.OnClickListener {
    private final MyClassRoomsFragment fragment;

    public MyClassRoomsClickListener(MyClassRoomsFragment myClassRoomsFragment) {
        this.fragment = myClassRoomsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onJoinToClassroomClicked(view);
    }
}
