/*
 * Animates a container out by sliding it along Y to a given offset while fading it to transparent
 * over 300 ms. When the animation ends, it sets the container GONE and notifies an optional
 * callback. The animator set is built once in the constructor, so each execute() replays the same
 * animation. undo() does nothing. commandInProgress is true from the start of the animation until
 * its end.
 */
package com.application.xeropan.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class HideViewCommand implements Command {

    private static final int ANIM_DURATION = 300;

    private int endAnimPosition;
    private Context context;
    private AnimatorSet animatorSet;
    private ViewGroup container;
    private boolean commandInProgress;
    private AnimationHelper.OnAnimationEndListener callback;

    public HideViewCommand(final ViewGroup container, final Context context, final int endAnimPosition, AnimationHelper.OnAnimationEndListener callback) {
        this.container = container;
        this.context = context;
        this.endAnimPosition = endAnimPosition;
        this.callback = callback;

        init();
    }

    private void init() {
        animatorSet = new AnimatorSet();

        // Explicit start values mean each run begins at translationY 0 and alpha 1, whatever the
        // view's current values are.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0, endAnimPosition);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(container, View.ALPHA, 1, 0);

        translateAnim.setDuration(ANIM_DURATION);
        alphaAnim.setDuration(ANIM_DURATION);

        // Replaces the set created at the top of init(). Only this second set receives the
        // animators and the listener.
        animatorSet = new AnimatorSet();
        animatorSet.play(translateAnim).with(alphaAnim);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                commandInProgress = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so the container is hidden and
                // the callback runs even when the animation is cut short.
                commandInProgress = false;
                if(container != null) {
                    container.setVisibility(View.GONE);
                }

                if(callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
    }

    @Override
    public void execute() {
        // Both references are set only in the constructor and init(), so this check passes unless
        // the constructor was given a null container.
        if(container != null && animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    public void undo() {

    }

    /**
     * True only between the set's start and end callbacks.
     */
    public boolean isCommandInProgress() {
        return commandInProgress;
    }
}
