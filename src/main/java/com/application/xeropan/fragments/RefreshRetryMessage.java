/*
 * Retry action created by SocialLoginFragment.handleRefreshError. It keeps the fragment, student
 * and classroom of the failed refresh and reruns refreshLocalUser with them. It skips the retry
 * when the host activity is already finishing, so no new work starts on a closing screen.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.utils.DialogErrorMessageAdapter;

class RefreshRetryMessage extends DialogErrorMessageAdapter {

    final SocialLoginFragment fragment;
    final Student student;
    final ClassRoomDTO classRoom;

    RefreshRetryMessage(SocialLoginFragment fragment, Student student, ClassRoomDTO classRoom) {
        this.fragment = fragment;
        this.student = student;
        this.classRoom = classRoom;
    }

    @Override
    public void onRetry() {
        if (!fragment.getXActivity().isFinishing()) {
            fragment.refreshLocalUser(student, classRoom);
        }
    }
}
