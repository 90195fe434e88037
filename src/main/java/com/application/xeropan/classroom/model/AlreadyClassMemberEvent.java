/*
 * Empty Event subclass: it holds no fields, so its type alone is the signal.
 */
package com.application.xeropan.classroom.model;

import com.application.xeropan.core.event.Event;

public class AlreadyClassMemberEvent extends Event {
}
