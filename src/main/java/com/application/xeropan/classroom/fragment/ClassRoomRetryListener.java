package com.application.xeropan.classroom.fragment;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retry hook bound to one classroom; a retry reloads exactly the classroom captured at
 * construction. Without a classroom, a retry loads the classroom list again.
 */
public final class ClassRoomRetryListener implements ClassroomRetryCallback {
    private final MyClassRoomsFragment fragment;
    private final ClassRoomDTO classRoom;

    public ClassRoomRetryListener(MyClassRoomsFragment myClassRoomsFragment, ClassRoomDTO classRoom) {
        this.fragment = myClassRoomsFragment;
        this.classRoom = classRoom;
    }

    public ClassRoomRetryListener(MyClassRoomsFragment fragment) {
        this(fragment, null);
    }

    @Override
    public final void onRetryRequest() {
        if (this.classRoom != null) {
            this.fragment.startJoinRequest(this.classRoom);
        } else {
            this.fragment.getClassRooms();
        }
    }
}
