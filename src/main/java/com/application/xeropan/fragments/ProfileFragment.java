/*
 * Shows a profile screen: the signed-in user's own when userId is 0, otherwise another user's
 * profile. For the own profile, init puts a header fragment into profileContainer and a loading
 * set of tab pages on the pager. startBinding then swaps in the full page set and installs a page
 * listener that binds each page lazily on its first selection and refreshes it on later
 * selections. While a page loads, a full-screen click trap swallows touches; it is lifted by
 * viewBindingFinished, failure paths and onResume. Event-bus subscriptions, live from onCreate to
 * onDestroy, rebind the screen after login and keep follow, purchase and classroom state in step.
 * Server calls use Retrofit callbacks whose failures open a retry dialog on the hosting XActivity.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.classroom.fragment.MyClassRoomsFragment;
import com.application.xeropan.classroom.model.ClassroomItemClickedEvent;
import com.application.xeropan.classroom.model.RefreshMyClassesEvent;
import com.application.xeropan.classroom.model.RefreshUnreadMessagesEvent;
import com.application.xeropan.classroom.model.ShowMyClassRoomsPageEvent;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.FriendFollowEventFromProfile;
import com.application.xeropan.core.event.LoggedInAndUpdateIslandEvent;
import com.application.xeropan.core.event.LoginAttemptEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.ProfileFriendEvent;
import com.application.xeropan.core.event.ProfileInfoOpenedEvent;
import com.application.xeropan.core.event.PurchaseFlowEvent;
import com.application.xeropan.core.event.UserLoggedInEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.game.BaseIslandActivity;
import com.application.xeropan.models.dto.FollowDTO;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.ProfileFriendsDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.ProfileLoginRecommendationController;
import com.application.xeropan.profile.controller.ProfilePageProvider;
import com.application.xeropan.profile.controller.ViewMeasureController;
import com.application.xeropan.profile.fragment.LeagueFragment;
import com.application.xeropan.profile.fragment.MyProgressFragment;
import com.application.xeropan.profile.fragment.UxFriendsFragment;
import com.application.xeropan.profile.helper.ProfileTabManager;
import com.application.xeropan.profile.view.ProfilePagerAdapter;
import com.application.xeropan.profile.view.ProfileViewPager;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.ux.dropdown.DropDownHelper_;
import com.application.xeropan.ux.dropdown.model.DropDownModel;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Used both as the own-profile tab in the main activity and as the body of a friend profile
 * screen; which one is chosen only by the userId argument.
 */
@EFragment(R.layout.fragment_profile_dev)
public class ProfileFragment extends XFragment implements ViewMeasureController, ProfilePageProvider, ProfileLoginRecommendationController {
    /**
     * A userId equal to this value selects the own-profile branch in init and startBinding; any
     * other value is treated as another user's id.
     */
    private static final int OWN_PROFILE = 0;
    private static final int SWIPE_INIT_DELAY = 500;
    /**
     * Used for the pager's off-screen page limit: the loading phase sets it minus one, the full
     * page set and a successful getProfile set it in full, so with at most five tabs every page
     * stays alive.
     */
    private static final int MAX_TABS_ON_PROFILE = 5;

    @ViewById
    protected SmartTabLayout smartTabLayout;
    /**
     * Only read on the other-user branch, where its name titles the bar and isFollowed sets the
     * follow button state.
     */
    @FragmentArg
    protected UserDTO user;
    /**
     * Also passed to getFriendProfile, follow and removeFriend and carried in follow events.
     */
    @FragmentArg
    protected int userId;
    /**
     * -1 means the position is unknown; the follow and unfollow buttons then only broadcast an
     * event and make no server call.
     */
    @FragmentArg
    protected int friendPositionInList = -1;
    /**
     * CONTACT_ACTIVITY also suppresses the follow and unfollow server calls; the value is copied
     * into every FriendFollowEventFromProfile sent from the title bar.
     */
    @FragmentArg
    protected ProfileFriendActivity.OpenFrom openFrom = ProfileFriendActivity.OpenFrom.NOT_LEAGUE;
    @ViewById
    protected ProfileViewPager profileViewPager;

    @Bean
    protected SessionManager sessionManager;

    @Bean
    protected ProfileTabManager profileTabManager;
    /**
     * Pager index last handled by the delayed page listener; getSelectedPage reads it, so it can
     * lag up to 300 ms behind the visible page.
     */
    int selectedPage;
    /**
     * Index applied with setCurrentItem at the end of startBinding; set by setNeededPageToSelect
     * and selectPage.
     */
    int neededPageToSelect;
    /**
     * Child fragment looked up in init; it may be null, so the own-profile branch checks it before
     * hiding it.
     */
    TitleBar titleBarFriend;

    @ViewById
    protected FrameLayout tabBarContainer;

    @ViewById
    protected FrameLayout profileContainer;
    /**
     * Overlay that, when visible and clickable, takes every touch through the empty clickTrap
     * handler, so the user cannot act on a page that is still binding.
     */
    @ViewById
    protected FrameLayout clickTrap;

    @ViewById
    protected FrameLayout notchContainer;

    boolean tabStyleChangeInProgress;
    /**
     * Guards the body of startBinding so it runs once per cycle; login, setNewUserForRefresh,
     * island login and setInitFlagsForReloadClassrooms clear it to force a full rebind.
     */
    boolean isInitialized = false;
    /**
     * Set when a LoggedInAndUpdateIslandEvent starts a rebind, so repeats of that event are
     * ignored until the next onResume clears it.
     */
    protected boolean needToRebind = false;
    boolean isLoginTouchedByUser = false;
    /**
     * Created and committed only when the field is null; onActivityResult forwards to this field,
     * while the rest of the class looks the header up again through getProfileResultFragment.
     */
    protected UXProfileResultFragment profileResult;
    protected boolean initiallyLoggedIn, isFriendProfile;
    /**
     * Set by viewBindingFinished for the My Progress tag; decides between a full getProfile and
     * the lighter results-only refresh.
     */
    boolean isMyProgressFirstBinded = false;
    /**
     * True while a My Progress request is in flight; both callbacks of getProfile and
     * refreshMyResults clear it so the next selection can ask again.
     */
    boolean isMyProgressSelected = false;
    boolean isStudentGroupFirstBinded = false;
    boolean isLeagueSelected = false;
    boolean isLeagueFirstBinded = false;
    /**
     * Set when the profile info screen opens; the next onResume returns early and skips the
     * refresh once.
     */
    boolean refreshNotAllowed = false;
    boolean isNotificationsFirstBinded = false;

