package com.application.xeropan.classroom.fragment;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retry hook bound to one classroom; a retry reloads exactly the classroom captured at
 * construction.
 */
public final class ClassRoomRetryListener implements ClassroomRetryCallback {
    private final MyClassRoomsRetryHandler fragment;
    private final ClassRoomDTO classRoom;

    public ClassRoomRetryListener(MyClassRoomsRetryHandler myClassRoomsFragment, ClassRoomDTO classRoom) {
        this.fragment = myClassRoomsFragment;
        this.classRoom = classRoom;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.retryClassRoom(this.classRoom);
    }
}
