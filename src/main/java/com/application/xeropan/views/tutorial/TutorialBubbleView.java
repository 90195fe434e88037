/*
 * Shows a tutorial hint as a tappable bubble that fades in and then floats in place until it is
 * faded out. Callers bind text and a click handler, then call show, and later call hide with an
 * optional callback. The fade-in ends in BubbleShowListener, which calls back into startFloating.
 * The fade-out ends in BubbleHideListener, which reports to the caller's callback.
 */
package com.application.xeropan.views.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_bubble)
public class TutorialBubbleView extends FrameLayout {

    @ViewById
    TextView contentText;

    @ViewById
    FrameLayout tutorialBubbleRoot;

    public TutorialBubbleView(Context context) {
        super(context);
    }

    public TutorialBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void init() {

    }

    /**
     * Needs contentText and tutorialBubbleRoot to be looked up from the inflated layout first;
     * before that step both fields are still null.
     */
    public void bind(String content, OnClickListener clickListener) {
        contentText.setText(content);
        tutorialBubbleRoot.setOnClickListener(clickListener);
    }

    public void show() {
        AnimationHelper.alphaFadeInAnimation(tutorialBubbleRoot, 300, new BubbleShowListener(this));
    }

    /**
     * Static entry point so BubbleShowListener, a separate class, can start the private floating
     * loop when the fade-in finishes.
     */
    public static void startFloating(TutorialBubbleView tutorialBubbleView) {
        tutorialBubbleView.startFloatingAnimation();
    }

    private void startFloatingAnimation() {
        Animation floating = AnimationUtils.loadAnimation(getContext(), R.anim.floating_animation);
        floating.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Forces the root visible as soon as the floating motion begins, whatever
                // visibility it had before.
                tutorialBubbleRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tutorialBubbleRoot.startAnimation(floating);
    }

    /**
     * Fades the root out, and BubbleHideListener then invokes the callback; passing null only
     * hides the bubble.
     */
    public void hide(SimpleSuccessCallback callback) {
        AnimationHelper.alphaFadeOutAnimation(tutorialBubbleRoot, 300, new BubbleHideListener(callback));
    }
}
