/*
 * Shows a weekly league: a countdown to the end of the competition, the top users, the signed-in
 * user's own row and the previous champions on a podium. init() starts a shimmer placeholder.
 * bind() then fills every view from a LeagueDTO, stops the shimmer, fades the content in, marks
 * bindFinished and stamps the refresh time. refresh() fetches the league scope of the profile in
 * the background, and clearAndRebindUi() empties the containers before binding again;
 * leagueRefreshIsInProgress keeps at most one request running at a time. Follow events from the
 * bus update the follow flags on the held users. The fragment registers with the bus in onAttach
 * and unregisters in onDetach, where it also cancels the timer.
 */
package com.application.xeropan.profile.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.FriendFollowEventFromProfile;
import com.application.xeropan.core.event.FriendListModifiedEvent;
import com.application.xeropan.models.dto.LeagueDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.profile.controller.ProfilePageProvider;
import com.application.xeropan.profile.helper.LeagueInvoker;
import com.application.xeropan.profile.view.LeaguePodiumView;
import com.application.xeropan.profile.view.LeagueSelfUserView;
import com.application.xeropan.profile.view.LeagueSelfUserView_;
import com.application.xeropan.profile.view.LeagueUserItemView;
import com.application.xeropan.profile.view.LeagueUserItemView_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_legaue)
public class LeagueFragment extends Fragment {

    public static final String TAG = LeagueFragment.class.getSimpleName();

    /**
     * 3 × 60 × 1000 = 180000 ms must pass after the last bind before an unforced refresh is
     * allowed.
     */
    private static final long REFRESH_TIME = 3 * 60 * 1000;
    /**
     * Used both as the duration of each animator and as the duration of the whole set.
     */
    private static final int REVEAL_ANIM_TIME = 300;

    @ViewById
    protected LinearLayout remainingTimeContainer;
    @ViewById
    protected TextView remainingTime;
    @ViewById
    protected LinearLayout thisWeekBestContainer;
    @ViewById
    protected FrameLayout selfUserViewContainer;
    @ViewById
    protected FrameLayout selfUserSeparator;
    @ViewById
    protected ConstraintLayout leagueRoot;
    @ViewById
    protected LeaguePodiumView leaguePodiumView;
    @ViewById
    protected ShimmerFrameLayout leagueContentShimmer;
    @ViewById
    protected View remainingTimePlaceholder;
    @ViewById
    protected LinearLayout thisWeekBestContainerPlaceholder;
    @ViewById
    protected View thisWeekTitlePlaceholder;
    @ViewById
    protected TextView thisWeekTitle;
    @ViewById
    protected View gapAfterLeague;
    @Bean
    protected TooltipManager tooltipManager;

    @Bean
    protected WebServerService webServerService;

    private ShimmerLoader shimmerLoader;
    /**
     * Time of the last completed bind in wall-clock ms. Setting it to zero makes shouldRefresh
     * return true.
     */
    private long lastRefreshTimestamp;
    /**
     * Set by refresh() and cleared in the refreshLeague callbacks; while it is true, further
     * refresh calls are ignored.
     */
    private boolean leagueRefreshIsInProgress;
    /**
     * Written by bindThisWeekBestUsers and read afterwards by bind to choose visibility and
     * animations.
     */
    private boolean selfUserInTop10;

    private LeagueInvoker leagueInvoker;
    private LeagueSelfUserView selfUserView;
    private LeagueDTO league;
    /**
     * Stays false until the first bind, which blocks refresh() before any league data exists.
     */
    private boolean bindFinished;
    private CountDownTimer countDownTimer;
    private ProfilePageProvider listener;

    @AfterViews
    protected void init() {
        Log.d(TAG, "init: has been called");
        leagueInvoker = new LeagueInvoker(leagueRoot);
        shimmerLoader = new ShimmerLoader(leagueContentShimmer) {
            @Override
            protected void onLoading() {

            }

            @Override
            protected void onLoaded() {

            }
        };
        shimmerLoader.startLoading();
    }

