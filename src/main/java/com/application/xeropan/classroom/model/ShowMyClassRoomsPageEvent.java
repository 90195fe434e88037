package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

public class ShowMyClassRoomsPageEvent extends Event {
}
