package com.application.xeropan.presentation;

/**
 * Handed to the bottom bar by the screen that hides its bubble.
 */
public interface HideBubbleController {
}
