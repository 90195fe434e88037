/*
 * Shows a tutorial overlay step that points an arrow at a spot given by getPoint() and getRadius()
 * from the base class. init hands drawerView to setSurfaceView, makes the view visible, and waits
 * for the first layout pass before calling animateIn. showImages places the arrow container and
 * fades the arrow in from a small offset, and hideImages plays the same motion back out. Touching
 * the arrow calls hideTutorialView. showImages and hideImages are marked @UiThread, so when called
 * through the Number8TutorialView_ subclass their bodies run on the main thread.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_8)
public class Number8TutorialView extends  BaseTutorialView {
    @ViewById
    PercentRelativeLayout arrowContainer;
    @ViewById
    ImageView arrow;
    @ViewById
    DrawerView drawerView;
    @ViewById
    RelativeLayout tutorialContainer;


    /**
     * Holds the set most recently started by showImages; hideImages builds its own local set and
     * leaves this field unchanged.
     */
    AnimatorSet animatorSet;

    public Number8TutorialView(Context context) {
        super(context);
    }

    public Number8TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number8TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Number8TutorialView(Builder builder) {
        super(builder);
    }
    @Override
    public void init(){
        this.setSurfaceView(drawerView);
        setVisibility(View.VISIBLE);
        // Returning false leaves the touch unconsumed, so the event still reaches the arrow's own
        // touch handling after hideTutorialView is called.
        arrow.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideTutorialView();
                return false;
            }
        });
        // A view animation from resources, separate from the property animators used in showImages
        // and hideImages; both act on arrowContainer.
        Animation arrowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_anim_up);
        arrowContainer.startAnimation(arrowAnim);
        // The listener removes itself on its first callback, so animateIn runs once, after sizes
        // are known, and not on every later relayout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(Number8TutorialView.this, this);
                animateIn();
            }
        });
    }

    /**
     * Uses measured arrow sizes, so it is only meaningful after layout; before that
     * getMeasuredHeight and getMeasuredWidth return 0 and the arrow sits too low and off centre.
     */
    @UiThread
    @Override
    public void showImages() {
        tutorialContainer.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tutorialContainer.getLayoutParams();
        // The top margin puts the container above the point. For example, with point y 800, radius
        // 200 and an arrow 60 high, the margin is 800 - 100 - 60 = 640.
        layoutParams.setMargins(0, (int) (getPoint().y-getRadius()/2-arrow.getMeasuredHeight()),0,0);
        tutorialContainer.setLayoutParams(layoutParams);
        tutorialContainer.requestLayout();
        // The left padding centres the arrow on point x. For example, with x 300 and an arrow 80
        // wide, the padding is 300 - 40 = 260.
        arrowContainer.setPadding(getPoint().x-arrow.getMeasuredWidth()/2,0,0,0);
        arrowContainer.requestLayout();
        animatorSet = new AnimatorSet();
        ObjectAnimator arrowYTrans = ObjectAnimator.ofFloat(arrowContainer, "translationY",45, 0);
        arrowYTrans.setInterpolator(new LinearInterpolator());
        arrowYTrans.setDuration(150);

        ObjectAnimator arrowXTrans = ObjectAnimator.ofFloat(arrowContainer, "translationX",25, 0);
        arrowXTrans.setInterpolator(new LinearInterpolator());
        arrowXTrans.setDuration(150);

        ObjectAnimator arrowAlpha = ObjectAnimator.ofFloat(arrowContainer, "alpha", 0, 1);
        arrowAlpha.setInterpolator(new LinearInterpolator());
        arrowAlpha.setDuration(150);

        // All three animators start together and last 150 ms each. The arrow slides from an offset
        // of (25, 45) back to (0, 0) while fading from 0 to 1.
        animatorSet.play(arrowXTrans).with(arrowYTrans).with(arrowAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forces full transparency when the set starts, so no frame shows the arrow opaque
                // at its offset position.
                arrowContainer.setAlpha(0);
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
     * Reverses showImages: it runs from the current translation and alpha toward (25, 45) and
     * alpha 0, so a hide that interrupts a show continues from wherever the arrow is.
     */
    @UiThread
    @Override
    public void hideImages(){
        // This local set shadows the animatorSet field.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator arrowYTrans = ObjectAnimator.ofFloat(arrowContainer, "translationY",arrowContainer.getTranslationY(), 45);
        arrowYTrans.setInterpolator(new LinearInterpolator());
        arrowYTrans.setDuration(150);

        ObjectAnimator arrowXTrans = ObjectAnimator.ofFloat(arrowContainer, "translationX",arrowContainer.getTranslationX(), 25);
        arrowXTrans.setInterpolator(new LinearInterpolator());
        arrowXTrans.setDuration(150);

        ObjectAnimator arrowAlpha = ObjectAnimator.ofFloat(arrowContainer, "alpha",arrowContainer.getAlpha(), 0);
        arrowAlpha.setInterpolator(new LinearInterpolator());
        arrowAlpha.setDuration(150);

        animatorSet.play(arrowXTrans).with(arrowYTrans).with(arrowAlpha);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Both end and cancel force alpha to 0, so an interrupted hide still leaves the arrow
            // invisible.
            @Override
            public void onAnimationEnd(Animator animation) {
                arrowContainer.setAlpha(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                arrowContainer.setAlpha(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }
}
