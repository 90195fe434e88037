/*
 * A tutorial overlay that loops a hand-and-arrow gesture and then takes itself away once the user
 * has scrolled a separate ObservableScrollView far enough. It has to be built with the scroller
 * constructor before init runs. init checks the scroller, starts showImages, stretches the
 * overlay's own scroll content to match the target, and forwards the overlay's scroll offset to
 * the outside scroller. showImages fades the hand and arrow in, and when that ends or is cancelled
 * it starts the repeating gesture in startAnimation. When the forwarded offset reaches the target
 * position, hideImages fades the images out, removes the view, drops the scroller references and
 * cancels moveAnimatorSet.
 */
package com.application.xeropan.views.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.presentation.HidingScrollListener;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.ObservableScrollView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tutorial_number_35)
public class Number35TutorialView extends BaseTutorialView {


    /**
     * Length in ms of the return phase of each gesture cycle, during which the hand and arrow
     * slide back up and the container fades in and out.
     */
    public static int HAND_VISIBLE = 1500;
    /**
     * Length in ms of the short out phase, during which the hand and arrow drop by
     * transitionYSize.
     */
    public static int HAND_NONVISIBLE = 250;

    /**
     * Length in ms of each fade of tutorialContainer within a cycle.
     */
    public static int HAND_VISIBILITY_CHANGE = 150;
    /**
     * Computed once when the class loads, as 1500 - 2*150 = 1200 ms. The fade-out then starts 150
     * + 1200 = 1350 ms into the return phase and ends at 1500, exactly when the return movement
     * ends. Because these fields are not final, a later change to HAND_VISIBLE does not update
     * this value.
     */
    public static int HAND_VISIBILITY_CHANGE_DELAY = HAND_VISIBLE - (HAND_VISIBILITY_CHANGE * 2);

    @ViewById
    RelativeLayout root;

    @ViewById
    ImageView hand;

    @ViewById
    ImageView arrow;

    @ViewById
    LinearLayout tutorialContainer;

    /**
     * Vertical travel in pixels for the out phase, set by calculateTranslation at the start of
     * every startAnimation.
     */
    private int transitionYSize;

    /**
     * The repeating gesture set. Its end listener only restarts it while this field is non-null,
     * and hideImages sets it back to null.
     */
    AnimatorSet moveAnimatorSet;

    @ViewById
    ObservableScrollView scrollView;

    @ViewById
    View scrollViewChild;

    /**
     * Set once the scroll threshold is reached, so hideImages runs a single time even though more
     * scroll events keep arriving.
     */
    private boolean isHiding = false;

    public Number35TutorialView(Context context) {
        super(context);
    }

    public Number35TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Number35TutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is the only constructor that sets scroller and toBottomView, and init throws if
     * scroller is missing.
     */
    public Number35TutorialView(Context context, ObservableScrollView scroller, View scrollerChildToBottom){
        super(context);
        this.scroller = scroller;
        this.toBottomView = scrollerChildToBottom;
    }

    public Number35TutorialView(Builder builder) {
        super(builder);
    }

    /**
     * The outside scroll view that mirrors the overlay's scrolling. toBottomView is the content
     * whose bottom edge sets both the scroll range and the hide threshold.
     */
    ObservableScrollView scroller;
    private View toBottomView;

    private void calculateTranslation() {
        Point out = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(out);
        // Works in integer steps in this order. For a 1920 px tall display: 1920/12 = 160, then
        // 160*5 = 800, then 800/8 = 100 px of travel.
        transitionYSize = ((out.y / 12) * 5) / 8;
    }

