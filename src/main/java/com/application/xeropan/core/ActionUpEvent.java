package com.application.xeropan.core;

import com.application.xeropan.core.event.Event;

/**
 * Posted when a touch gesture ends with an up action; carries no payload.
 */
public class ActionUpEvent extends Event {
}
