/*
 * Shows last week's top three league users as a gold, silver and bronze podium. bind stores the
 * champion list, wires taps on each shown image to open that user's profile and hides missing
 * places. It also fills image, name and points and fades the real content in while the
 * placeholders fade out, all in one animation set. While the view is attached to a window it
 * listens on ServiceBus for follow changes and updates the followed flag on the stored champions.
 * Index 0, 1 and 2 in every view list stand for gold, silver and bronze.
 */
package com.application.xeropan.profile.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.FriendFollowEventFromProfile;
import com.application.xeropan.core.event.FriendListModifiedEvent;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.profile.helper.LeagueInvoker;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.OnOneClickListener;
import com.application.xeropan.views.UxProfileImage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_league_podium)
public class LeaguePodiumView extends FrameLayout {
    /**
     * Milliseconds for each fade and for the whole AnimatorSet.
     */
    private static final int REVEAL_ANIM_TIME = 300;

    @ViewById protected TextView lastWeekBestTitle;
    @ViewById protected View lastWeekBestTitlePlaceholder;

    /**
     * Each of these lists is ordered gold, silver, bronze, matching a champion's index in
     * previousChampions.
     */
    @ViewsById({R.id.goldUserPositionImageView, R.id.silverUserPositionTextView, R.id.bronzeUserPositionTextView})
    protected List<View> championUserPositionViews;

    @ViewsById({R.id.goldRoot, R.id.silverRoot, R.id.bronzeRoot})
    protected List<View> championUserRootViews;

    @ViewById protected View goldFrame;
    @ViewById protected View silverRoot;
    @ViewById protected View bronzeRoot;
    @ViewsById({R.id.goldUserImage, R.id.silverUserImage, R.id.bronzeUserImage}) protected List<UxProfileImage> championUserImages;
    @ViewsById({R.id.goldUserName, R.id.silverUserName, R.id.bronzeUserName}) protected List<TextView> championUserNames;
    @ViewsById({R.id.goldUserPoints, R.id.silverUserPoints, R.id.bronzeUserPoints}) protected List<TextView> championUserPoints;
    @ViewsById({R.id.goldUserNamePlaceholder, R.id.silverUserNamePlaceholder, R.id.bronzeUserNamePlaceholder}) protected List<View> championUserNamePlaceholders;
    @ViewsById({R.id.goldUserPointsPlaceholder, R.id.silverUserPointsPlaceholder, R.id.bronzeUserPointsPlaceholder}) protected List<View> championUserPointPlaceholders;
    @ViewsById({R.id.goldPlacementProLabel, R.id.silverPlacementProLabel, R.id.bronzePlacementProLabel}) protected List<LinearLayout> proLabels;

    @ViewById protected FrameLayout lastWeekPositionContainer;

    /**
     * Id of the viewing user; a champion with this id does not open a profile on tap.
     */
    private int selfUserId;
    /**
     * Null until bind receives a non-empty list; both event handlers return early while it is
     * null.
     */
    protected List<UserDTO> previousChampions;

    public LeaguePodiumView(Context context) {
        super(context);
    }

