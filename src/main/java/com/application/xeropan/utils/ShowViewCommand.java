/*
 * Command that reveals a container over 300 ms, sliding it from a vertical offset back to its
 * resting place while fading it in. The animation is built once in the constructor, reused on each
 * execute, and reports to an optional callback when it ends.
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

public class ShowViewCommand implements Command {
    private static final int ANIM_DURATION = 300;
    private AnimatorSet animatorSet;
    private ViewGroup container;
    private Context context;
    /**
     * Starting translationY in pixels. The slide always ends at 0.
     */
    private int startAnimPosition;
    private boolean commandInProgress;
    private AnimationHelper.OnAnimationEndListener callback;

    public ShowViewCommand(ViewGroup container, Context context, int startAnimPosition, AnimationHelper.OnAnimationEndListener callback) {
        this.container = container;
        this.context = context;
        this.startAnimPosition = startAnimPosition;
        this.callback = callback;
        init();
    }

    private void init() {
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, startAnimPosition, 0);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(container, View.ALPHA, 0, 1);
        animation1.setDuration(ANIM_DURATION);
        animation2.setDuration(ANIM_DURATION);
        animatorSet = new AnimatorSet();
        // Both animators play together and share the accelerate-decelerate interpolator set on the
        // AnimatorSet.
        animatorSet.play(animation1).with(animation2);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set only when the animation starts, so the container can stay
                // hidden until execute and then appears from alpha 0.
                commandInProgress = true;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the callback runs, so the callback already sees the command as
                // finished.
                commandInProgress = false;

                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });

    }

    @Override
    public void execute() {
        if (container != null && animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    public void undo() {

    }

    /**
     * True only between the animation's start and end callbacks.
     */
    public boolean isCommandInProgress() {
        return commandInProgress;
    }
}
