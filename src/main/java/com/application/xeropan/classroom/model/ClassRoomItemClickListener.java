/*
 * Callback that receives the tapped class list entry.
 */
package com.application.xeropan.classroom.model;

public interface ClassRoomItemClickListener {
    void onClassRoomItemClick(ClassRoomListItem item);
}
