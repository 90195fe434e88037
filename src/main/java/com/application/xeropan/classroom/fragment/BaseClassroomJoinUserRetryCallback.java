package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

/**
 * Retry hook that captures only the user, so retryUserJoin repeats the join for that same user.
 */
public final class BaseClassroomJoinUserRetryCallback implements ClassroomRetryCallback {
    private final BaseClassroomJoinUserRetryHandler fragment;
    private final UserDTO user;

    public BaseClassroomJoinUserRetryCallback(BaseClassroomJoinUserRetryHandler baseClassroomJoinUserRetryHandler, UserDTO userDTO) {
        this.fragment = baseClassroomJoinUserRetryHandler;
        this.user = userDTO;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.retryUserJoin(this.user);
    }
}