    //CLASSROOMS
    boolean isClassroomsFirstBinded = false;
    //end

    int profilePagerHeight;
    /**
     * Replaced as a whole, never mutated: init installs the loading or other-user set,
     * startBinding the full set.
     */
    protected ProfilePagerAdapter adapter;
    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems pages;
    /**
     * Set by a purchase flow event; the next onResume consumes it and skips refreshLayout once.
     */
    private boolean purchaseFlowStarted;
    @InstanceState
    protected float previousPercentage = -1.0f;

    /**
     * Last valid response of getProfile, null until the first success; refreshLayout, the pro
     * status handler and the follow handler read it.
     */
    protected ProfileDTO profile;

    @ViewById
    protected AutofitTextView settingButton;
    @ViewById
    protected CircularProgressView settingsLoading;
    @ViewById
    protected ImageView settingArrow;
    @ViewById
    protected ConstraintLayout settingsContainer;
    /**
     * Blocks a second settings launch until onResume calls hideLoading.
     */
    boolean openSettingsInProgress;

    /**
     * The counterpart is disableClickTrap, normally reached through the 500 ms delay of
     * hideClickTrap.
     */
    private void enableClickTrap(){
        clickTrap.setVisibility(View.VISIBLE);
        clickTrap.setFocusable(true);
        clickTrap.setClickable(true);
    }

