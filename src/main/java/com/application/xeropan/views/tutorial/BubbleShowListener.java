/*
 * Chains the bubble's fade-in to its floating loop: once the fade-in animation ends, the floating
 * animation starts on the same bubble view.
 */
package com.application.xeropan.views.tutorial;

import com.application.xeropan.utils.AnimationHelper;

public final class BubbleShowListener implements AnimationHelper.OnAnimationEndListener {
    private final TutorialBubbleView bubbleView;

    public BubbleShowListener(TutorialBubbleView bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override
    public final void onAnimationEnd() {
        TutorialBubbleView.startFloating(bubbleView);
    }
}
