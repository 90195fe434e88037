/*
 * Follow button whose look and click behaviour are set by one of five states passed to
 * changeState. A state may arrive before the child views are bound; it is stored and replayed by
 * init() once binding finishes. Switching between FOLLOW and UNFOLLOW can be animated: the
 * background changes over 400 ms while the label fades out, swaps its text and fades back in.
 * Clicks are detected with a touch listener that dims the root while pressed and forwards the
 * release to the listener given to setListener.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.AnimationHelper;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_follow_button)
public class FollowButtonView extends LinearLayout {
    /**
     * Bound from view_follow_button after inflation and null until then, which is why changeState
     * defers its work until isAfterViews is set.
     */
    @ViewById
    RelativeLayout root;

    @ViewById
    AutofitTextView text;

    @ViewById
    ImageView pipe;

    public enum FollowButtonState {
        FOLLOW, UNFOLLOW, UNAVAILABLE, INVITE, INVITED
    }

    /**
     * Each text fade uses twice this value, so the fade out and the fade back in take 200 ms each.
     */
    private static final int TRANSITION_ANIM_TIME = 100;
    /**
     * Duration in ms of the background change between the follow and unfollow drawables.
     */
    private static final int BUTTON_CHANGE_ANIM_TIME = 400;
    /**
     * Null until the first changeState call, so getState can return null.
     */
    private FollowButtonState state;
    /**
     * Kept apart from the view's own click listener; it is invoked only from the touch listener
     * that enableClick installs.
     */
    private View.OnClickListener onClickListener;
    /**
     * Becomes true in init(); before that, changeState only records the state.
     */
    private boolean isAfterViews = false;

    public FollowButtonView(Context context) {
        super(context);
    }

    public FollowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FollowButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void changeState(FollowButtonState newState) {
        changeState(newState, false);
    }

    public void changeState(FollowButtonState newState, boolean animated) {
        Log.d("INVITE_BUTTON", "state change: "+newState);
        // The previous state decides whether the animated path applies, so it is captured before
        // being overwritten.
        FollowButtonState oldState = state;
        this.state = newState;
        if(!isAfterViews) {
            // applied in init() once the views are bound
            return;
        }
        switch (state) {
            case FOLLOW:
                pipe.setVisibility(GONE);
                text.setTextColor(getResources().getColor(R.color.white));
                // Animation runs only for a change from UNFOLLOW to FOLLOW; any other previous
                // state, or animated false, sets the background and label at once.
                if(animated && oldState == FollowButtonState.UNFOLLOW) {
                    AnimationHelper.drawableChangeAnim(root, getResources().getDrawable(R.drawable.follow_button_background), BUTTON_CHANGE_ANIM_TIME);
                    // The label fades to zero, its text is replaced in onAnimationEnd, and it then
                    // fades back. Click handling is not touched on this path, so it stays as the
                    // UNFOLLOW state left it.
                    text.animate().alpha(0f).setDuration(TRANSITION_ANIM_TIME*2).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            text.setText(getResources().getString(R.string.FollowButtonView_follow));
                            // The animator keeps its listener between animations; clearing it
                            // stops the fade-in's end from rerunning this callback and restarting
                            // the fade endlessly.
                            text.animate().alpha(1f).setDuration(TRANSITION_ANIM_TIME*2).setListener(null).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } else {
                    root.setBackground(getResources().getDrawable(R.drawable.follow_button_background));
                    text.setText(getResources().getString(R.string.FollowButtonView_follow));
                    enableClick();
                }
                break;
            case UNFOLLOW:
                pipe.setVisibility(GONE);
                text.setTextColor(getResources().getColor(R.color.white));
                // Mirror of FOLLOW: animates only when the previous state was FOLLOW.
                if(animated && oldState == FollowButtonState.FOLLOW) {
                    AnimationHelper.drawableChangeAnim(root, getResources().getDrawable(R.drawable.unfollow_button_background), BUTTON_CHANGE_ANIM_TIME);
                    text.animate().alpha(0f).setDuration(TRANSITION_ANIM_TIME*2).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            text.setText(getResources().getString(R.string.FollowButtonView_unfollow));
                            text.animate().alpha(1f).setDuration(TRANSITION_ANIM_TIME*2).setListener(null).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } else {
                    root.setBackground(getResources().getDrawable(R.drawable.unfollow_button_background));
                    text.setText(getResources().getString(R.string.FollowButtonView_unfollow));
                    enableClick();
                }
                break;
            case UNAVAILABLE:
                // Only clicks are turned off; the background, colours and text stay as the
                // previous state left them.
                disableClick();
                break;
            case INVITE:
                // Restores full alpha and clickability, which INVITED or UNAVAILABLE may have
                // removed.
                enableClick();
                pipe.setVisibility(GONE);
                text.setTextColor(getResources().getColor(R.color.white));
                root.setBackground(getResources().getDrawable(R.drawable.follow_button_background));
                text.setText(getResources().getString(R.string.FollowButtonView_invite));
                break;
            case INVITED:
                disableClick();
                // INVITED is shown as a white, non-clickable button with grey text and the pipe
                // image visible.
                root.setBackgroundColor(Color.WHITE);
                text.setTextColor(getResources().getColor(R.color.evaluationTextGrey2));
                pipe.setVisibility(VISIBLE);
                text.setText(getResources().getString(R.string.FollowButtonView_invited));
                break;
        }
    }

    /**
     * Alpha is left unchanged; removing the touch listener is what stops clicks, since the stored
     * listener is reached only through it.
     */
    public void disableClick() {
        root.setClickable(false);
        root.setOnTouchListener(null);
    }

    public void enableClick() {
        root.setAlpha(1f);
        root.setClickable(true);
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Returning true on press is needed to receive the matching release event.
                    case MotionEvent.ACTION_DOWN:
                        root.setAlpha(0.7f);
                        return true;
                    // Releasing restores alpha and fires the stored listener, if one is set.
                    case MotionEvent.ACTION_UP:
                        root.setAlpha(1f);
                        if(onClickListener != null) onClickListener.onClick(view);
                        return true;
                    // Any other action, including moves and cancel, restores full alpha and is not
                    // consumed.
                    default:
                        root.setAlpha(1f);
                        return false;
                }
            }
        });
    }

    public FollowButtonState getState() {
        return state;
    }

    @AfterViews
    void init() {
        // Marks the views as bound and re-applies any state set earlier, without animation.
        isAfterViews = true;
        if(state != null) changeState(state);
    }

    /**
     * Replaces any earlier listener; with null, a release only restores alpha.
     */
    public void setListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
