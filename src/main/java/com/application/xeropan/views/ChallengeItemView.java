/*
 * Shows one challenge row. bind copies the challenge name and achieved percentage from a
 * ChallengeListItemVM into the title and progress views. At exactly 100 percent it also reveals a
 * completion background and pipe image and plays a two-stage reveal animation; any other value
 * hides both images. The child view fields are filled in by the ChallengeItemView_ subclass after
 * it inflates the layout, so bind needs an instance whose views are already bound, such as one
 * returned by ChallengeItemView_.build.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.ChallengeListItemVM;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_challenges_list_item)
public class ChallengeItemView extends LinearLayout {

    /**
     * These child views stay null until ChallengeItemView_.onViewChanged assigns them by id after
     * inflation.
     */
    @ViewById public ImageView challengeImage;
    @ViewById public ImageView challengeCompleteBackground;
    @ViewById public ImageView challengeCompletePipe;
    @ViewById public AutoResizeTextView challengeTitle;
    @ViewById public TextView challengeProgress;

    public ChallengeItemView(Context context) {
        super(context);
    }

    public ChallengeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChallengeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every call resets the text and visibility. For a completed row it also starts a new
     * animation, so binding a recycled row again replays the reveal.
     */
    public void bind(ChallengeListItemVM challengeListItemVM) {

        int challengePercentage = challengeListItemVM.getChallengeAchievedPercent();

        challengeCompleteBackground.setImageDrawable(getResources().getDrawable(R.drawable.challenges_complete_background));

        // The listener added here removes itself on the first global layout pass and does nothing
        // else. The isAlive check keeps it from being added to an observer that is no longer
        // valid.
        ViewTreeObserver observer = getViewTreeObserver();

        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    XActivity.removeOnGlobalLayoutListener(ChallengeItemView.this, this);
                }
            });
        }

        challengeTitle.setText(challengeListItemVM.getChallengeName());
        // The minimum and maximum sizes are set before resizeText, so the fitted title size stays
        // between the small and large text dimensions.
        challengeTitle.setMinTextSize(getResources().getDimension(R.dimen.text_small));
        challengeTitle.setMaxTextSize(getResources().getDimension(R.dimen.text_large));
        challengeTitle.resizeText();
        // The integer percentage is passed as the format argument of the percent string resource,
        // for example 75 for a challenge that is three quarters done.
        challengeProgress.setText(getResources().getString(R.string.percent, challengeListItemVM.getChallengeAchievedPercent()));

        // Only the exact value 100 counts as complete. A value of 99 or of 101 goes to the else
        // branch and hides both completion images.
        if(challengePercentage == 100) {

            challengeCompleteBackground.setVisibility(VISIBLE);
            challengeCompletePipe.setVisibility(VISIBLE);

            // Timeline: the background fades in linearly from alpha 0 to 1 over 1000 ms. Then the
            // pipe grows from scale 0 to full size on both axes over 500 ms, for 1500 ms in total.
            AnimatorSet set = new AnimatorSet();

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(challengeCompleteBackground, "alpha", 0, 1);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setDuration(1000);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(challengeCompletePipe, "scaleY", 0, 1);
            scaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleYAnimator.setDuration(500);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(challengeCompletePipe, "scaleX", 0, 1);
            scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleXAnimator.setDuration(500);

            set.play(alphaAnimator);
            // after(alphaAnimator) delays the scaling until the fade ends. with(scaleYAnimator)
            // makes both axes grow together, so the pipe keeps its proportions while it grows.
            set.play(scaleXAnimator).with(scaleYAnimator).after(alphaAnimator);

            // The scale animators apply their start values only when they begin, 1000 ms in.
            // onAnimationStart sets the start state at once, so the visible pipe is not drawn at
            // full size during the fade. End and cancel force the final state, so an interrupted
            // run still leaves both images fully shown.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    challengeCompleteBackground.setAlpha(0f);
                    challengeCompletePipe.setScaleX(0f);
                    challengeCompletePipe.setScaleY(0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    challengeCompleteBackground.setAlpha(1f);
                    challengeCompletePipe.setScaleX(1f);
                    challengeCompletePipe.setScaleY(1f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    challengeCompleteBackground.setAlpha(1f);
                    challengeCompletePipe.setScaleX(1f);
                    challengeCompletePipe.setScaleY(1f);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            set.start();
        } else {
            // GONE rather than INVISIBLE, so a row that is not complete gives the two images no
            // layout space.
            challengeCompleteBackground.setVisibility(GONE);
            challengeCompletePipe.setVisibility(GONE);
        }
    }
}
