/*
 * Two-step tutorial overlay. It opens with the doctor image and a text bubble; the first
 * touch-down swaps the bubble for an arrow, and in that step a touch near the base class's point,
 * or any touch on the arrow, closes it. The state field drives onTouch: in TEXT_BUBBLE1 it
 * switches to ARROW, animates the text out and fades the arrow in once that animation ends or is
 * cancelled. In ARROW it compares the touch distance with getRadius. init wires the arrow's touch
 * listener, starts its animation resource, sizes the text and calls showImages, while hideImages
 * fades the doctor and the arrow out.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_6_7)
public class Number6_7TutorialView extends BaseTutorialView {

    @ViewById
    LinearLayout tutorialContainer;

    @ViewById
    ImageView doctor;

    @ViewById
    AutoResizeTextView text;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    LinearLayout arrowContainer;

    /**
     * Holds only the intro set from showImages; the other animate methods keep their sets in local
     * variables.
     */
    AnimatorSet animatorSet;

    /**
     * Starts in the text step; onTouch moves it to ARROW once and never sets it back.
     */
    State state = State.TEXT_BUBBLE1;

    public Number6_7TutorialView(Context context) {
        super(context);
    }

    public Number6_7TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number6_7TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Number6_7TutorialView(Builder builder) {
        super(builder);
    }

    /**
     * Fades the arrow container in while it rises 40 pixels to its resting place, both over 150
     * ms.
     */
    public void animateArrowIn() {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(arrowContainer, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150L);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(arrowContainer, "translationY", 40, 0);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(150L);

        animatorSet.play(translationAnimator).with(alphaAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container becomes visible at zero alpha, so it appears only through the
                // fade.
                arrowContainer.setVisibility(VISIBLE);
                arrowContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    public void animateTextIn() {
        AnimatorSet animatorSet = new AnimatorSet();

        // Starting from the current alpha and offset instead of fixed values lets this pick up
        // from wherever an earlier animation left the container, without a jump.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", textContainer.getAlpha(), 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150L);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(textContainer, "translationY", textContainer.getTranslationY(), 0);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(150L);

        animatorSet.play(alphaAnimator).with(translationAnimator);

        animatorSet.start();
    }

    public void animateTextOut(Animator.AnimatorListener animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Alpha runs from its current value to 0, while the slide always goes from 0 down to 40;
        // the caller's listener hears when the pair ends or is cancelled.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", textContainer.getAlpha(), 0);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150L);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(textContainer, "translationY", 0, 40);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(150L);

        animatorSet.play(alphaAnimator).with(translationAnimator);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }

    @UiThread
    @Override
    public void hideImages() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator doctorAlphaAnimator = ObjectAnimator.ofFloat(doctor, "alpha", doctor.getAlpha(), 0f);
        doctorAlphaAnimator.setInterpolator(new LinearInterpolator());
        doctorAlphaAnimator.setDuration(150L);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(arrowContainer, "alpha", arrowContainer.getAlpha(), 0f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150L);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(arrowContainer, "translationY", arrowContainer.getTranslationY(), 40);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(150L);

        // The three animators start together and run 150 ms each, each from its view's current
        // value, so a hide during the intro continues from where that intro stopped.
        animatorSet.play(alphaAnimator).with(translationAnimator).with(doctorAlphaAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is pinned to 0 on both end and cancel, so a cancelled hide still leaves
                // the arrow invisible.
                arrowContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                arrowContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    @Override
    public void init() {
        arrowContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the arrow closes the tutorial; returning false leaves the event
                // unconsumed for other handlers.
                hideTutorialView();
                return false;
            }
        });
        Animation arrowAnim = AnimationUtils.loadAnimation(
                getContext(),
                R.anim.arrow_anim_up);
        arrowContainer.startAnimation(arrowAnim);
        setVisibility(VISIBLE);

        text.setMinTextSize(getResources().getDimension(R.dimen.text_small));
        text.setMaxTextSize(getResources().getDimension(R.dimen.text_x_big));
        text.resizeText();

        // The intro starts at once, without waiting for a layout pass.
        showImages();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Distance from the raw screen position of the touch to getPoint: a touch at (130, 240)
        // with the point at (100, 200) gives dx 30, dy 40 and distance 50, which closes the
        // tutorial in the arrow step only if getRadius is above 50.
        float distanceFromX = Math.abs(event.getRawX() - getPoint().x);
        float distanceFromY = Math.abs(event.getRawY() - getPoint().y);
        double distance = Math.sqrt(Math.pow(distanceFromX, 2) + Math.pow(distanceFromY, 2));
        // In the arrow step only a tap inside the highlighted circle closes the tutorial;
        // in the text step any tap swaps the text bubble for the arrow.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && distance < getRadius() && state == State.ARROW) {
            hideTutorialView();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && state == State.TEXT_BUBBLE1) {
            // The state changes before the text animation starts, so a second touch during the 150
            // ms fade already takes the arrow branch.
            state = State.ARROW;
            animateTextOut(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On both end and cancel the arrow comes in and the text leaves the layout, so
                    // the step change completes either way.
                    animateArrowIn();
                    textContainer.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animateArrowIn();
                    textContainer.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The hide callback is called at once with this view, not after the animation; it must
            // be non-null when the text step is touched.
            getHideCallback().onClick(this);
            return true;
        }
        // Other actions, and touch-downs in the arrow step outside the radius, are not consumed.
        return false;
    }

    @UiThread
    @Override
    public void showImages() {
        // Visibility is restored first because the step change sets the text container GONE, and
        // an animation on a gone view is not drawn.
        textContainer.setVisibility(VISIBLE);
        doctor.setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();
        ObjectAnimator doctorAlphaAnimator = ObjectAnimator.ofFloat(doctor, "alpha", 0f, 1f);
        doctorAlphaAnimator.setInterpolator(new LinearInterpolator());
        doctorAlphaAnimator.setDuration(150L);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150L);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(textContainer, "translationY", 40, 0);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(150L);

        // Doctor fade for 150 ms, then the text fade and 40-pixel slide together, about 300 ms in
        // all.
        animatorSet.play(doctorAlphaAnimator);
        animatorSet.play(alphaAnimator).with(translationAnimator).after(doctorAlphaAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Zeroing alpha at the start keeps the bubble from showing at its previous alpha
                // while it waits for the doctor fade.
                doctor.setAlpha(0f);
                textContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Steps of the tutorial; onTouch reads the current value and moves it forward.
     */
    private enum State {
        TEXT_BUBBLE1,
        ARROW
    }
}
