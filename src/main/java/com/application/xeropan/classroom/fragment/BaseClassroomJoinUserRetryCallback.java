/*
 * Retry hook that repeats the student lookup for one user: on a retry request it calls the join
 * fragment's getStudent with the UserDTO captured at construction.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

public final class BaseClassroomJoinUserRetryCallback implements ClassroomRetryCallback {
    private final BaseClassroomJoinFragment fragment;
    private final UserDTO user;

    public BaseClassroomJoinUserRetryCallback(BaseClassroomJoinFragment baseClassroomJoinFragment, UserDTO userDTO) {
        this.fragment = baseClassroomJoinFragment;
        this.user = userDTO;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.getStudent(this.user);
    }
}
