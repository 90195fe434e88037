/*
 * Base card layout for card subclasses that queue alpha fade-in animators for their child views
 * and then play them all at once. Subclasses call addAnimation for each view that should appear,
 * then startCardAnimations to run the queue as one AnimatorSet, and clearCardAnimations to empty
 * it before building a new one. The list of animators is the only state, and every constructor
 * creates it.
 */
package com.application.xeropan.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.application.xeropan.utils.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class LessonCardView extends RelativeLayout {

    public static enum CardType {
        TUTORIAL_CARD,
        LESSON_CARD,
        SPECIAL_CARD,
        LOADING_CARD,
        FOLLOW_US_CARD
    }

    protected static final String TITLE_ICON_KEY = "ic";
    /**
     * Animator durations are in milliseconds. This is the default for addAnimation and also the
     * fixed length of the whole set in startCardAnimations.
     */
    protected static final int FADE_IN_TIME = 500;

    /**
     * Pending fade-in animators. Only clearCardAnimations empties this list; starting does not, so
     * a second start replays the earlier animators together with any added since.
     */
    private List<ObjectAnimator> animations;

    public LessonCardView(Context context) {
        super(context);
        init();
    }

    public LessonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LessonCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LessonCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.animations = new ArrayList<>();
    }

    protected void addAnimation(View view) {
        this.addAnimation(view, FADE_IN_TIME);
    }

    /**
     * The time passed here only matters if the animator is run by something other than
     * startCardAnimations. That method's setDuration replaces it.
     */
    protected void addAnimation(View view, int time) {
        this.animations.add(AnimationHelper.buildAlphaFadeInAnimation(view, time));
    }

    protected void clearCardAnimations() {
        if (this.animations != null) {
            this.animations.clear();
        }
    }

    protected void startCardAnimations() {
        // An empty queue builds no set, so calling this before any addAnimation does nothing.
        if (this.animations.size() > 0) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(this.animations.toArray(new ObjectAnimator[this.animations.size()]));
            // setDuration on an AnimatorSet applies to every child, so a view queued with time
            // 1000 still fades in over 500 ms.
            set.setDuration(FADE_IN_TIME);
            set.start();
        }
    }
}
