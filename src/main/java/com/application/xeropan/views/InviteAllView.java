/*
 * Header for inviting all friends: a closable info panel with a description, plus a pulsing invite
 * button. bind stores the click listener and whether the panel starts hidden. If the views are not
 * ready yet, init replays bind with the stored values once they are. Tapping the close icon
 * collapses the panel's height to zero while fading it out and then hides it. An optional
 * controller has list scrolling disabled for the animation and re-enabled 300 ms after it ends.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.presentation.InfoCloseController;
import com.application.xeropan.utils.SimplePopupHelper;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_invite_all)
public class InviteAllView extends LinearLayout {

    /**
     * Duration in milliseconds shared by the height and fade animators.
     */
    private static final int ANIM_TIME = 600;
    /**
     * Coin amounts placed into the description and button texts; the non-breaking space keeps the
     * large number on one line.
     */
    private static final String COIN_BIG = "10\u00a0000";
    private static final String COIN_SMALL = "250";

    @ViewById
    LinearLayout root;

    @ViewById
    LinearLayout infoContainer;

    @ViewById
    AutofitTextView description;

    @ViewById
    ImageView closeIcon;

    @ViewById
    InviteFriendButtonView inviteAll;

    private SimplePopupHelper simplePopupHelper;
    /**
     * Display height in pixels, read in init; the button is sized from it.
     */
    private int screenHeight;

    /**
     * Becomes true in init; bind touches views only after that and before that only stores its
     * arguments.
     */
    private boolean isAfterViews = false;
    private OnClickListener onClickListener;
    private boolean infoContainerIsHidden;
    private InfoCloseController infoCloseController;

    public InviteAllView(Context context) {
        super(context);
    }

    public InviteAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteAllView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InviteAllView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The arguments are stored first so that init can replay this call if the views are not ready
     * yet.
     */
    public void bind(final OnClickListener onClickListener, boolean infoContainerIsHidden){
        this.onClickListener = onClickListener;
        this.infoContainerIsHidden = infoContainerIsHidden;
        if(isAfterViews) {
            closeIcon.setColorFilter(getResources().getColor(R.color.evaluationTextGrey1), PorterDuff.Mode.SRC_IN);
            description.setText(Html.fromHtml(getResources().getString(R.string.InviteAllView_description, COIN_BIG, COIN_SMALL)));
            inviteAll.bind(getResources().getDrawable(R.drawable.meghivok_mindenkit1), getResources().getString(R.string.InviteFriendButtonView_invite_all), InviteFriendButtonView.ButtonLeftIconType.INVITE_ALL, onClickListener);
            // The button height is 8% of the screen height, truncated; for example 1920 px gives
            // 153 px.
            inviteAll.getLayoutParams().height = (int) (screenHeight * 0.08);
            inviteAll.setPlusxcValue(getResources().getString(R.string.InviteFriendButtonView_plus_xc, COIN_BIG));
            inviteAll.startButtonPulse();

            if(infoContainerIsHidden) infoContainer.setVisibility(GONE);
            else infoContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Animates v's height from animFrom to animTo while fading its alpha from 1 to 0, both over
     * ANIM_TIME, and then sets it GONE.
     */
    public void closeAnim(int animFrom, int animTo, final View v)
    {
        if(infoCloseController != null) {
            infoCloseController.disableRecyclerViewScroll();
        }
        AnimatorSet animSet = new AnimatorSet();
        ArrayList<Animator> anims = new ArrayList<>();

        ValueAnimator mAnimator = ValueAnimator.ofInt(animFrom, animTo);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

                // Each frame writes the new height back into the layout params and asks for a new
                // layout so the change shows.
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
                v.requestLayout();
            }
        });
        anims.add(mAnimator);

        ObjectAnimator fadeViewAlpha = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
        anims.add(fadeViewAlpha);

        // Used to play animations together
        animSet.playTogether(anims);
        animSet.setDuration(ANIM_TIME);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden at the end so the faded, zero-height view stops taking part in layout.
                v.setVisibility(View.GONE);
                if(infoCloseController != null) {
                    // A Handler made this way posts to the current thread's looper, and scrolling
                    // is re-enabled 300 ms after the collapse ends.
                    Handler handler=new Handler();
                    Runnable r=new Runnable() {
                        public void run() {
                            infoCloseController.enableRecyclerViewScroll();
                        }
                    };
                    handler.postDelayed(r,300 );
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Click(R.id.closeIcon)
    public void closeInfo()
    {
        Log.d("InviteAll", "close click");
        // Collapses from the panel's measured height down to zero.
        closeAnim(infoContainer.getMeasuredHeight(), 0, infoContainer);
    }

    @AfterViews
    void init() {
        isAfterViews = true;
        simplePopupHelper = new SimplePopupHelper();
        DisplayMetrics metrics = new DisplayMetrics();
        ((XActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        // Replays a bind that arrived before the views existed; this is skipped if no listener was
        // stored.
        if (onClickListener != null) bind(onClickListener, infoContainerIsHidden);
    }

    public void pulse() {
        // The null check lets pulse be called before the views have been looked up.
        if(inviteAll != null) inviteAll.startButtonPulse();
    }

    /**
     * Passing null turns off disabling scroll during the close animation.
     */
    public void setInfoCloseController(InfoCloseController callback) {
        this.infoCloseController = callback;
    }

}
