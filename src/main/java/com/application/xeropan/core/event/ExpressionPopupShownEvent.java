package com.application.xeropan.core.event;

/**
 * Marker event with no payload; posted when the popup shows.
 */
public class ExpressionPopupShownEvent extends Event {
}
