/*
 * Base activity for the main island screen. It hosts a four-page pager (island, library, profile,
 * shop) that cannot be swiped and is switched from the bottom bar, plus a level-chooser panel that
 * slides up over the pager. After the views are bound, the level list fragment is put in its
 * container, hidden below the screen. initViewPagerSync builds the pager, enables the bottom bar,
 * resolves any pending shop promise and hands off to the subclass's showIsland. Page changes,
 * classroom join/leave events and activity results all lead to refreshing the visible fragment.
 * The profile page is told when the current user changed.
 */
package com.application.xeropan.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.LevelListFragment;
import com.application.xeropan.LevelListFragment_;
import com.application.xeropan.R;
import com.application.xeropan.classroom.fragment.MyClassRoomsFragment;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.ClassRoomJoinOrLeaveEvent;
import com.application.xeropan.classroom.model.ReloadIslandEvent;
import com.application.xeropan.classroom.model.TogglIsDropdownNotificationDelayed;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.fragments.IslandShopFragment_;
import com.application.xeropan.fragments.LibraryFragment_;
import com.application.xeropan.fragments.NotificationsFragment;
import com.application.xeropan.fragments.ProfileFragment;
import com.application.xeropan.fragments.ProfileFragment_;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.profile.fragment.LeagueFragment;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.ux.hud.BottomBarView;
import com.application.xeropan.views.IslandLoadingView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;

@EActivity
public abstract class BaseIslandActivity extends XActivity {
    /**
     * Duration in milliseconds of the level-chooser slide, used both when showing and when hiding
     * it.
     */
    protected static final int LEVEL_CHOOSER_ANIM_TIME = 500;

    /**
     * Pager page indices; they match the order in which initViewPagerSync adds the pages (island,
     * library, profile, shop).
     */
    protected final static int PROFILE_POSITION = 2;
    public final static int ISLAND_POSITION = 0;
    protected final static int LIBRARY_POSITION = 1;
    protected final static int SHOP_POSITION = 3;

    /**
     * Only a GameActivity can report a launch from the splash screen; any other subclass gets
     * false.
     */
    protected boolean isFromSplash() {
        if (this instanceof GameActivity){
            return ((GameActivity) this).fromSplashScreen;
        } else {
            return false;
        }
    }

    /**
     * Extra pixels added to the screen height when parking the level chooser off screen; kept
     * across recreation through instance state.
     */
    @Extra
    @InstanceState
    public int notchSize;

    @Bean
    protected SalesFlowManager salesFlowManager;

    protected RelativeLayout root;
    protected FrameLayout fragmentContainer;
    protected ScrollStateSwitcherViewPager viewPager;
    protected FrameLayout levelChooserContainer;
    protected BottomBarView bottomBar;
    private FragmentPagerItems pages;
    protected TabBarViewPagerAdapter adapter;
    protected boolean levelChooserIsVisible;
    protected boolean levelChooserAnimInProgress;
    protected int loadingLevel = 0;
    /**
     * Set by classroom join/leave events when the profile page could not take the new user yet;
     * cleared once the profile page receives it on a later page change.
     */
    protected boolean hasToRefreshIsland = false;
    protected boolean hasToDelayDropdownNotifications = false;
    /**
     * Read when the island page is selected: while true, the continue-with-last-lesson view is not
     * removed.
     */
    protected boolean isFirstStart = true;

    public boolean isHasToDelayDropdownNotifications() {
        return hasToDelayDropdownNotifications;
    }

    /**
     * A null menu item means nothing has been selected yet, which counts as the island.
     */
    public boolean isIsland() {
        return currentMenuItem == null || currentMenuItem.equals(BottomBarView.MenuItem.LEARNING);
    }

    protected TextView versionNumber;
    protected int selectedPagePosition;

    public void setProfileBadgeVisibility(boolean isVisible) {
        if (getBottomBar() != null) {
            getBottomBar().setProfileBadgeVisibility(isVisible);
        }
    }

    protected BottomBarView.MenuItem currentMenuItem;

    protected LevelListFragment levelListFragment;

