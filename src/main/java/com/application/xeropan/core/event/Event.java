package com.application.xeropan.core.event;

/**
 * Common base of the events posted through ServiceBus; handlers typed on Event receive every
 * subclass.
 */
public class Event {
}