    public LeaguePodiumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaguePodiumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeaguePodiumView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    protected void init() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration is tied to attachment, so a detached podium stops receiving follow events.
        ServiceBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ServiceBus.unregister(this);
    }

    @Subscribe
    public void onFollowEvent(FriendFollowEventFromProfile event) {
        // the podium may have received no champions yet
        if (previousChampions == null) {
            return;
        }
        // An event from a profile opened from this podium carries the podium index that
        // showProfile passed on, so the flag at that index is toggled; e.g. following the silver
        // user flips entry 1. Events from other sources are matched by user id and take the
        // event's follow value.
        if(event.getOpenFrom().equals(ProfileFriendActivity.OpenFrom.PODIUM_VIEW)) {
            previousChampions.get(event.getPosition()).setFollowed(!previousChampions.get(event.getPosition()).isFollowed());
        } else {
            for (UserDTO user : previousChampions) {
                if (event.getUserId() == user.getId()) {
                    user.setFollowed(event.isFollow());
                }
            }
        }
    }

    @Subscribe
    public void onFriendListModifiedEvent(FriendListModifiedEvent event) {
        if (previousChampions == null) {
            return;
        }
        // Matches by id, so every stored champion with the event's id gets the new followed value.
        for(UserDTO user : previousChampions) {
            if(event.getId() == user.getId()) {
                user.setFollowed(event.isFollow());
            }
        }
    }

    /**
     * Opens a champion's profile unless the entry is null, not valid, or the viewing user. The
     * callback disables the screen first, and the podium index is sent along so the follow event
     * can point back to this place.
     */
    void showProfile(int position, LeagueInvoker.ScreenCallback callback) {
        if(previousChampions.get(position) != null && previousChampions.get(position).isValid() && previousChampions.get(position).getId() != selfUserId) {
            if(callback != null) callback.disableScreen();
            ProfileFriendActivity_.intent(getContext()).userDTO(previousChampions.get(position)).openFrom(ProfileFriendActivity.OpenFrom.PODIUM_VIEW).position(position).start();
        }
    }

    /**
     * A null or empty list leaves the podium and its stored state untouched. Shorter lists hide
     * the missing places; e.g. two champions hide bronze and leave its image without a tap
     * listener.
     */
    public void bind(List<UserDTO> previousChampions, int selfUserId, LeagueInvoker.ScreenCallback callback) {
        if(previousChampions == null || previousChampions.isEmpty()) {
            return;
        }

        this.previousChampions = previousChampions;
        this.selfUserId = selfUserId;

        // Animation deps
        List<ObjectAnimator> animations = new ArrayList<>();

        AnimatorSet animatorSet;

        // Gold always gets a listener because the list has at least one entry at this point.
        championUserImages.get(0).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showProfile(0, callback);
            }
        });

        if(previousChampions.size() < 2) {
            hidePodiumItem(1);
        } else {
            championUserImages.get(1).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    showProfile(1, callback);
                }
            });
        }

        if(previousChampions.size() < 3) {
            hidePodiumItem(2);
        } else {
            championUserImages.get(2).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    showProfile(2, callback);
                }
            });
        }

        // Each slot's view is null-checked, and the fades are collected rather than started so
        // they all run as one set.
        for (int i = 0; i < previousChampions.size(); i++) {
            UserDTO user = previousChampions.get(i);

            if (championUserImages.get(i) != null) {
                championUserImages.get(i).bind(user.getProfileImageUrl(), user.isTop10BadgeEarned(), user.getLevel().getLevel(), user.getLanguageCode());
            }

            if (championUserNames.get(i) != null) {
                animations.add(AnimationHelper.buildAlphaFadeInAnimation(championUserNames.get(i), REVEAL_ANIM_TIME));
                championUserNames.get(i).setText(user.getName());
            }

            if (championUserPoints.get(i) != null) {
                animations.add(AnimationHelper.buildAlphaFadeInAnimation(championUserPoints.get(i), REVEAL_ANIM_TIME));
                // Points go through the xp_format string resource with the score passed as text.
                championUserPoints.get(i).setText(getResources().getString(R.string.xp_format, String.valueOf(user.getScore())));
            }

            if (championUserNamePlaceholders.get(i) != null) {
                animations.add(AnimationHelper.buildAlphaFadeOutAnimation(championUserNamePlaceholders.get(i), REVEAL_ANIM_TIME));
            }

            if (championUserPointPlaceholders.get(i) != null) {
                animations.add(AnimationHelper.buildAlphaFadeOutAnimation(championUserPointPlaceholders.get(i), REVEAL_ANIM_TIME));
            }

            if (proLabels.get(i) != null) {
                // The pro label fades in only for users with pro payment status; for other users
                // it keeps its state from the layout.
                if (user.getState().getPayment().isProStatus()) {
                    animations.add(AnimationHelper.buildAlphaFadeInAnimation(proLabels.get(i), REVEAL_ANIM_TIME));
                }
            }

            animations.add(AnimationHelper.buildAlphaFadeOutAnimation(lastWeekBestTitlePlaceholder, REVEAL_ANIM_TIME));
            animations.add(AnimationHelper.buildAlphaFadeInAnimation(lastWeekBestTitle, REVEAL_ANIM_TIME));
        }

        silverRoot.setBackground(getResources().getDrawable(R.drawable.bg_league_podium));
        bronzeRoot.setBackground(getResources().getDrawable(R.drawable.bg_league_podium));

        // All collected fades play together, and setDuration on the set gives each child the same
        // duration.
        if(animations.size() > 0) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));

            animatorSet.setDuration(REVEAL_ANIM_TIME);
            animatorSet.start();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden place still takes its space and the other
     * places keep their positions; goldFrame is hidden as well.
     */
    private void hidePodiumItem(int index) {
        goldFrame.setVisibility(INVISIBLE);
        championUserImages.get(index).setVisibility(INVISIBLE);
        championUserNames.get(index).setVisibility(INVISIBLE);
        championUserNamePlaceholders.get(index).setVisibility(INVISIBLE);
        championUserPoints.get(index).setVisibility(INVISIBLE);
        championUserPointPlaceholders.get(index).setVisibility(INVISIBLE);
        championUserPositionViews.get(index).setVisibility(INVISIBLE);
        championUserRootViews.get(index).setVisibility(INVISIBLE);
    }

    /**
     * Gives callers the container view for last week's position.
     */
    public FrameLayout getLastWeekPositionContainer() {
        return lastWeekPositionContainer;
    }
}
