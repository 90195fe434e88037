package com.application.xeropan.core.event;

/**
 * Payload-free; subscribers only learn that the dialog was handled.
 */
public class FontScaleIncreasedDialogHandledEvent extends Event {
}
