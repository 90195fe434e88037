package com.application.xeropan.classroom.fragment;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

/**
 * Retry hook that captures the classroom and the user together, so a retry repeats the same join
 * with both values unchanged.
 */
public final class BaseClassroomJoinRetryCallback implements ClassroomRetryCallback {
    private final BaseClassroomJoinRetryHandler fragment;
    private final ClassRoomDTO classRoom;
    private final UserDTO user;

    public BaseClassroomJoinRetryCallback(BaseClassroomJoinRetryHandler baseClassroomJoinRetryHandler, ClassRoomDTO classRoomDTO, UserDTO userDTO) {
        this.fragment = baseClassroomJoinRetryHandler;
        this.classRoom = classRoomDTO;
        this.user = userDTO;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.retryJoin(this.classRoom, this.user);
    }
}
