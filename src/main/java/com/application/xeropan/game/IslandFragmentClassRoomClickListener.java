/*
 * Click listener for a classroom entry. On click it asks IslandFragment to openClassRoom, passing
 * the ClassRoomDTO captured at construction and the view that was clicked.
 */
package com.application.xeropan.game;

import android.view.View;

import com.application.xeropan.classroom.model.ClassRoomDTO;

public final class IslandFragmentClassRoomClickListener implements View.OnClickListener {
    private final IslandFragment fragment;
    private final ClassRoomDTO classRoom;

    public IslandFragmentClassRoomClickListener(IslandFragment islandFragment, ClassRoomDTO classRoomDTO) {
        this.fragment = islandFragment;
        this.classRoom = classRoomDTO;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openClassRoom(this.classRoom, view);
    }
}
