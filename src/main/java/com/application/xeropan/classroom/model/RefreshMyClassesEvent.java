/*
 * Event that carries a class list to subscribers; the list is kept by reference as passed, not
 * copied.
 */
package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

import java.util.List;

public class RefreshMyClassesEvent extends Event {

	private List<ClassRoomDTO> classRooms;

	public RefreshMyClassesEvent(List<ClassRoomDTO> classRooms) {
		this.classRooms = classRooms;
	}

	public List<ClassRoomDTO> getClassRooms() {
		return classRooms;
	}
}
