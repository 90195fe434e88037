/*
 * Has two methods, so implementers need a class rather than a lambda; the coin is named only by
 * its int id.
 */
package com.application.xeropan.presentation;

/**
 * Called from the motivational task list when a reward is collected and when the next message
 * bubble of the given type should be shown.
 */
public interface MotivationalController {
    void collectCoin(int id);

    void showNextBubble(CeoMessageType type);
}