    protected IslandLoadingView launchIslandLoadingView;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps only the override's uiMode and takes every other setting from the base context's
        // configuration.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied first, then the context is wrapped with ViewPump so that view
        // inflation goes through its interceptors.
        Context baseContext = updateBaseContextLocale(base);
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(baseContext));
    }

    @AfterViews
    public void onSetContentView() {
        root = (RelativeLayout) findViewById(R.id.root);
        versionNumber = (TextView) findViewById(R.id.versionNumber);
        bottomBar = (BottomBarView) findViewById(R.id.bottomBar);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        viewPager = (ScrollStateSwitcherViewPager) findViewById(R.id.viewPager);
        levelChooserContainer = (FrameLayout) findViewById(R.id.levelChooserContainer);
        launchIslandLoadingView = (IslandLoadingView) findViewById(R.id.islandLoadingView);
        versionNumber.setVisibility(View.GONE);
        // Needs a non-null current user; the overlay stays until clearLaunchIslandLoadingView or
        // removeLaunchIslandLoadingView takes it off root.
        launchIslandLoadingView.bind(app.getCurrentIsland(), notchSize, app.getCurrentUser().isClassroomOrNexusMember());

        levelListFragment = LevelListFragment_.builder().build();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(levelChooserContainer.getId(), levelListFragment);
        ft.commit();
        // Parks the chooser one full screen height plus the notch below its resting place, so
        // showFragment can slide it to 0. For a 2000 px screen with an 80 px notch, translationY
        // is 2080.
        levelChooserContainer.setTranslationY(UiUtils.getHeight(this) + notchSize);
        levelChooserContainer.setVisibility(View.GONE);

        // The pager is not built here; it is built later through initViewPager or
        // initViewPagerSync.
        RunTask.statTask(1000, new IslandViewPagerTimerCallback(this));
    }

    /**
     * Posts initViewPagerSync to the UI thread for callers on other threads.
     */
    @UiThread
    public void initViewPager() {
        initViewPagerSync();
    }

    /**
     * The pages and adapter are created only when one of them is missing. Repeated calls only
     * re-enable the bottom bar, flush a pending shop promise and call showIsland again.
     */
    public void initViewPagerSync() {
        if (pages == null|| adapter == null) {
            Log.d("TAB_BAR", "Init view pager from BaseIslandActivity.initViewPagerSync()");
            pages = FragmentPagerItems
                    .with(this)
                    .add("", IslandFragment_.class)
                    .add("", LibraryFragment_.class)
                    .add("", ProfileFragment_.class)
                    .add("", IslandShopFragment_.class)
                    .create();

            adapter = new TabBarViewPagerAdapter(getSupportFragmentManager(), pages);
            viewPager.setAdapter(adapter);
            // A limit of 4 covers every other page, so no page is destroyed when switching between
            // pages and getPage keeps returning live instances.
            viewPager.setOffscreenPageLimit(4);
            // Switching pages is possible only through showFragment and the bottom bar, not by
            // swiping.
            viewPager.setSwipeAble(false);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectedPagePosition = position;

                    // Every page is first marked invisible. The selected page is marked visible
                    // only inside the shop check below.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getPage(i) != null) {
                            ((XFragment) adapter.getPage(i)).setFragmentVisible(false);
                        }
                    }

                    // The shop page learns whether it is on screen (position 3) and refreshes its
                    // subscription-cancel state on every page change.
                    if (adapter.getPage(selectedPagePosition) != null && adapter.getPage(3) instanceof UxShopFragment){
                        ((XFragment) adapter.getPage(selectedPagePosition)).setFragmentVisible(true);
                        ((UxShopFragment) adapter.getPage(3)).handleOnScreenState(position == 3);
                        ((UxShopFragment) adapter.getPage(3)).refreshSubscriptionCancelState();
                    }

                    // Applies a profile refresh deferred by a classroom join once, then clears the
                    // flag.
                    if (adapter.getPage(selectedPagePosition) != null && adapter.getPage(PROFILE_POSITION) instanceof ProfileFragment &&
                            hasToRefreshIsland) {
                        ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).setNewUserForRefresh(app.getCurrentUser());
                        hasToRefreshIsland = false;
                    }

                    // The popup flag is true only while the island page is selected. Leaving the
                    // island turns off the continue logic, and returning after the first start
                    // removes the continue view.
                    if (adapter.getPage(selectedPagePosition) != null && adapter.getPage(0) instanceof IslandFragment) {
                        ((IslandFragment) adapter.getPage(0)).setContinueWithLastLearnedLessonPopupShownInThisLifecycle(position == 0);
                        if (selectedPagePosition != 0) {
                            ((IslandFragment) adapter.getPage(0)).setHasToEnableContinueWithLastLearnedLessonLogic(false);
                        } else if (!isFirstStart)
                            ((IslandFragment) adapter.getPage(0)).removeContinueWithLastLearnedLessonView();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is ViewPager's idle scroll state, so the visible fragment is
                    // refreshed once paging settles, without selecting the classroom tab.
                    if (state == 0) {
                        refreshProfile(false);
                    }
                }
            });
        }
        getBottomBar().enable();
        // A caller of getShopWithGuarantee from before the pager existed gets the shop page now.
        // The reference is then dropped so that it is resolved once.
        if (shopDeferred != null && adapter != null) {
            if (!shopDeferred.isResolved() || !shopDeferred.isRejected()) {
                shopDeferred.resolve((UxShopFragment) adapter.getPage(SHOP_POSITION));
            }
            shopDeferred = null;
        }

        showIsland();
    }

    public abstract void showIsland();

    @UiThread
    public void hideFragments() {
        // Both branches move to the learning page without animation.
        if (currentMenuItem != null && currentMenuItem.equals(BottomBarView.MenuItem.LEVEL_CHOOSER)) {
            currentMenuItem = BottomBarView.MenuItem.LEARNING;
            viewPager.setCurrentItem(currentMenuItem.ordinal(), false);
        } else {
            currentMenuItem = BottomBarView.MenuItem.LEARNING;
            viewPager.setCurrentItem(currentMenuItem.ordinal(), false);
        }
    }

    public boolean isLevelChooseAnimInProgress() {
        return levelChooserAnimInProgress;
    }

    /**
     * Does nothing while another chooser animation runs or before views are bound, and in that
     * case endListener is never called. When the slide down ends, the callback runs before the
     * visible flag is cleared and the container is set to GONE.
     */
    public void hideLevelChooser(final SimpleSuccessCallback endListener) {
        if (!levelChooserAnimInProgress && levelChooserContainer != null) {
            levelChooserAnimInProgress = true;
            ObjectAnimator animation = ObjectAnimator.ofFloat(levelChooserContainer, View.TRANSLATION_Y, UiUtils.getHeight(this) + notchSize);
            animation.setDuration(LEVEL_CHOOSER_ANIM_TIME);
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    levelChooserAnimInProgress = false;
                    if (endListener != null) {
                        endListener.success();
                    }
                    levelChooserIsVisible = false;
                    levelChooserContainer.setVisibility(View.GONE);
                }
            });
            animation.start();
        }
    }

    @UiThread
    public void showFragment(final BottomBarView.MenuItem menuItem) {
        Log.d("TAB_BAR", menuItem.name() + "Shown from BaseIslandActivity.showFragment()");
        // The current item is updated even when the chooser animation is skipped because another
        // one is running.
        currentMenuItem = menuItem;
        if (menuItem.equals(BottomBarView.MenuItem.LEVEL_CHOOSER)) {
            if (!levelChooserAnimInProgress) {
                levelChooserAnimInProgress = true;
                levelChooserContainer.setVisibility(View.VISIBLE);
                ObjectAnimator animation = ObjectAnimator.ofFloat(levelChooserContainer, View.TRANSLATION_Y, 0);
                animation.setDuration(LEVEL_CHOOSER_ANIM_TIME);
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The level list is bound, made clickable, scrolled to the current level
                        // and refreshed only after the panel is fully in place.
                        levelChooserIsVisible = true;
                        levelChooserAnimInProgress = false;
                        levelListFragment.startBinding();
                        levelListFragment.enableClickOnLevel();
                        levelListFragment.scrollToCurrentLevel();
                        levelListFragment.refreshList();
                    }
                });
                animation.start();
            }
        } else {
            getBottomBar().setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(menuItem.ordinal());
        }
    }

    /**
     * Acts only once the pager exists: records the given id as the last visited island and clears
     * the level list so that it is rebuilt.
     */
    public void refreshLevelListWhenMonsterSuccess(int nexBossId) {
        if (adapter != null) {
            app.setLastVisitedIsland(nexBossId);
            levelListFragment.clearLevelList();
        }
    }

    @Subscribe
    public void onClassRoomJoinOrLeft(ClassRoomJoinOrLeaveEvent event) {
        // Starts from the event's flag; on a join the flag is then overwritten by whether the
        // profile page could be updated now.
        hasToRefreshIsland = event.isHasToRefreshIslandOnNextStart();
        if (event.isJoin()) {
            // If the profile page exists it gets the new user at once; otherwise the refresh waits
            // for the next page change.
            if (adapter != null && adapter.getPage(PROFILE_POSITION) instanceof ProfileFragment) {
                ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).setNewUserForRefresh(app.getCurrentUser());
                hasToRefreshIsland = false;
            } else {
                hasToRefreshIsland = true;
            }
            notificationHelper.clear();
            // The island is reloaded at once only when it is the selected page and the event asks
            // for it.
            if (selectedPagePosition == 0 && event.isHasToRefreshIslandImmediately()) {
                ServiceBus.triggerEvent(new ReloadIslandEvent());
            }
            try {
                // Shows the join info bar only when a title exists, the classroom is not shown
                // immediately, and this is not onboarding into a non-faculty classroom. Exceptions
                // are printed and swallowed so that refreshProfile below still runs.
                if (getTitleFromClassroom(event.getClassRoom()) != null && !event.isShowClassroomImmediately() && !(event.isShowOnboarding() && !event.getClassRoom().isFaculty())) {
                    notificationHelper.showInfoBar(new NotificationDTO(NotificationType.CLASSROOM_JOIN_TO_CLASS,
                            "ic_notification_teacher", getTitleFromClassroom(event.getClassRoom()), getDescriptionForNotification()), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for both join and leave, each time asking the profile page to open the classrooms
        // tab.
        refreshProfile(true);
    }

    @Subscribe
    public void onClassroomPagerActivityResumedEvent(TogglIsDropdownNotificationDelayed delayed) {
        hasToDelayDropdownNotifications = delayed.isHasToDelayDropdownNotifications();
    }

    private String getDescriptionForNotification() {
        return getResources().getString(R.string.join_to_classroom_popup_description);
    }

    /**
     * A null classroom gives a null title, which stops the info bar.
     */
    private String getTitleFromClassroom(ClassRoomDTO classroom) {
        return classroom != null ? getResources().getString(R.string.join_to_classroom_popup_title, classroom.getTeacher().getFullName()) : null;
    }

    /**
     * Acts only when the selected page is an XFragment. The profile page gets the new user only
     * when its stored user's level points differ from the current user's, for example 120 against
     * 150. With the flag set, the profile page is told to select the classrooms tab and reload
     * them before the selected page rebinds.
     */
    private void refreshProfile(boolean selectClassroomAfterRefresh) {
        if (adapter != null && adapter.getPage(selectedPagePosition) instanceof XFragment) {
            if (adapter.getPage(selectedPagePosition) instanceof ProfileFragment) {
                UserDTO oldUser = ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).getUser();
                if (oldUser != null && oldUser.getLevel().getPoints() != app.getCurrentUser().getLevel().getPoints()) {
                    ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).setNewUserForRefresh(app.getCurrentUser());
                }
            }
            if (selectClassroomAfterRefresh) {
                ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).setNeededPageToSelect(MyClassRoomsFragment.TAG);
                ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).setInitFlagsForReloadClassrooms();
            }
            ((XFragment) adapter.getPage(selectedPagePosition)).startBinding();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Builds the pager on demand so the getPage calls below have an adapter.
        if (adapter == null) {
            initViewPagerSync();
        }
        // The result is forwarded to the profile page only when it is the current page.
        if (adapter.getPage(viewPager.getCurrentItem()) instanceof ProfileFragment) {
            adapter.getPage(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
        // This request code goes to the level list only while the chooser is shown.
        if (requestCode == 7893) {
            if (levelChooserIsVisible) {
                levelListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @UiThread
    public void showIslandFragment() {
        showFragment(BottomBarView.MenuItem.LEARNING);
    }

    @UiThread
    public void showShopFragment() {
        showFragment(BottomBarView.MenuItem.PRO);
    }

    @UiThread
    public void showProfileFragment() {
        showFragment(BottomBarView.MenuItem.PROFILE);
    }

    @UiThread
    public void showLibraryFragment() {
        showFragment(BottomBarView.MenuItem.SKILLS);
    }

    @UiThread
    public void showMapFragment() {
        showFragment(BottomBarView.MenuItem.LEVEL_CHOOSER);
    }

    /**
     * Uses the profile item as well; the classrooms tab is reached through showClassRoomScreen.
     */
    @UiThread
    public void showMyClassesFragment() {
        showFragment(BottomBarView.MenuItem.PROFILE);
    }

    /**
     * Switches the profile page's inner tab without changing the pager page. Does nothing when the
     * bottom bar or the profile page is missing.
     */
    public void showLeagueScreen() {
        if (getBottomBar() != null) {
            if (adapter != null && adapter.getPage(PROFILE_POSITION) != null) {
                ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).selectPage(LeagueFragment.TAG);
            }
        }
    }

    /**
     * Opening notifications also hides the profile badge on the bottom bar.
     */
    public void showNotificationsScreen() {
        if (getBottomBar() != null) {
            if (adapter != null && adapter.getPage(PROFILE_POSITION) != null) {
                ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).selectPage(NotificationsFragment.TAG);
                setProfileBadgeVisibility(false);
            }
        }
    }

    public void showClassRoomScreen() {
        if (getBottomBar() != null) {
            if (adapter != null && adapter.getPage(PROFILE_POSITION) != null) {
                ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).selectPage(MyClassRoomsFragment.TAG);
            }
        }
    }

    public abstract void handleDeeplink();

    public boolean isHasToRefreshIsland() {
        return hasToRefreshIsland;
    }

    public void setHasToRefreshIsland(boolean hasToRefreshIsland) {
        this.hasToRefreshIsland = hasToRefreshIsland;
    }

    /**
     * Tests only that the reference is still held, which stays true until the overlay is removed;
     * it does not check the view's visibility.
     */
    public boolean launchIslandLoadingViewIsVisible() {
        return launchIslandLoadingView != null;
    }

    /**
     * Expects views to be bound, because root is used without a null check.
     */
    public void removeLaunchIslandLoadingView() {
        root.removeView(launchIslandLoadingView);
        launchIslandLoadingView = null;
    }

    /**
     * Does nothing before views are bound. When animations are enabled, the overlay fades out over
     * 500 ms and the end listener handles it; otherwise it is removed and dropped at once.
     */
    public void clearLaunchIslandLoadingView() {
        if (root != null) {
            boolean isEnabled = UiUtils.isAnimationEnabled(this);
            if (isEnabled) {
                AnimationHelper.alphaFadeOutAnimation(launchIslandLoadingView, 500, new IslandActivityAnimationEndListener(this));
            } else {
                root.removeView(launchIslandLoadingView);
                launchIslandLoadingView = null;
            }
        }
    }

    public BottomBarView getBottomBar() {
        return bottomBar;
    }

    /**
     * Returns 0 before views are bound, and the measured height, which is also 0 until the view
     * has been measured.
     */
    public int getBottomBarHeight() {
        return bottomBar != null ?
                bottomBar.getMeasuredHeight() : 0;
    }

    @Override
    public UxShopFragment getShop() {
        return getShopFragment();
    }

    @Override
    public UxShopFragment getShopFragment() {
        // Returns null when the pager is not built yet or the shop page is not a UxShopFragment.
        return adapter != null && adapter.getPage(SHOP_POSITION) instanceof UxShopFragment ?
                (UxShopFragment) adapter.getPage(SHOP_POSITION) : null;
    }

    /**
     * Pending request from getShopWithGuarantee, resolved and cleared by initViewPagerSync.
     */
    private org.jdeferred.Deferred<UxShopFragment, Object, Object> shopDeferred;
    /**
     * Resolves at once when the shop page exists. Otherwise the deferred is stored for
     * initViewPagerSync, and a later call made before then replaces the stored one.
     */
    public org.jdeferred.Promise<UxShopFragment, Object, Object> getShopWithGuarantee() {
        org.jdeferred.impl.DeferredObject<UxShopFragment, Object, Object> def = new org.jdeferred.impl.DeferredObject<>();
        if (adapter == null || adapter.getPage(SHOP_POSITION) == null) {
            shopDeferred = def;
        } else if (!def.isResolved() || !def.isRejected()) {
            def.resolve((UxShopFragment) adapter.getPage(SHOP_POSITION));
        }
        def.promise();
        return def;
    }

    @Override
    public void showShop() {
        // Opening the shop goes through the bottom bar's own click handling rather than calling
        // showFragment directly.
        getBottomBar().shopClick();
    }

    /**
     * AndroidAnnotations runs the callback on a background thread.
     */
    @Background
    void runCallback(SimpleSuccessCallback callback) {
        callback.success();
    }
}