    @Override
    @UiThread
    public void hideImages() {
        // Fades the hand and arrow out together over 150 ms. The listener then tears the tutorial
        // down on both the end and the cancel path.
        final AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator arrowHide = ObjectAnimator.ofFloat(arrow, "alpha", 1f, 0f);
        arrowHide.setInterpolator(new LinearInterpolator());
        arrowHide.setDuration(150);

        ObjectAnimator handHide = ObjectAnimator.ofFloat(hand, "alpha", 1f, 0f);
        handHide.setInterpolator(new LinearInterpolator());
        handHide.setDuration(150);

        animatorSet.play(handHide).with(arrowHide);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeTutorialView((Activity) getContext());
                scroller = null;
                toBottomView = null;
                // Detaches the overlay scroll listener so no more scroll events reach onMovedClear
                // after removal.
                scrollView.setOnTutorialScrollChangedListener(null);
                animatorSet.removeAllListeners();
                // An AnimatorSet cancel also reports an end, so both teardown branches can run.
                // The null check keeps the second one from touching a set that is already gone.
                if (moveAnimatorSet != null) {
                    moveAnimatorSet.cancel();
                    moveAnimatorSet = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                removeTutorialView((Activity) getContext());
                scroller = null;
                toBottomView = null;
                scrollView.setOnTutorialScrollChangedListener(null);
                animatorSet.removeAllListeners();
                if (moveAnimatorSet != null) {
                    moveAnimatorSet.cancel();
                    moveAnimatorSet = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        // Returning false leaves touches unconsumed, so they carry on to the views that normally
        // handle them.
        return false;
    }

    @Override
    @UiThread
    public void showImages() {
        // Makes the container visible and then fades the hand and arrow in over 150 ms. Whether
        // the fade ends or is cancelled, control passes to startAnimation.
        tutorialContainer.setVisibility(View.VISIBLE);
        final AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator arrowShow = ObjectAnimator.ofFloat(arrow, "alpha", 0f, 1f);
        arrowShow.setInterpolator(new LinearInterpolator());
        arrowShow.setDuration(150);

        ObjectAnimator handShow = ObjectAnimator.ofFloat(hand, "alpha", 0f, 1f);
        handShow.setInterpolator(new LinearInterpolator());
        handShow.setDuration(150);

        animatorSet.play(handShow).with(arrowShow);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forces both images to transparent when the fade begins, so the fade always
                // starts from 0 whatever alpha was left behind before.
                arrow.setAlpha(0f);
                hand.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void init(){
        // init needs the scroller passed to the three-argument constructor. Without it, init fails
        // here before any animation or listener is set up.
        if(scroller == null || !(scroller instanceof ObservableScrollView)){
            throw new RuntimeException("Don't have scrollview or don't ObservableScrollView instance :/");
        }
        showImages();

        Point out = new Point();
        ((XActivity) getContext()).getWindowManager().getDefaultDisplay().getSize(out);
        // The height the overlay's scroll content needs so it can scroll as far as the target. For
        // example, with a toBottomView height of 3000, a display of 1920 and a scroller height of
        // 1600, this gives 3000 + 1920 - 1600 = 3320. The sizes are read once, so the views must
        // already be laid out.
        final int viewBottomFull = (toBottomView.getHeight() + out.y) - scroller.getHeight();
        // The scroll offset at which the target's bottom edge meets the scroller's bottom. For
        // example, a bottom of 3000 with a scroller height of 1600 gives 1400, and hiding starts
        // once the offset reaches that value.
        final int viewBottomPosition = toBottomView.getBottom() - scroller.getHeight();

        scrollViewChild.getLayoutParams().height = viewBottomFull;
        scrollViewChild.requestLayout();

        hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the listener first, so a tap scrolls only once. The full scroll then
                // triggers onMovedClear, which hides the tutorial.
                hand.setOnClickListener(null);
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        scrollView.setOnTutorialScrollChangedListener(new HidingScrollListener() {

            @Override
            public void onMovedClear(int currentScroll) {
                // Copies each overlay scroll offset onto the outside scroller, so the content
                // under the overlay moves with the user's gesture.
                scroller.setScrollY(currentScroll);
                Log.d("scrollstate:", "distance: "+currentScroll+"viewBottomPosition: "+viewBottomPosition);
                if (currentScroll >= viewBottomPosition && !isHiding) {
                    // Also clears the hand's tap listener, so a tap during the fade-out cannot
                    // start another full scroll.
                    hand.setOnClickListener(null);
                    isHiding = true;
                    hideImages();
                }
            }
        });
    }

    /**
     * Builds one gesture cycle on the shared transitionYSize. First comes a 250 ms out phase: the
     * hand and arrow drop, and the hand shrinks to 0.7 and turns -45 degrees. Then comes a 1500 ms
     * return phase that reverses all of this while the container fades in and out. One cycle lasts
     * 1750 ms, and the end listener replays the same set.
     */
    public void startAnimation() {
        calculateTranslation();

        // Keeps the container hidden during the out phase. It only fades in once the return phase
        // begins.
        tutorialContainer.setAlpha(0f);
        moveAnimatorSet = new AnimatorSet();

        ObjectAnimator handToOut = ObjectAnimator.ofFloat(hand, "translationY", 0f, transitionYSize);
        handToOut.setInterpolator(new LinearInterpolator());
        handToOut.setDuration(HAND_NONVISIBLE);

        ObjectAnimator arrowToOut = ObjectAnimator.ofFloat(arrow, "translationY", 0f, transitionYSize);
        arrowToOut.setInterpolator(new LinearInterpolator());
        arrowToOut.setDuration(HAND_NONVISIBLE);

        ObjectAnimator handToOutScaleY = ObjectAnimator.ofFloat(hand, "scaleY", 1f, 0.7f);
        handToOutScaleY.setInterpolator(new LinearInterpolator());
        handToOutScaleY.setDuration(HAND_NONVISIBLE);

        ObjectAnimator handToOutScaleX = ObjectAnimator.ofFloat(hand, "scaleX", 1f, 0.7f);
        handToOutScaleX.setInterpolator(new LinearInterpolator());
        handToOutScaleX.setDuration(HAND_NONVISIBLE);

        ObjectAnimator handToOutRotate = ObjectAnimator.ofFloat(hand, "rotation", 0f, -45f);
        handToOutRotate.setInterpolator(new LinearInterpolator());
        handToOutRotate.setDuration(HAND_NONVISIBLE);

        ObjectAnimator tutorialContainerFadeIn = ObjectAnimator.ofFloat(tutorialContainer, "alpha", 0f, 1f);
        tutorialContainerFadeIn.setInterpolator(new LinearInterpolator());
        tutorialContainerFadeIn.setDuration(HAND_VISIBILITY_CHANGE);

        ObjectAnimator tutorialContainerFadeOut = ObjectAnimator.ofFloat(tutorialContainer, "alpha", 1f, 0f);
        tutorialContainerFadeOut.setInterpolator(new LinearInterpolator());
        tutorialContainerFadeOut.setDuration(HAND_VISIBILITY_CHANGE);
        tutorialContainerFadeOut.setStartDelay(HAND_VISIBILITY_CHANGE_DELAY);

        ObjectAnimator handToIn = ObjectAnimator.ofFloat(hand, "translationY", transitionYSize, 0f);
        handToIn.setInterpolator(new LinearInterpolator());
        handToIn.setDuration(HAND_VISIBLE);

        ObjectAnimator arrowToIn = ObjectAnimator.ofFloat(arrow, "translationY", transitionYSize, 0f);
        arrowToIn.setInterpolator(new LinearInterpolator());
        arrowToIn.setDuration(HAND_VISIBLE);

        ObjectAnimator handToInScaleY = ObjectAnimator.ofFloat(hand, "scaleY", 0.7f, 1f);
        handToInScaleY.setInterpolator(new LinearInterpolator());
        handToInScaleY.setDuration(HAND_VISIBLE);

        ObjectAnimator handToInScaleX = ObjectAnimator.ofFloat(hand, "scaleX", 0.7f, 1f);
        handToInScaleX.setInterpolator(new LinearInterpolator());
        handToInScaleX.setDuration(HAND_VISIBLE);

        ObjectAnimator handToInRotate = ObjectAnimator.ofFloat(hand, "rotation", -45f, 0f);
        handToInRotate.setInterpolator(new LinearInterpolator());
        handToInRotate.setDuration(HAND_VISIBLE);

        moveAnimatorSet.play(handToOut)
                .with(handToOutScaleY)
                .with(handToOutScaleX)
                .with(handToOutRotate)
                .with(arrowToOut);

        // Because of after(handToOut), every return animation, including the container fade-in,
        // starts 250 ms into the cycle.
        moveAnimatorSet.play(handToIn)
                .with(handToInScaleY)
                .with(handToInScaleX)
                .with(handToInRotate)
                .with(arrowToIn)
                .with(tutorialContainerFadeIn)
                .after(handToOut);

        // The fade-in ends at 400 ms, and the fade-out waits its 1200 ms delay. It therefore runs
        // from 1600 to 1750 ms and finishes just as the return movement does.
        moveAnimatorSet.play(tutorialContainerFadeOut)
                .after(tutorialContainerFadeIn);

        moveAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tutorialContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Loops only while system animations are enabled and hideImages has not cleared
                // the set. Otherwise the loop stops and the container is left fully visible.
                if (UiUtils.isAnimationEnabled(getContext()) && moveAnimatorSet != null) {
                    moveAnimatorSet.start();
                } else {
                    tutorialContainer.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancellation builds and starts a fresh cycle through startAnimation instead of
                // replaying this set.
                startAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        moveAnimatorSet.start();
    }
}
