/*
 * Shows a continue button by running the show animation resource on it, and reverses that with the
 * hide animation resource, packaged as a Command so callers can run or undo it. Each call loads a
 * fresh Animation from resources and attaches the listener given at construction.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.application.xeropan.R;

public class AnimateContinueButtonCommand implements Command {

    private Button continueButton;
    private Context context;
    private Animation.AnimationListener animationListener;

    public AnimateContinueButtonCommand(Button continueButton, Context context, Animation.AnimationListener animationListener) {
        this.continueButton = continueButton;
        this.context = context;
        this.animationListener = animationListener;
    }

    @Override
    public void execute() {
        // When either the button or the listener is null, execute does nothing, so a command built
        // without a listener never shows the button.
        if (continueButton != null && animationListener != null) {
            final Animation fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.continue_bottom_show);
            // The button is made visible before the animation starts, so the animation is drawn.
            continueButton.setVisibility(View.VISIBLE);
            fadeAnimation.setAnimationListener(animationListener);
            continueButton.startAnimation(fadeAnimation);
        }
    }

    @Override
    public void undo() {
        // undo leaves the button's visibility as it is and only runs the hide animation.
        if (continueButton != null && animationListener != null) {
            final Animation fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.continue_bottom_hide);
            fadeAnimation.setAnimationListener(animationListener);
            continueButton.startAnimation(fadeAnimation);
        }
    }
}
