/*
 * Relays each frame of the animator that shrinks the hint from the 11ssp to the 9ssp value to
 * OutlinedInput.onUpHintAnimationUpdate, which applies it as text size.
 */
package com.application.xeropan.classroom.view;

import android.animation.ValueAnimator;

public final class UpHintAnimationListener
    implements ValueAnimator.AnimatorUpdateListener
{

    private final OutlinedInput outlinedInput;

    public UpHintAnimationListener(OutlinedInput outlinedInput) {
        this.outlinedInput = outlinedInput;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator updatedAnimation) {
        outlinedInput.onUpHintAnimationUpdate(updatedAnimation);
    }

}
