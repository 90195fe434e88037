/*
 * Shows the current user's own league row: profile image, trimmed name, rank text, XP and an
 * optional pro label. bind fills the row from a LeagueDTO. While the view is attached it also
 * listens on the default EventBus, so a ProSubscriptionEvent reveals the pro label without a new
 * bind.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.models.dto.LeagueDTO;
import com.application.xeropan.views.UxProfileImage;
import com.squareup.picasso.Target;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_sellf_user)
public class LeagueSelfUserView extends FrameLayout {
    @ViewById
    protected ConstraintLayout root;
    @ViewById
    protected UxProfileImage leagueSelfUserIcon;
    @ViewById
    protected TextView leagueSelfUserName;
    @ViewById
    protected TextView leagueSelfUserRank;
    protected LeagueDTO league;
    @ViewById
    protected TextView xpView;
    @ViewById
    protected LinearLayout proLabel;
    @ViewById
    protected View bottomDivider;
    private Target target;

    @App
    protected XeropanApplication app;

    public LeagueSelfUserView(Context context) {
        super(context);
    }

    public LeagueSelfUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueSelfUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeagueSelfUserView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Annotated to run on the main thread; the LeagueSelfUserView_ override posts this body there.
     * Expects league, its user and the user's state, payment and level to be non-null, as each is
     * dereferenced without a check.
     */
    @UiThread
    public void bind(LeagueDTO league, int position, int rank) {
        Log.d("SelfUserImage", "prepare: has been called");
        this.league = league;

        // The label is only made visible here, never hidden.
        if (league.getUser().getState().getPayment().isProStatus()) {
            proLabel.setVisibility(View.VISIBLE);
        }

        leagueSelfUserIcon.bind(league.getUser().getProfileImageUrl(), league.getUser().isTop10BadgeEarned(),
                league.getUser().getLevel().getLevel(), league.getUser().getLanguageCode());

        if (this.league.getUser().getName() != null)
            leagueSelfUserName.setText(this.league.getUser().getName().trim());
        // Rank 0 and any rank above 999 both show the placeholder string; every other rank goes
        // through LeagueFragment_placement, so rank 42 is formatted from "42" and a negative rank
        // also takes this branch.
        String rankText = rank == 0 ? getContext().getResources().getString(R.string.League_zero_point_rank_placeHolder) : rank > 999 ?
                getContext().getResources().getString(R.string.League_zero_point_rank_placeHolder) : String.valueOf(getResources().getString(R.string.LeagueFragment_placement, String.valueOf(rank)));
        leagueSelfUserRank.setText(rankText);
        xpView.setText(getResources().getString(R.string.xp_format, String.valueOf(this.league.getUser().getScore())));
        xpView.requestLayout();

        // Position 2 gets a thicker divider (2sdp, rounded to whole pixels) in the gold colour;
        // other positions keep the divider from the layout.
        if (position == 2) {
            bottomDivider.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen._2sdp));
            bottomDivider.setBackgroundColor(getResources().getColor(R.color.goldColor));
        }

    }

    /**
     * Registration follows window attachment and is undone on detach, so the bus holds no
     * reference to a detached row and events reach only attached views.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The null check skips the event if the label field has not been bound yet.
     */
    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent ev) {
        if (proLabel != null) {
            proLabel.setVisibility(VISIBLE);
        }
    }

}
