/*
 * Shows a tutorial overlay that points an arrow at a spot on the screen and hides itself when the
 * arrow is touched. init wires the touch handler, registers drawerView as the surface view and
 * starts an XML arrow animation, then calls the inherited animateIn after the first layout pass.
 * showImages places arrowContainer using the inherited getPoint() and getRadius(). It then slides
 * the arrow from 25 px right and 45 px down back to zero while fading it in. hideImages runs the
 * same motion in reverse, and both use three linear 150 ms animators played together.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_16)
public class Number16TutorialView extends BaseTutorialView{

    @ViewById
    DrawerView drawerView;

    @ViewById
    RelativeLayout tutorialContainer;

    @ViewById
    LinearLayout arrowContainer;

    /**
     * Holds the set started by the latest showImages call; hideImages builds its own local set
     * instead.
     */
    AnimatorSet animatorSet;

    public Number16TutorialView(Context context) {
        super(context);
    }

    public Number16TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number16TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Number16TutorialView(Builder builder) {
        super(builder);
    }

    @UiThread
    @Override
    public void hideImages() {

        // Moves the arrow from wherever it is now to 25 px right and 45 px down while fading it
        // out, the mirror of the offset showImages starts from.
        AnimatorSet animatorSet = new AnimatorSet();

        // Starting from the current translation rather than zero keeps the motion continuous if a
        // hide begins while the show animation is still mid-way.
        ObjectAnimator downAnimation = ObjectAnimator.ofFloat(arrowContainer,
                "translationY",
                arrowContainer.getTranslationY(),
                45);

        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setDuration(150);

        ObjectAnimator rightAnimation = ObjectAnimator.ofFloat(arrowContainer,
                "translationX",
                arrowContainer.getTranslationX(),
                25);

        rightAnimation.setInterpolator(new LinearInterpolator());
        rightAnimation.setDuration(150);

        ObjectAnimator alphaActivateAnimator = ObjectAnimator.ofFloat(arrowContainer, "alpha",
                arrowContainer.getAlpha(), 0);

        alphaActivateAnimator.setInterpolator(new LinearInterpolator());
        alphaActivateAnimator.setDuration(150);

        animatorSet.play(rightAnimation)
                .with(downAnimation)
                .with(alphaActivateAnimator);

        // Alpha is pinned to 0 on both end and cancel, so a hide cut short still leaves the arrow
        // fully invisible.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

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
            }});

        animatorSet.start();
    }

    @Override
    public void init() {

        // Any touch on the arrow hides the tutorial; returning false leaves the event unconsumed,
        // so the view's own touch handling and its parents can still receive it.
        arrowContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideTutorialView();
                return false;
            }
        });

        setSurfaceView(drawerView);
        setVisibility(View.VISIBLE);

        Animation arrowUpanndLeftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.arrow_anim_up_left);
        arrowContainer.startAnimation(arrowUpanndLeftAnimation);

        // The listener removes itself on its first call, so animateIn runs once after the first
        // layout pass; left registered, it would fire again on every later layout.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {

                                XActivity.removeOnGlobalLayoutListener(Number16TutorialView.this, this);

                                animateIn();
                            }
                        });
    }

    @UiThread
    @Override
    public void showImages() {

        tutorialContainer.setVisibility(VISIBLE);

        // Top margin is 90% of the target's bottom edge, e.g. point y 200 and radius 50 give (200
        // + 50) * 0.9 = 225 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowContainer.getLayoutParams();
        layoutParams.setMargins(0, (int)((getPoint().y + getRadius()) * 0.9), 0, 0);

        // Left padding is half the target's right edge, e.g. point x 100 and radius 40 give (100 +
        // 40) * 0.5 = 70 px; the int cast truncates toward zero.
        arrowContainer.setPadding((int)((getPoint().x + getRadius()) * 0.5), 0, 0, 0);
        // Changing the margins on the existing LayoutParams object does not itself trigger a new
        // layout, so one is requested here.
        arrowContainer.requestLayout();

        animatorSet = new AnimatorSet();

        // Start values 45 and 25 match the end values of hideImages, so showing after a hide picks
        // up from the hidden position.
        ObjectAnimator upAnimation = ObjectAnimator.ofFloat(arrowContainer,
                "translationY", 
                45,
                0);

        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setDuration(150);

        ObjectAnimator leftAnimation = ObjectAnimator.ofFloat(arrowContainer, 
                "translationX",
                25,
                0);

        leftAnimation.setInterpolator(new LinearInterpolator());
        leftAnimation.setDuration(150);

        ObjectAnimator alphaActivateAnimator = ObjectAnimator.ofFloat(arrowContainer, "alpha", 0, 1);

        alphaActivateAnimator.setInterpolator(new LinearInterpolator());
        alphaActivateAnimator.setDuration(150);

        animatorSet.play(leftAnimation)
                .with(upAnimation)
                .with(alphaActivateAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is forced to 0 as the set starts so the arrow never flashes at full
                // opacity before the fade-in's first frame.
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
            }});

        animatorSet.start();
    }
}
