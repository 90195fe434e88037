/*
 * Retry hook that replays a join request with the classroom and user captured when it was built.
 * Because both are fixed at construction, every retry resends the same pair to startJoinRequest,
 * even if the fragment's own state has changed since.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

public final class BaseClassroomJoinRetryCallback implements ClassroomRetryCallback {
    private final BaseClassroomJoinFragment fragment;
    private final ClassRoomDTO classRoom;
    private final UserDTO user;

    public BaseClassroomJoinRetryCallback(BaseClassroomJoinFragment baseClassroomJoinFragment, ClassRoomDTO classRoomDTO, UserDTO userDTO) {
        this.fragment = baseClassroomJoinFragment;
        this.classRoom = classRoomDTO;
        this.user = userDTO;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.startJoinRequest(this.classRoom, this.user);
    }
}
