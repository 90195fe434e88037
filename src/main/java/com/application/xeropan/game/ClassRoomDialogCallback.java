/*
 * Adapts a checkbox dialog's next callback to GameActivity, forwarding the checked list together
 * with the classroom captured at construction to onClassRoomDialogNext.
 */
package com.application.xeropan.game;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class ClassRoomDialogCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final GameActivity activity;
    /**
     * Fixed when the dialog is built, so the activity gets the classroom along with the dialog
     * answer.
     */
    private final ClassRoomDTO classRoom;

    public ClassRoomDialogCallback(GameActivity activity, ClassRoomDTO classRoom) {
        this.activity = activity;
        this.classRoom = classRoom;
    }

    @Override
    public final void onNext(List checked) {
        activity.onClassRoomDialogNext(classRoom, checked);
    }
}
