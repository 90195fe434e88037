/*
 * Event subclass with no fields; its type alone carries the signal.
 */
package com.application.xeropan.core.event;

public class HideHelpCorrectAnswerClickedEvent extends Event {
}