    /**
     * Requires the injected views and a league with a user. Every call appends new rows to the
     * containers, so any rebind must empty them first, as clearAndRebindUi does.
     */
    public void bind(LeagueDTO leagueDTO) {
        Log.d(TAG, "prepare: has been called");
        league = leagueDTO;
        selfUserView = LeagueSelfUserView_.build(getContext());
        // Position -1 marks this as the standalone row, unlike the rows in the top list, which
        // pass index i.
        selfUserView.bind(league, -1, league.getUser().getPlacement());
        selfUserViewContainer.addView(selfUserView);
        // Each bind starts a new timer; countdown cancels the previous one first.
        countdown(league.getCompetitionEnds());
        if (leagueDTO.getPreviousChampions() != null && !leagueDTO.getPreviousChampions().isEmpty()) {
            leaguePodiumView.bind(leagueDTO.getPreviousChampions(), league.getUser().getId(), new LeagueInvoker.ScreenCallback() {
                @Override
                public void disableScreen() {
                    if (leagueInvoker != null) {
                        leagueInvoker.setScreenEnabled(false);
                    }
                }
            });
        } else {
            leaguePodiumView.setVisibility(View.GONE);
        }
        // Must run before the visibility check below, because it sets selfUserInTop10 and can hide
        // selfUserViewContainer.
        bindThisWeekBestUsers();
        bindLastWeekPlacement();
        if (!selfUserInTop10) {
            selfUserViewContainer.setVisibility(View.VISIBLE);
            selfUserSeparator.setVisibility(View.VISIBLE);
        } else {
            // When the user appears in the top list, the standalone row is already hidden; the
            // separator goes INVISIBLE so it still keeps its space.
            selfUserSeparator.setVisibility(View.INVISIBLE);
        }

        shimmerLoader.stopLoading();
        if (listener != null) {
            listener.viewBindingFinished(TAG);
        }
        // Placeholders fade out while the real views fade in, all at the same time.
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(AnimationHelper.buildAlphaFadeOutAnimation(thisWeekTitlePlaceholder, REVEAL_ANIM_TIME));
        animatorList.add(AnimationHelper.buildAlphaFadeOutAnimation(remainingTimePlaceholder, REVEAL_ANIM_TIME));
        animatorList.add(AnimationHelper.buildAlphaFadeOutAnimation(thisWeekBestContainerPlaceholder, REVEAL_ANIM_TIME));
        animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(thisWeekTitle, REVEAL_ANIM_TIME));
        animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(remainingTimeContainer, REVEAL_ANIM_TIME));
        animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(thisWeekBestContainer, REVEAL_ANIM_TIME));

        if (!selfUserInTop10) {
            animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(selfUserSeparator, REVEAL_ANIM_TIME));
        }

        if (animatorList.size() > 0) {
            AnimatorSet set = new AnimatorSet();
            // Every AnimationHelper builder must return an ObjectAnimator, because copying the
            // list into an ObjectAnimator[] throws ArrayStoreException for any other kind of
            // Animator.
            set.playTogether(animatorList.toArray(new ObjectAnimator[0]));
            set.setDuration(REVEAL_ANIM_TIME);
            set.start();
        }

        // Stamped at the end so the refresh window counts from the completed bind.
        lastRefreshTimestamp = System.currentTimeMillis();
        bindFinished = true;
    }

    /**
     * Shows the last-week container and its tooltip only when the DTO holds a non-empty position
     * and the podium exposes the container.
     */
    protected void bindLastWeekPlacement() {
        if (league != null) {
            String lastWeekPosition = league.getLastWeekPosition();
            if (leaguePodiumView != null && lastWeekPosition != null && !lastWeekPosition.isEmpty()) {
                FrameLayout frameLayout = leaguePodiumView.getLastWeekPositionContainer();
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                    tooltipManager.createTooltip(getContext(),
                            TooltipType.LEAGUE_LAST_WEEK_POSITION, frameLayout, lastWeekPosition);
                }
            }
        }
    }

    /**
     * Matches rows to the signed-in user by id. That user gets a LeagueSelfUserView with index i
     * and rank i + 1, so a user at index 2 shows rank 3. Every other user gets an item view tagged
     * TOP_USERS with position i; onFollowEvent uses that position to index back into topUsers.
     */
    protected void bindThisWeekBestUsers() {
        // Re-evaluated on every bind, a refresh may move the user out of the top list
        selfUserInTop10 = false;
        for (int i = 0; i < league.getTopUsers().size(); i++) {
            if (league.getUser().getId() == league.getTopUsers().get(i).getId()) {
                selfUserInTop10 = true;
                LeagueSelfUserView topSelfUserView = LeagueSelfUserView_.build(getContext());
                topSelfUserView.bind(league, i, i + 1);
                thisWeekBestContainer.addView(topSelfUserView);
                selfUserViewContainer.setVisibility(View.GONE);
            } else {
                LeagueUserItemView userItemView = LeagueUserItemView_.build(getContext());
                Log.d("UserCircleImage", "bindThisWeekBestUsers: position " + i);
                userItemView.bind(league.getTopUsers().get(i), i, ProfileFriendActivity.OpenFrom.TOP_USERS, new LeagueInvoker.ScreenCallback() {
                    @Override
                    public void disableScreen() {
                        if (leagueInvoker != null) {
                            leagueInvoker.setScreenEnabled(false);
                        }
                    }
                });
                thisWeekBestContainer.addView(userItemView);
            }
        }
    }

    /**
     * Does nothing while the views are not yet injected. Both containers are emptied because bind
     * only appends.
     */
    public void clearAndRebindUi(LeagueDTO leagueDTO) {
        if (thisWeekBestContainer != null && selfUserViewContainer != null) {
            thisWeekBestContainer.removeAllViews();
            selfUserViewContainer.removeAllViews();
            bind(leagueDTO);
        }
    }

    @UiThread
    public void countdown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once per second; a timer left from an earlier bind was cancelled above, so only
        // one timer updates the text.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Each unit is the total in that unit minus what the larger units already cover.
                // For 90061 s: days 1, hours 25 − 24 = 1, minutes 1501 − 1500 = 1, seconds 90061 −
                // 90060 = 1.
                long seconds = millisUntilFinished / 1000;

                final int days = (int) TimeUnit.SECONDS.toDays(seconds);
                final long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
                final long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
                final long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

                // The cast assumes the host activity is an XActivity; any other host throws
                // ClassCastException on the first tick.
                if (getActivity() != null) {
                    ((XActivity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (remainingTime != null) {
                                // Under one minute the text shows seconds only; otherwise it shows
                                // days, hours and minutes, with no seconds.
                                if (days == 0 && hours == 0 && minutes == 0) {
                                    remainingTime.setText(getResources().getString(R.string.LeagueExpandableView_time_sec, second));
                                } else {
                                    remainingTime.setText(getResources().getString(R.string.LeagueExpandableView_time, days, hours, minutes));
                                }
                            }
                        }
                    });
                }
            }

            // Nothing happens at zero, so the text keeps the value from the last tick.
            public void onFinish() {
            }

        }.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof ProfilePageProvider) {
            listener = (ProfilePageProvider) getParentFragment();
        }
        ServiceBus.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ServiceBus.unregister(this);
    }

    @Subscribe
    public void onFollowEvent(FriendFollowEventFromProfile event) {
        if (league != null) {
            List<UserDTO> userDTOS = league.getTopUsers();
            if (event.getOpenFrom().equals(ProfileFriendActivity.OpenFrom.TOP_USERS)) {
                userDTOS.get(event.getPosition()).setFollowed(!userDTOS.get(event.getPosition()).isFollowed());
            } else if (event.getOpenFrom().equals(ProfileFriendActivity.OpenFrom.PREVIOUS_WEEK)) {
                league.getPreviousChampions().get(event.getPosition()).setFollowed(!league.getPreviousChampions().get(event.getPosition()).isFollowed());
            } else {
                for (UserDTO item : userDTOS) {
                    if (event.getUserId() == item.getId()) {
                        item.setFollowed(event.isFollow());
                    }
                }
            }
        }
    }

    @Subscribe
    public void onFriendListModifiedEvent(FriendListModifiedEvent event) {
        if (league != null) {
            List<UserDTO> userDTOS = league.getTopUsers();
            for (UserDTO item : userDTOS) {
                if (event.getId() == item.getId()) {
                    item.setFollowed(event.isFollow());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leagueInvoker != null) {
            leagueInvoker.setScreenEnabled(true);
        }
        if (bindFinished) {
            if (lastRefreshTimestamp > 0) {
                lastRefreshTimestamp = 0;
            }
        }
    }

    /**
     * With a last bind at T, a refresh is due once now > T + 180000; a timestamp of zero makes any
     * current time qualify.
     */
    private boolean shouldRefresh(long now) {
        return now > lastRefreshTimestamp + REFRESH_TIME;
    }

    /**
     * Passing true skips the age check, but the fragment must still be added, already bound and
     * not waiting on an earlier request.
     */
    public void refresh(boolean refreshInProgress) {
        if (isAdded() && bindFinished && !leagueRefreshIsInProgress && (shouldRefresh(System.currentTimeMillis()) || refreshInProgress)) {
            leagueRefreshIsInProgress = true;
            refreshLeague();
        }
    }

    @Background
    public void refreshLeague() {
        webServerService.getProfileWithScopes(ProfileScopes.getForLeague(), new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                // The UI is rebound only while the fragment is still added; otherwise the result
                // is dropped.
                if (isAdded()) {
                    clearAndRebindUi(profileDTO.getLeague());
                    leagueRefreshIsInProgress = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                leagueRefreshIsInProgress = false;
            }
        });
    }

}
