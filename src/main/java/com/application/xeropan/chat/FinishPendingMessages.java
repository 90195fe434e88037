/*
 * Event subclass with no fields, so its type alone carries the meaning.
 */
package com.application.xeropan.chat;

import com.application.xeropan.core.event.Event;

public class FinishPendingMessages extends Event {
}