    /**
     * The index comes from the tab manager and the fragment from the adapter on the pager, so both
     * must describe the same page list. Returns null when the tag is not in the current set or the
     * adapter is not a ProfilePagerAdapter.
     */
    final Fragment getPageForTag(String tag) {
        Integer pageIndex = profileTabManager.getPageIndexForFragmentTag(tag);
        if (pageIndex != null) {
            if (profileViewPager != null && profileViewPager.getAdapter() instanceof ProfilePagerAdapter){
                ProfilePagerAdapter adapter= (ProfilePagerAdapter) profileViewPager.getAdapter();
                return adapter.getPage(pageIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Uses the stored selectedPage rather than the pager's current item, so right after a swipe it
     * still returns the previous page.
     */
    private Fragment getSelectedPage(){
        if (profileViewPager != null && profileViewPager.getAdapter() != null) {
            // The cast holds because every adapter this class installs is a ProfilePagerAdapter.
            Fragment selectedPage = ((ProfilePagerAdapter)profileViewPager.getAdapter()).getPage(this.selectedPage);
            return selectedPage;
        } else {
            return null;
        }
    }

    /**
     * Other-user screen: tab bar, header and settings are hidden, the friend title bar carries a
     * follow button, and the pager shows the other-user page set with no visible tab strip.
     */
    private void initScreenForOtherUsersProfile() {
        tabBarContainer.setVisibility(View.GONE);
        profileContainer.setVisibility(View.GONE);
        settingsContainer.setVisibility(View.GONE);
        isFriendProfile = true;

        // Falls back to an empty title when the user has no name.
        String title = "";
        if (user.getName() != null) {
            title = user.getName();
        }
        titleBarFriend.init(getActivity(), title);
        titleBarFriend.showFriendButton(user.isFollowed());
        titleBarFriend.listenToFriendButton(new TitleBar.FriendButtonListener() {
            @Override
            public void addFriendPushed() {
                //For refresh icons on my Profile League fragment
                ServiceBus.triggerEvent(new FriendFollowEventFromProfile(true, friendPositionInList, userId, openFrom));
                if (friendPositionInList != -1 && !openFrom.equals(ProfileFriendActivity.OpenFrom.CONTACT_ACTIVITY)) {
                    addFriend();
                }
            }

            @Override
            public void removeFriendPushed() {
                //For refresh icons on my Profile League fragment
                ServiceBus.triggerEvent(new FriendFollowEventFromProfile(false, friendPositionInList, userId, openFrom));
                if (friendPositionInList != -1 && !openFrom.equals(ProfileFriendActivity.OpenFrom.CONTACT_ACTIVITY)){
                    removeFriend();
                }
            }
        });
        // The difference of the two title bar heights minus 5 px is set as the pager's top margin,
        // so pages start just below the friend title bar.
        int bottomMargin = (int)(getResources().getDimension(R.dimen.ux_title_bar_height) - getResources().getDimension(R.dimen.ux_profile_animation_title_bar_height) - 5);
        ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) profileViewPager.getLayoutParams();
        clp.setMargins(0, bottomMargin, 0, 0);
        // No page listener is installed on this branch, so pages are not bound lazily;
        // fetchFriendProfile binds the My Progress page directly.
        pages = profileTabManager.getPagesForOtherUsersProfile(getXActivity());
        adapter = new ProfilePagerAdapter(getChildFragmentManager(), pages);
        profileViewPager.setAdapter(adapter);
        smartTabLayout.setVisibility(View.GONE);
        fetchFriendProfile();
    }

    /**
     * First, loading phase of the own profile; startBinding replaces the pages set here with the
     * full set.
     */
    private void initScreenForOwnProfile() {
        profileViewPager.setSwipeable(true);
        if(titleBarFriend != null && titleBarFriend.getView() != null){
            titleBarFriend.getView().setVisibility(View.GONE);
        }

        initiallyLoggedIn = app.getCurrentUser().shouldDisplayAuth();
        // The header fragment is added only once per field lifetime; later inits keep the existing
        // one.
        if (profileResult == null) {
            profileResult = UXProfileResultFragment_.builder().build();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.profileContainer, profileResult);
            transaction.commit();
        }
        // Page set for the loading state, built from the current user; the pager keeps one fewer
        // page off screen than in the full phase.
        pages = profileTabManager.getPagesForProfileLoading(getXActivity(), app.getCurrentUser());
        adapter = new ProfilePagerAdapter(getChildFragmentManager(), pages);
        profileViewPager.setAdapter(adapter);
        profileViewPager.setOffscreenPageLimit(MAX_TABS_ON_PROFILE-1);
        smartTabLayout.setViewPager(profileViewPager);

        // Runs once on the first layout pass and then removes itself; only on devices reported as
        // notched is the container's height set to the notch height.
        notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(notchContainer != null){
                    notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (UiUtils.hasNotch(getActivity())) {
                        int notchHeight = UiUtils.getNotchHeight(getActivity());
                        ViewGroup.LayoutParams layoutParams = notchContainer.getLayoutParams();
                        layoutParams.height = notchHeight;
                    }
                }
            }
        });
    }

    /**
     * profilePagerHeight is the pager's measured height minus the 52sdp dimension, for example
     * 1200 px minus 150 px gives 1050 px. It stays 0 until the first layout pass and is later
     * handed to NotificationsFragment.bind.
     */
    private void measureProfilePager() {
        profileViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                profilePagerHeight = profileViewPager.getMeasuredHeight() - Math.round(getResources().getDimension(R.dimen._52sdp));
                profileViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Runs once views are injected: pick the screen branch, adjust tab padding, and measure the
     * pager on its first layout.
     */
    @AfterViews
    protected void init() {
        titleBarFriend = (TitleBar) getChildFragmentManager().findFragmentById(R.id.titleBarFriend);
        if (titleBarFriend != null) {
            titleBarFriend.setBackIcon(R.drawable.bezaras);
        }
        if (userId == OWN_PROFILE){
            initScreenForOwnProfile();
        } else{
            initScreenForOtherUsersProfile();
        }
        // Has an effect only if the page set just installed holds both My Progress and
        // Notifications; startBinding calls it again for the full set.
        setTabLayoutMargins();
        measureProfilePager();
    }

    /**
     * First selection before the page has bound runs the full getProfile; once bound, only the
     * results scope is fetched. isMyProgressSelected keeps a second request from starting while
     * one is in flight.
     */
    private void onMyProgressFragmentSelected() {
        trackPageSelectionWithAnalytics("Progress");
        if(!isMyProgressFirstBinded && !isMyProgressSelected){
            isMyProgressSelected = true;
            getProfile();
        }
        if(isMyProgressFirstBinded && !isMyProgressSelected){
            isMyProgressSelected = true;
            refreshMyResults();
        }
    }

    /**
     * Fetches only the RESULTS scope and hands a valid response to the My Progress page's
     * refreshMyProgress; an invalid response is dropped silently.
     */
    @Background
    protected void refreshMyResults(){
        webServerService.getProfileWithScopes(ProfileScopes.getForCustomScopes(ProfileScopes.Scopes.RESULTS), new Callback<ProfileDTO>() {
            @Override
            public void success(final ProfileDTO profileDTO, Response response2) {
                // Cleared first on each path so the next selection can ask again even if binding
                // fails.
                isMyProgressSelected = false;
                if(profileDTO != null && profileDTO.isValid()) {
                    if (getPageForTag(MyProgressFragment.TAG) != null) {
                        ((MyProgressFragment) getPageForTag(MyProgressFragment.TAG)).refreshMyProgress(profileDTO);
                    }
                }
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                isMyProgressSelected = false;
                // The dialog text is the cause's toString, or empty when there is no error or
                // cause.
                String msg = retrofitError != null && retrofitError.getCause() != null ? retrofitError.getCause().toString() : "";
                // handleError lives on XActivity, so with any other host the failure is dropped
                // without a dialog.
                if (!(getActivity() instanceof XActivity)) {
                    return;
                }
                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        // Retry runs only while the fragment is still attached to an activity.
                        if (isAdded()) {
                            refreshMyResults();
                        }
                    }
                }));
            }
        });
    }

    /**
     * For an isDktMember session, or once the page has been bound, each selection only refreshes;
     * otherwise the first selection raises the click trap and binds the page.
     */
    private void onFriendsFragmentSelected() {
        trackPageSelectionWithAnalytics("Friends");
        if (isStudentGroupFirstBinded || sessionManager.isDktMember()) {
            if(getPageForTag(UxFriendsFragment.TAG) != null) {
                ((UxFriendsFragment) getPageForTag(UxFriendsFragment.TAG)).refresh();
            }
        } else {
            isStudentGroupFirstBinded = true;
            enableClickTrap();
            ((UxFriendsFragment) getPageForTag(UxFriendsFragment.TAG)).bindFragment();
        }
    }

    /**
     * Returns at once when the current page set has no classrooms page. First selection binds
     * under the click trap; later ones refresh and mark the page to reload, which onStop turns off
     * again.
     */
    private void onMyClassroomsFragmentSelected() {
        trackPageSelectionWithAnalytics("My Classrooms");
        Fragment fragment = getPageForTag(MyClassRoomsFragment.TAG);
        if (!(fragment instanceof MyClassRoomsFragment)) {
            return;
        }
        if (isClassroomsFirstBinded) {
            MyClassRoomsFragment myClassRoomsFragment = (MyClassRoomsFragment) fragment;
            myClassRoomsFragment.refresh();
            myClassRoomsFragment.setHasToReload(true);
        } else {
            isClassroomsFirstBinded = true;
            enableClickTrap();
            MyClassRoomsFragment myClassRoomsFragment = (MyClassRoomsFragment) fragment;
            myClassRoomsFragment.bind();
        }
    }
    /**
     * First selection raises the trap and starts fetchLeague, with isLeagueSelected blocking
     * repeats until the request ends; after the first bind a selection calls refresh(false), while
     * refreshLayout uses refresh(true).
     */
    private void onLeagueFragmentSelected() {
        trackPageSelectionWithAnalytics("Weekly Contest");
        if (!isLeagueFirstBinded) {
            if (!isLeagueSelected){
                isLeagueSelected = true;
                enableClickTrap();
                fetchLeague();
            }
        } else if(getPageForTag(LeagueFragment.TAG) != null) {
            ((LeagueFragment) getPageForTag(LeagueFragment.TAG)).refresh(false);
        }
    }

    /**
     * First selection binds with the measured pager height, later ones refresh; each selection
     * also hides the profile badge when the host is a BaseIslandActivity.
     */
    private void onNotificationsFragmentSelected() {
        try {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.TAB_PROFILE.setAction("Notifications"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isNotificationsFirstBinded) {
            isNotificationsFirstBinded = true;
            enableClickTrap();
            ((NotificationsFragment) getPageForTag(NotificationsFragment.TAG)).bind(profilePagerHeight);
        } else {
            ((NotificationsFragment) getPageForTag(NotificationsFragment.TAG)).refreshNotifications();
        }
        if (getXActivity() instanceof BaseIslandActivity) {
            ((BaseIslandActivity)getXActivity()).setProfileBadgeVisibility(false);
        }
    }

    /**
     * Analytics failures are printed and ignored so tab handling goes on.
     */
    private void trackPageSelectionWithAnalytics(String pageName) {
        try {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.TAB_PROFILE.setAction(pageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the side padding to the left of the My Progress tab title and the right of the
     * Notifications tab title; nothing changes unless both pages are present.
     */
    private void setTabLayoutMargins(){
        int padding = Math.round(getResources().getDimension(R.dimen.ux_tab_layout_side_padding));
        if(getPageForTag(MyProgressFragment.TAG) != null && getPageForTag(NotificationsFragment.TAG)!= null) {
            View myProgressTitle = smartTabLayout.getTabAt(profileTabManager.getPageIndexForFragmentTag(MyProgressFragment.TAG)).findViewById(R.id.title);
            View notificationsTitle = smartTabLayout.getTabAt(profileTabManager.getPageIndexForFragmentTag(NotificationsFragment.TAG)).findViewById(R.id.title);

            myProgressTitle.setPadding(padding, myProgressTitle.getPaddingTop(), myProgressTitle.getPaddingRight(),
                    myProgressTitle.getPaddingBottom());

            notificationsTitle.setPadding(notificationsTitle.getPaddingLeft(), notificationsTitle.getPaddingTop(), padding,
                    notificationsTitle.getPaddingBottom());
        }
    }

    /**
     * Called from onResume for an initialized screen: rebinds the header once a profile is loaded,
     * then refreshes only the page that was last selected.
     */
    private void refreshLayout() {

        if (getProfileResultFragment() != null && profile != null) {
            // The current user itself is changed and passed on, not a copy.
            UserDTO clone = resetUserOldLevelParams(app.getCurrentUser());
            getProfileResultFragment().bind(clone.buildProfileFragmentVM(),true, true);
        }

        if (getSelectedPage() instanceof MyProgressFragment) {
            getProfile();
        }

        if (getSelectedPage() instanceof LeagueFragment) {
            ((LeagueFragment) getPageForTag(LeagueFragment.TAG)).refresh(true);
        }

        if (isStudentGroupFirstBinded && getSelectedPage() instanceof UxFriendsFragment) {
            ((UxFriendsFragment) getPageForTag(UxFriendsFragment.TAG)).refresh();
        }

        if (isNotificationsFirstBinded && getSelectedPage() instanceof NotificationsFragment) {
            ((NotificationsFragment) getPageForTag(NotificationsFragment.TAG)).refreshNotifications();
        }
    }

    /**
     * Sets the new image URL on the profile's user, on the league's user, and on every top user or
     * previous champion whose id matches the league user's; without a league user the lists are
     * left alone.
     */
    private void refreshLeagueAvatars(String profileImgUrl) {
        int authenticatedUserId;
        if (profile.getUser() != null) {
            profile.getUser().setProfileImageUrl(profileImgUrl);
        }
        if (profile.getLeague() != null && profile.getLeague().getUser() != null) {
            profile.getLeague().getUser().setProfileImageUrl(profileImgUrl);
            authenticatedUserId = profile.getLeague().getUser().getId();
        } else {
            return;
        }
        if (profile.getLeague().getTopUsers() != null) {
            for (UserDTO user : profile.getLeague().getTopUsers()) {
                if (user.getId() == authenticatedUserId) {
                    user.setProfileImageUrl(profileImgUrl);
                }
            }
        }
        if (profile.getLeague().getPreviousChampions() != null) {
            for (UserDTO user : profile.getLeague().getPreviousChampions()) {
                if (user.getId() == authenticatedUserId) {
                    user.setProfileImageUrl(profileImgUrl);
                }
            }
        }
    }

    /**
     * Sets old level to 0 and old rank to null on the given object and returns that same object;
     * getLevel must not return null.
     */
    private UserDTO resetUserOldLevelParams(UserDTO userDTO) {
        userDTO.getLevel().setOldLevel(0);
        userDTO.getLevel().setOldRank(null);
        return userDTO;
    }

    /**
     * Second phase of the own profile, run once per isInitialized cycle: header binding, profile
     * fetch, full page set, page listener and initial page selection. For another user it only
     * fetches that profile again.
     */
    @Override
    public void startBinding() {
        super.startBinding();

        // Returns before isInitialized is set, so a later call can still do the work.
        if (app == null) {
            return;
        }

        if (!isInitialized) {
            isInitialized = true;

            // Cleared so each page is bound again on its next selection.
            isStudentGroupFirstBinded = false;
            isLeagueFirstBinded = false;
            isNotificationsFirstBinded = false;
            isClassroomsFirstBinded = false;

            // The trap stays up until a page reports viewBindingFinished or a failure path hides
            // it.
            enableClickTrap();

            UserDTO clone = resetUserOldLevelParams(app.getCurrentUser());
            if (getProfileResultFragment() != null) {
                getProfileResultFragment().bind(clone.buildProfileFragmentVM(),true, false);
            }

            if(userId == OWN_PROFILE){
                getProfile();
                pages = profileTabManager.getPagesForProfile(getXActivity(), app.getCurrentUser());
                adapter = new ProfilePagerAdapter(getChildFragmentManager(), pages);
                profileViewPager.setAdapter(adapter);
                // With the full set every page is kept alive, so bound pages survive swipes.
                profileViewPager.setOffscreenPageLimit(MAX_TABS_ON_PROFILE);
                smartTabLayout.setViewPager(profileViewPager);
                smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        Log.d("TAG", "onPageScrolled: ");
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        // Selection is handled 300 ms later on the main thread; handlePageSelected
                        // therefore rechecks isAdded and the pager, as the fragment may be gone by
                        // then.
                        new Handler().postDelayed(() -> handlePageSelected(position), 300);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        Log.d("TAG", "onPageScrollStateChanged: ");
                    }

                    public void handlePageSelected(int position) {
                        if (isAdded() && profileViewPager != null && profileViewPager.getAdapter() != null) {
                            // The only place selectedPage changes; the type checks below each
                            // match one kind of page and route to its selection handler.
                            selectedPage = position;
                            if (getSelectedPage() instanceof MyProgressFragment) {
                                onMyProgressFragmentSelected();
                            }
                            if (getSelectedPage() instanceof UxFriendsFragment) {
                                onFriendsFragmentSelected();
                            }
                            if (getSelectedPage() instanceof LeagueFragment) {
                                onLeagueFragmentSelected();
                            }
                            if (getSelectedPage() instanceof MyClassRoomsFragment) {
                                onMyClassroomsFragmentSelected();
                            }
                            if (getSelectedPage() instanceof NotificationsFragment) {
                                onNotificationsFragmentSelected();
                            }
                            tabStyleChangeInProgress = !tabStyleChangeInProgress;
                        }
                    }
                });

                // ViewPager fires onPageSelected only when the index differs from the current
                // item, so selecting the item already shown runs no page handler.
                profileViewPager.setCurrentItem(neededPageToSelect);

                setTabLayoutMargins();
            } else {
                // Other users' profiles are refetched instead of rebuilding pages.
                fetchFriendProfile();
            }
        }
    }

    /**
     * Pages report here when their binding is done; for My Progress the header stops shimmering
     * and later selections use the lighter refresh. Any tag lifts the click trap after a delay.
     */
    @Override
    public void viewBindingFinished(String fragmentTag) {
        if(fragmentTag.equals(MyProgressFragment.TAG)) {
            if (getProfileResultFragment() != null) {
                getProfileResultFragment().stopShimming();
            }
            isMyProgressFirstBinded = true;
        }
        hideClickTrap();
    }

    public UserDTO getUser() {
        return user;
    }

    /**
     * Takes the user changed elsewhere (a class joined, points earned); the header and the pages
     * are bound again from the start with it.
     */
    public void setNewUserForRefresh(UserDTO user) {
        // If the fragment is detached or has no view yet, only the flag is cleared and the next
        // startBinding call does the rebind.
        this.user = user;
        isInitialized = false;
        if (isAdded() && profileViewPager != null) {
            startBinding();
        }
    }

    /**
     * The pager check serves as a sign that views have been injected, since clickTrap is read
     * without its own check.
     */
    public void disableClickTrap(){
        if(profileViewPager != null){
            clickTrap.setVisibility(View.GONE);
            clickTrap.setFocusable(false);
            clickTrap.setClickable(false);
        }
    }
    /**
     * Lifts the trap 500 ms later and only if the fragment is still attached to an XActivity, so a
     * late call after teardown changes nothing.
     */
    public void hideClickTrap(){
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if(isAdded() && getActivity() instanceof XActivity) {
                disableClickTrap();
            }
        }, 500);
    }

    public void dismissClickTrap(){
        hideClickTrap();
    }

    /**
     * Fetches the league scope; success binds the league page with profileDTO.getLeague() and
     * leaves lifting the trap to viewBindingFinished.
     */
    @Background
    public void fetchLeague(){
        webServerService.getProfileWithScopes(ProfileScopes.getForLeague(), new Callback<ProfileDTO>() {
            @Override
            public void success(final ProfileDTO profileDTO, final Response response) {
                // Flags change only while attached; the bound flag switches later selections to
                // refresh(false).
                if(isAdded()) {
                    isLeagueFirstBinded = true;
                    isLeagueSelected = false;
                    ((LeagueFragment) getPageForTag(LeagueFragment.TAG)).bind(profileDTO.getLeague());
                }
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                String msg = retrofitError != null && retrofitError.getCause() != null ? retrofitError.getCause().toString() : "";
                if (!(getActivity() instanceof XActivity)) {
                    return;
                }
                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (isAdded()) {
                            fetchLeague();
                        }
                    }
                }));
                // Cleared after the dialog is shown, so selecting the tab again also retries,
                // besides the dialog's retry button.
                isLeagueSelected = false;
                hideClickTrap();
            }
        });
    }

    /**
     * Loads another user's profile and binds it into the My Progress page as a friend profile;
     * invalid responses and failures both show a retry dialog.
     */
    @Background
    public void fetchFriendProfile(){
        webServerService.getFriendProfile(userId, new Callback<ProfileDTO>() {
            @Override
            public void success(final ProfileDTO profileDTO, final Response response) {
                if(isAdded()) {
                    // The trap is hidden at once here, not after the usual delay.
                    clickTrap.setVisibility(View.GONE);
                    if (profileDTO != null && profileDTO.isValid() ) {
                        if (getPageForTag(MyProgressFragment.TAG) == null) {
                            // The page may not be created by the adapter yet, so the same success
                            // handling is posted to the pager's queue and retried until the page
                            // exists.
                            profileViewPager.post(() -> success(profileDTO, response));
                            return;
                        }
                        ((MyProgressFragment)getPageForTag(MyProgressFragment.TAG)).setFriendProfile(true);
                        ((MyProgressFragment)getPageForTag(MyProgressFragment.TAG)).bind(profileDTO);
                    } else {
                        if (getActivity() instanceof XActivity) {
                            // Uses the server's error message when present, else an empty text.
                            String errorMessage = "";
                            if (profileDTO != null && profileDTO.getErrorMessage() != null){
                                errorMessage = profileDTO.getErrorMessage();
                            }
                            getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR,
                                    new DialogErrorMessageAdapter() {
                                        @Override
                                        public void onRetry() {
                                            if (isAdded()) {
                                                fetchFriendProfile();
                                            }
                                        }
                                    }));
                        }
                    }
                }
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                if(isAdded() && getActivity() instanceof XActivity) {
                    clickTrap.setVisibility(View.GONE);
                    String msg = retrofitError != null && retrofitError.getCause() != null ? retrofitError.getCause().toString() : "";
                    getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR,
                            new DialogErrorMessageAdapter() {
                                @Override
                                public void onRetry() {
                                    if (isAdded()) {
                                        fetchFriendProfile();
                                    }
                                }
                            }));
                }
            }
        });

    }

    /**
     * Loads the progress scope for the own profile; a valid response becomes the cached profile,
     * replaces the app's user and is bound into My Progress.
     */
    @Background
    public void getProfile() {
        webServerService.getProfileWithScopes(ProfileScopes.getForProfileProgress(), new Callback<ProfileDTO>() {
            @Override
            public void success(final ProfileDTO profileDTO, final Response response) {
                // An invalid response lifts the click trap and clears isMyProgressSelected, so
                // selecting My Progress again asks again.
                if (profileDTO != null && profileDTO.isValid()) {
                    profile = profileDTO;
                    // The app-wide user is replaced with the fresh one, so later header binds read
                    // these values.
                    app.setUser(profileDTO.getUser());
                    if (profileViewPager != null) {
                        // Raises the limit from the loading phase's lower value.
                        profileViewPager.setOffscreenPageLimit(MAX_TABS_ON_PROFILE);
                    }
                    // The instanceof test also covers a null page.
                    if (getPageForTag(MyProgressFragment.TAG) instanceof MyProgressFragment) {
                        ((MyProgressFragment) getPageForTag(MyProgressFragment.TAG)).bind(profile);
                    }
                } else {
                    hideClickTrap();
                }
                // Cleared on both outcomes of a response so the next selection can fetch again.
                isMyProgressSelected = false;
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                String msg = retrofitError != null && retrofitError.getCause() != null ? retrofitError.getCause().toString() : "";
                if (!(getActivity() instanceof XActivity)) {
                    return;
                }
                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (isAdded()) {
                            getProfile();
                        }
                    }
                }));
                // Reset after the dialog so the tab can be reselected; the trap is lifted as no
                // page will report binding.
                isMyProgressSelected = false;
                hideClickTrap();
            }
        });
    }

    /**
     * Looked up in the container on each call, so it returns whichever header fragment is attached
     * now, or null.
     */
    public UXProfileResultFragment getProfileResultFragment() {
        return (UXProfileResultFragment) (getChildFragmentManager().findFragmentById(R.id.profileContainer));
    }

    @Override
    public void viewMeasured() {
    }

	/**
	 * Each resume lifts the trap after its delay. A pending refreshNotAllowed skips everything
	 * else once; otherwise the settings spinner is reset and, unless a purchase flow just ran, the
	 * friends page shows loading and the layout is refreshed.
	 */
	@Override
	public void onResume() {
		super.onResume();

        hideClickTrap();
        if(refreshNotAllowed) {
            refreshNotAllowed = false;
            return;
        }
        hideLoading();
		if (isInitialized) {

            if (purchaseFlowStarted) {
                purchaseFlowStarted = false;
            } else {
                if(getPageForTag(UxFriendsFragment.TAG) != null) {
                    ((UxFriendsFragment) getPageForTag(UxFriendsFragment.TAG)).setLoading(true);
                }
                refreshLayout();
            }
		}

        // Reopens onLoggedInAndUpdateIslandEvent for the next event.
        if (needToRebind) {
            needToRebind = false;
        }
	}

    /**
     * Resets the touch flag and stops the header shimmer.
     */
    @Override
    public void loginFailed() {
        isLoginTouchedByUser = false;
        if(getProfileResultFragment() != null) {
            getProfileResultFragment().stopShimming();
        }
    }

    /**
     * Only records that the user acted on the login prompt; the listener is not used.
     */
    @Override
    public void closeLoginRecommendation(LoginAnimationListener animationListener) {
        isLoginTouchedByUser = true;
    }

    /**
     * Broadcasts the PROFILE login context, which this fragment's own UserLoggedInEvent handler
     * ignores, then forces a full rebind.
     */
    @Override
    public void userLoggedIn() {
        ServiceBus.triggerEvent(new UserLoggedInEvent(UserLoggedInEvent.LoginContext.PROFILE));

        isInitialized = false;
        startBinding();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events can arrive while the view is
        // gone; several handlers check isAdded or view fields for that reason.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view; getPageForTag depends on the tab manager, and init builds the
        // page lists again for a new view.
        profileTabManager.clear();
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event){
        // Updates the cached profile's pro status in place; user, state and payment must be
        // present.
        if(isAdded() && profile != null) {
            profile.getUser().getState().getPayment().setProStatus(event.isUserPro());
        }
    }

    @Subscribe
    public void onPurchaseFlowStartedEvent(PurchaseFlowEvent event) {
        if (event != null) {
            purchaseFlowStarted = true;
        }
    }

    @Subscribe
    public void onLoginAttemptEvent(LoginAttemptEvent event) {
        // A successful login attempt is handled like userLoggedIn: broadcast, then full rebind.
        if (event.getState().equals(LoginAttemptEvent.State.SUCCESS)) {
            ServiceBus.triggerEvent(new UserLoggedInEvent(UserLoggedInEvent.LoginContext.PROFILE));

            isInitialized = false;
            startBinding();
        }
    }

    @Subscribe
    public void onLoggedInAndUpdateIslandEvent(LoggedInAndUpdateIslandEvent event) {
        // Only the first such event until the next onResume triggers a rebind.
        if (!needToRebind) {
            needToRebind = true;
            userLoggedIn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 745, 69 and 747 go to the header fragment field; others go to the login
        // fragment of the selected My Progress or Friends page, if it has one.
        if ((requestCode == 745 || requestCode == 69 || requestCode == 747)) {
            profileResult.onActivityResult(requestCode, resultCode, data);
        } else if(getSelectedPage() instanceof MyProgressFragment){
            if (((MyProgressFragment)getPageForTag(MyProgressFragment.TAG)).getLoginFragment() != null) {
                ((MyProgressFragment)getPageForTag(MyProgressFragment.TAG)).getLoginFragment().onActivityResult(requestCode, resultCode, data);
            }
        } else if (getSelectedPage() instanceof UxFriendsFragment){
            if (((UxFriendsFragment)getPageForTag(UxFriendsFragment.TAG)).getLoginFragment() != null) {
                ((UxFriendsFragment)getPageForTag(UxFriendsFragment.TAG)).getLoginFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * The next startBinding rebuilds everything and binds the classrooms page afresh on its next
     * selection.
     */
    public void setInitFlagsForReloadClassrooms() {
        isClassroomsFirstBinded = false;
        isInitialized = false;
    }

    public void setNeededPageToSelect(String fragmentTag) {
        // Ignored for a tag the tab manager doesn't know; the index is used at the next
        // startBinding.
        if (profileTabManager != null && profileTabManager.getPageIndexForFragmentTag(fragmentTag) != null) {
            neededPageToSelect = profileTabManager.getPageIndexForFragmentTag(fragmentTag);
        }
    }

    public void selectPage(String fragmentTag) {
        if (profileViewPager != null) {
            // Moves the pager now and also keeps the index for the next startBinding.
            neededPageToSelect = profileTabManager.getPageIndexForFragmentTag(fragmentTag);
            profileViewPager.setCurrentItem(neededPageToSelect);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onClassroomItemClickedEvent(ClassroomItemClickedEvent event) {
        // Blocks touches while the clicked classroom item is handled; onResume lifts the trap
        // later.
        enableClickTrap();
    }

    @Subscribe
    public void onRefreshMyClassesEvent(RefreshMyClassesEvent event) {
        // Forwards the new class list only when the classrooms page was bound and is the selected
        // page.
        if (isClassroomsFirstBinded && getSelectedPage() instanceof MyClassRoomsFragment) {
            ((MyClassRoomsFragment)getPageForTag(MyClassRoomsFragment.TAG)).updateUi(event.getClassRooms());
        }
    }
    //end CLASSROOM

    public void addFriend(){
        // Logs ADD_FRIENDS, then follows userId on the server; success needs no handling, failure
        // offers a retry dialog.
        try {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.ADD_FRIENDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webServerService.follow(userId, new Callback<FollowDTO>() {
            @Override
            public void success(final FollowDTO followDTO, final Response response) {
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                String msg = retrofitError != null && retrofitError.getCause() != null ? retrofitError.getCause().toString() : "";
                if (!(getActivity() instanceof XActivity)) {
                    return;
                }
                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if(isAdded()) {
                            addFriend();
                        }
                    }
                }));
            }
        });
    }

    public void removeFriend(){
        // Unfollows the user shown on this screen; the overload taking a ProfileFriendEvent
        // removes a friend chosen from the friends list.
        webServerService.removeFriend(userId, new Callback<ProfileFriendsDTO>() {
            @Override
            public void success(final ProfileFriendsDTO profileDTO, final Response response) {

            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                String msg = retrofitError != null && retrofitError.getCause() != null ? retrofitError.getCause().toString() : "";
                if (!(getActivity() instanceof XActivity)) {
                    return;
                }
                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if(isAdded()){
                            removeFriend();
                        }
                    }
                }));

            }
        });
    }

    @Subscribe
    public void onFollowEvent(final FriendFollowEventFromProfile event) {
        // Updates the followed flag in the cached league lists only before the league page is
        // bound, so its first bind shows the new state.
        if(!isLeagueFirstBinded){
            if(profile != null && profile.getLeague() != null){
                if (profile.getLeague().getTopUsers() != null) {
                    for(UserDTO ud : profile.getLeague().getTopUsers()){
                        if(event.getUserId() == ud.getId()) {
                            ud.setFollowed(event.isFollow());
                        }
                    }
                }
                if (profile.getLeague().getPreviousChampions() != null) {
                    for(UserDTO ud : profile.getLeague().getPreviousChampions()){
                        if(event.getUserId() == ud.getId()) {
                            ud.setFollowed(event.isFollow());
                        }
                    }
                }
            }
        }
    }

    //Start Profile FriendDetails
    @Background
    protected void removeFriend(ProfileFriendEvent event){
        // Removes the chosen friend, broadcasts an unfollow with unknown position, then gives the
        // friends page the returned list and refreshes its notifications.
        webServerService.removeFriend(event.getCurrentFriend().getId(), new Callback<ProfileFriendsDTO>() {
            @Override
            public void success(final ProfileFriendsDTO profileFriendsDTO, final Response response) {
                ServiceBus.triggerEvent(new FriendFollowEventFromProfile(false, -1, event.getCurrentFriend().getId(), ProfileFriendActivity.OpenFrom.NOT_LEAGUE));
                ((UxFriendsFragment) getPageForTag(UxFriendsFragment.TAG)).refreshFriends(profileFriendsDTO.getFriends());
                ((UxFriendsFragment) getPageForTag(UxFriendsFragment.TAG)).refreshNotifications();
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                String msg = retrofitError != null && retrofitError.getCause() != null ? retrofitError.getCause().toString() : "";
                if (!(getActivity() instanceof XActivity)) {
                    return;
                }
                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if(isAdded()){
                            removeFriend(event);
                        }
                    }
                }));
            }
        });
    }

    public void handleProfileFriendOption(ProfileFriendEvent profileFriendEvent, DropDownModel model) {
        // Switches on the string resource id of the chosen menu item; the first opens the friend's
        // profile, the second removes the friend.
        switch (model.getStringResId()){
            case R.string.ProfileFriendsFragment_show_friend_profile_text:
                FriendDTO currentFriendDTO = profileFriendEvent.getCurrentFriend();
                if(currentFriendDTO != null && currentFriendDTO.isValid()) {
                    // The friend is marked followed before opening, so the friend screen shows the
                    // follow button as active.
                    currentFriendDTO.setFollowed(true);
                    ProfileFriendActivity_.intent(getContext()).userDTO(currentFriendDTO).position(profileFriendEvent.getPosition()).openFrom(profileFriendEvent.getOpenFrom()).start();
                }
                break;
            case R.string.ProfileFriendsFragment_info_bar_text:
                removeFriend(profileFriendEvent);
                break;
        }
        // Whatever was chosen, the trap raised by onProfileFriendEvent is lifted.
        hideClickTrap();
    }

    @Subscribe
    public void onProfileFriendEvent(final ProfileFriendEvent event) {
        // Builds a two-item menu anchored on the settings button; choosing an item goes to
        // handleProfileFriendOption, dismissing lifts the trap. The trap is raised after the popup
        // is shown.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            List<DropDownModel> friendActions = new ArrayList<>();
            friendActions.add(new DropDownModel(R.string.ProfileFriendsFragment_show_friend_profile_text, getResources().getString(R.string.ProfileFriendsFragment_show_friend_profile_text), false, null));
            friendActions.add(new DropDownModel(R.string.ProfileFriendsFragment_info_bar_text, getResources().getString(R.string.ProfileFriendsFragment_info_bar_text), false, null));
            DropDownHelper_.getInstance_(getContext()).showPopup(getXActivity(), settingButton, friendActions, (model) -> {
                handleProfileFriendOption(event, model);
            }, () -> {
                hideClickTrap();
            });
            enableClickTrap();
        }
    }
    //End Profile FriendDetails

    @Subscribe
    public void onRefreshUnreadMessagesEvent(RefreshUnreadMessagesEvent event) {
        // Updates one class row from local data only when the classrooms page was bound, is
        // selected and exists.
        if (isClassroomsFirstBinded && getSelectedPage() instanceof MyClassRoomsFragment  && getPageForTag(MyClassRoomsFragment.TAG) != null) {
            ((MyClassRoomsFragment)getPageForTag(MyClassRoomsFragment.TAG)).updateClassListItemWithLocalData(event.getClassId(), event.getPosition());
        }
    }

    @Subscribe
    public void onShowMyClassRoomsPageEvent(ShowMyClassRoomsPageEvent event) {
        selectMyClassroomsPage();
    }

    public void selectMyClassroomsPage() {
        if(profileTabManager != null && profileTabManager.getPageIndexForFragmentTag(MyClassRoomsFragment.TAG) != null){
            // Does nothing for a page set without the classrooms page.
            profileViewPager.setCurrentItem(profileTabManager.getPageIndexForFragmentTag(MyClassRoomsFragment.TAG));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping turns off the classrooms page's reload mark set during its selection.
        if(profileViewPager != null && profileViewPager.getAdapter() instanceof ProfilePagerAdapter && getPageForTag(MyClassRoomsFragment.TAG) instanceof MyClassRoomsFragment){
            ((MyClassRoomsFragment) getPageForTag(MyClassRoomsFragment.TAG)).setHasToReload(false);
        }
    }

    @Subscribe
    public void onUserLoggedInEvent(UserLoggedInEvent event) {
        // Only logins from the island context mark the screen for a rebind and start the header
        // shimmer; the rebind waits for the next startBinding call.
        if (event.getLoginContext().equals(UserLoggedInEvent.LoginContext.ISLAND)) {
            isInitialized = false;
            if (getProfileResultFragment() != null) {
                getProfileResultFragment().startShimming();
            }
        }
    }

    @Subscribe
    public void onProfileInfoOpenedEvent(ProfileInfoOpenedEvent event) {
        // Makes the next onResume skip its refresh.
        refreshNotAllowed = true;
    }

    /**
     * Empty handler: being clickable is enough for the trap to swallow touches.
     */
    @Click(R.id.clickTrap)
    public void clickTrap() {

    }

    @Click(R.id.settingButton)
    public void settingButton() {
        // The flag set by showLoading keeps repeated taps from launching the settings screen
        // twice.
        if(!openSettingsInProgress) {
            showLoading();
            SettingsActivity_.intent(getContext()).start();
        }
    }

    protected void showLoading(){
        // Swaps the settings label and arrow for a spinner and marks the launch in progress.
        if(settingsLoading != null && settingButton != null) {
            openSettingsInProgress = true;
            settingsLoading.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.INVISIBLE);
            settingArrow.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideLoading(){
        // Restores the label and arrow and allows the next settings launch.
        if(settingsLoading != null && settingButton != null) {
            settingsLoading.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            settingArrow.setVisibility(View.VISIBLE);
            openSettingsInProgress = false;
        }
    }

    /**
     * True once the other-user screen has been set up.
     */
    public boolean isFriendProfile() {
        return isFriendProfile;
    }
}
