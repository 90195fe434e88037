package com.application.xeropan.presentation;

/**
 * Receives back-press events that are forwarded to the implementing component.
 */
public interface BubbleBackPressController {
    void backPressed();
}
