package com.application.xeropan.core.event;

/**
 * Marker event with no payload; posted when the popup hides.
 */
public class ExpressionPopupHiddenEvent extends Event {
}
