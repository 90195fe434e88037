/*
 * Hosts the game screen: gameController connects the bottom bar's tabs, and islands load through
 * Retrofit calls wrapped as jdeferred promises. An island load runs fetchIsland, then a done or
 * fail callback, then handleIslandDone or processResults, and ends in bind. bind stores
 * currentIsland, rebuilds the HudVM for the bottom bar, fills the island fragment and asks for
 * unread chat counts per classroom. Level changes come from a passed monster test
 * (onActivityResult, then performIslandJump with the saved selectedLevel) or from the level-up
 * thematic (showNewIslandWithAnimation, then onIslandLoaded). The first showIsland call runs
 * handleDeeplink once, which may start a lesson, open a tab or screen, or run the classroom join
 * chain: code lookup, optional popup, join request, profile fetch, doOnSuccessFullJoin.
 */
package com.application.xeropan.game;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.application.xeropan.ContentActivity;
import com.application.xeropan.ExpressionLearnerActivity_;
import com.application.xeropan.LessonCatalogueActivity_;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.ClassRoomJoinOrLeaveEvent;
import com.application.xeropan.classroom.model.ReloadIslandEvent;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.OpenLevelChooserEvent;
import com.application.xeropan.core.event.ShowMoreAboutPROScreenEvent;
import com.application.xeropan.core.event.ShowShopEvent;
import com.application.xeropan.fragments.ProfileFragment;
import com.application.xeropan.game.models.HudVM;
import com.application.xeropan.game.presentation.GameController;
import com.application.xeropan.interfaces.OnNameChangedCallback;
import com.application.xeropan.models.dto.IslandDTO;
import com.application.xeropan.models.dto.MapDTO;
import com.application.xeropan.models.dto.MapIslandDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OpenIslandDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.ux.hud.BottomBarView;
import com.application.xeropan.views.LevelJumpNoTestPopUpView_;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.jdeferred.multiple.OneResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The game screen: the island, library, profile and shop tabs above the bottom bar, and the level
 * chooser sliding over them. It loads the islands from the server, moves between them, and runs the
 * classroom join and deep link flows that end on the island.
 */
@EActivity(R.layout.activity_island)
public class GameActivity extends BaseIslandActivity {

    /**
     * Log tag; only onViewClicked writes with it.
     */
    private static final String TAG = "GameActivity";
    /**
     * Request code of a monster lesson started from the level chooser; a passed test jumps to the
     * level saved with setSelectedLevel.
     */
    public static final int LEVELUP_MONSTER = 7894;

    @Bean
    LessonManager lessonManager;

    @Extra
    boolean fromOnBoardingLesson;
    @Extra
    boolean isShowLogin;
    /**
     * Compared against the SplashActivity OPEN_* constants in handleDeeplink and
     * openedForClassroomJoin; a value matching none of them opens nothing beyond the island.
     */
    @Extra
    int openKey;
    /**
     * A nonzero value makes handleDeeplink start this lesson ahead of every other launch option;
     * zero means no lesson was asked for.
     */
    @Extra
    int lessonId;
    @Extra
    LessonType lessonType;
    @Extra
    boolean fromSplashScreen;
    /**
     * Opened only if ClassRoomDataHolder already has a classroom with this id; otherwise
     * handleDeeplink falls through to the openKey checks.
     */
    @Extra
    String classRoomIdToOpen;

    @InstanceState
    int selectedLevel;

    @ViewById
    FrameLayout bottomNavBarMask;
    /**
     * Made visible by setScreenAndBottomBarEnabled(false), so its click listener takes the taps.
     */
    @ViewById
    FrameLayout clickTrap;

    /**
     * Replaced rather than changed: init builds one without an island, bind builds one from the
     * loaded island, and each is bound to the bottom bar again.
     */
    private HudVM hudVM;
    /**
     * Last island bound, null until the first bind. handleIslandDone uses its identity to drop
     * stale responses, and onIslandLoaded reads its stars.
     */
    private IslandDTO currentIsland;
    /**
     * Set true by handleDeeplink before a lesson starts or a classroom join popup is asked for,
     * and passed to the island fragment on every bind; nothing in this class sets it back to
     * false.
     */
    private boolean dialogWillAppearOnIsland;
    /**
     * Makes handleDeeplink run only from the first showIsland call. As a plain field it starts
     * false again when the activity is recreated.
     */
    private boolean deeplinkHandled;
    /**
     * Combines promises with when(...): done gets a MultipleResults once every promise has
     * resolved, and fail gets a OneReject on the first rejection.
     */
    private final DefaultDeferredManager deferredManager = new DefaultDeferredManager();

    /**
     * The bottom bar's tabs; showIsland reports whether the island tab is the one shown after the
     * call.
     */
    private final GameController gameController = new GameController() {
        @Override
        public boolean showIsland() {
            // Calls the outer showIsland, so choosing the learning tab also goes through the
            // one-time deep link handling.
            GameActivity.this.showIsland();
            return isIsland();
        }

        @Override
        public void showMap() {
            showMapFragment();
        }

        @Override
        public void showLibrary() {
            showLibraryFragment();
        }

        @Override
        public void showMyClasses() {
            showMyClassesFragment();
        }

        @Override
        public void showProfile() {
            showProfileFragment();
        }

        @Override
        public void showShop() {
            showShopFragment();
        }

        @Override
        public void showProfileAndNotifications() {
            // The profile tab is shown first, so the notifications screen opens over it.
            showProfileFragment();
            showNotificationsScreen();
        }
    };

    /**
     * Drives the island fragment's jump animation while a new island loads.
     */
    private final IslandFragment.IslandLoadingListener islandLoadingListener = new IslandFragment.IslandLoadingListener() {
        @Override
        public void onError() {
            // getIslandFragment returns null when the adapter or that page is missing; the
            // animation step is then skipped.
            if (getIslandFragment() != null) {
                getIslandFragment().handleIslandLoadingError();
            }
        }

        @Override
        public void onReadyToLoadIsland(int islandId) {
            if (getIslandFragment() != null) {
                getIslandFragment().startNextLevelLoadingAnim(islandId);
            }
        }
    };

    @AfterViews
    void init() {
        // A view with a click listener consumes taps, so neither the trap nor the mask lets
        // touches through to views beneath.
        clickTrap.setOnClickListener(new GameActivityClickListener(this));
        bottomNavBarMask.setOnClickListener(new GameActivityClickListener(this));
        // The island values are zero here; bind replaces this HudVM once an island has loaded.
        hudVM = new HudVM(app.getSettings().getFlames(), 0, 0, app.getCurrentUser().getPoints());
        getBottomBar().bind(hudVM, gameController);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from a lesson or another screen, the island shows the results earned meanwhile.
        refreshGame();
    }

    @Override
    public void onBackPressed() {
        // Back closes the level chooser or leaves another tab by returning to the island with the
        // learning item selected. Only on the bare island does it finish the activity.
        if (levelChooserIsVisible || !isIsland()) {
            getBottomBar().setSelectedItem(BottomBarView.MenuItem.LEARNING);
            showIsland();
        } else {
            exit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only monster test results are handled; the level list fragment gets the result whatever
        // the result code is.
        if (requestCode == LEVELUP_MONSTER) {
            levelListFragment.onActivityResult(requestCode, resultCode, data);
            // Any other result code keeps the current island.
            if (resultCode == ContentActivity.TEST_SUCCESS) {
                performIslandJump(selectedLevel);
            }
        }
    }

    @UiThread
    public void exit() {
        finish();
    }

    // ISLAND

    /**
     * Closes the level chooser if it is open and shows the island last visited. The first call
     * also opens what the launch intent asked for, once the pager has laid out the tab it may open.
     */
    @Override
    public void showIsland() {
        // Shows the island whose id the app reports as current.
        showIsland(app.getCurrentIsland());
        if (!deeplinkHandled) {
            deeplinkHandled = true;
            // Posting to the pager delays handleDeeplink until the pager's pending work has run,
            // so the tab switches it makes find their pages.
            viewPager.post(this::handleDeeplink);
        }
    }

    public void showIsland(int islandId) {
        // With the chooser open, the load waits until hideLevelChooser reports back through the
        // callback that carries islandId.
        if (levelChooserIsVisible) {
            hideLevelChooser(new GameActivityIntSuccessCallback(this, islandId));
        } else {
            onPositionSuccess(islandId);
        }
    }

    /**
     * Runs once the level chooser is out of the way.
     */
    public void onPositionSuccess(int islandId) {
        // The tab is switched before the request, so the fragment is there when the response is
        // bound.
        showIslandFragment();
        // currentIsland is captured now; handleIslandDone compares it with the value current when
        // the response arrives.
        fetchIsland(islandId)
                .done(new IslandDoneCallback(this, islandId, currentIsland))
                .fail(new IslandLoadCallback(this, null, islandId));
    }

    /**
     * A response is dropped when another island was bound since the request was made.
     */
    public void handleIslandDone(int islandId, IslandDTO requestedOnIsland, Object result) {
        // Reference comparison. For example, a request made while island A was bound returns after
        // B was bound: A is not B, so the result is ignored. Two requests made from the same state
        // both pass.
        if (requestedOnIsland != currentIsland) {
            return;
        }
        IslandDTO island = (IslandDTO) result;
        // A null or invalid DTO shows an error dialog instead. The server's error message wins
        // over the generic text, and ShowIslandDialogAdapter gets islandId for the retry.
        if (island != null && island.isValid()) {
            bind(islandId, island);
        } else {
            String errorText = island != null && island.getErrorMessage() != null ? island.getErrorMessage() : getResources().getString(R.string.island_is_not_valid);
            handleError(new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new ShowIslandDialogAdapter(this, islandId)));
        }
    }

    /**
     * Turns the Retrofit callback into a promise that can be combined in deferredManager.when:
     * success resolves it with the DTO, failure rejects it with the RetrofitError.
     */
    private Promise<IslandDTO, RetrofitError, Object> fetchIsland(int islandId) {
        final DeferredObject<IslandDTO, RetrofitError, Object> deferred = new DeferredObject<>();
        webServerService.getThematicsByLevel(app.getCurrentLocale(), islandId, new Callback<IslandDTO>() {
            @Override
            public void success(IslandDTO islandDTO, Response response) {
                deferred.resolve(islandDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }
        });
        return deferred.promise();
    }

    /**
     * The same adapter for the newest notification; only
     * refreshIslandAndFetchNotificationsConcurrent combines it.
     */
    private Promise<NotificationDTO, RetrofitError, Object> fetchNotification() {
        final DeferredObject<NotificationDTO, RetrofitError, Object> deferred = new DeferredObject<>();
        webServerService.getNotification(new Callback<NotificationDTO>() {
            @Override
            public void success(NotificationDTO notificationDTO, Response response) {
                deferred.resolve(notificationDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }
        });
        return deferred.promise();
    }

    /**
     * Shows the island on the island tab and its values on the bottom bar, then asks for the
     * unread messages of the classes listed on it.
     */
    @UiThread
    void bind(int actualLevel, IslandDTO island) {
        // Set first, so a handleIslandDone arriving later compares against this island.
        currentIsland = island;
        app.setLastVisitedIsland(actualLevel);
        hudVM = new HudVM(app.getSettings().getFlames(), island, true, actualLevel, app.getCurrentUser().getPoints());
        getBottomBar().bind(hudVM, gameController);
        IslandFragment islandFragment = getIslandFragment();
        if (islandFragment != null) {
            // A missing fragment skips only the island view; the bottom bar has already been
            // updated.
            islandFragment.bind(actualLevel, island, ClassRoomDataHolder.getClassRooms(), dialogWillAppearOnIsland);
        }
        // Removes the launch loading view if it is still shown.
        if (launchIslandLoadingViewIsVisible()) {
            clearLaunchIslandLoadingView();
        }
        List<ClassRoomDTO> classRooms = ClassRoomDataHolder.getClassRooms();
        if (classRooms != null) {
            // One background request per classroom. The list index travels with it, so
            // updateIslandItem can refresh the matching item.
            for (int i = 0; i < classRooms.size(); i++) {
                getUnreadMessageByClassId(classRooms.get(i), i);
            }
        }
    }

    /**
     * The island and the newest notification are loaded together, for example when the lesson
     * time limit restarts.
     */
    public void refreshIslandAndFetchNotificationsConcurrent(int islandId) {
        // Both requests run at the same time. done fires only when both have resolved; one failure
        // goes to the fail path even if the other succeeded, and then neither result is used.
        deferredManager.when(fetchIsland(islandId), fetchNotification())
                .done(new GameActivityDoneCallback(this, islandId))
                .fail(new GameActivityFailCallback(this, islandId));
    }

    public void handleRequestDone(int islandId, MultipleResults results) {
        // processResults is posted to the UI thread because it binds views and fragments.
        runOnUiThread(new GameActivityListenerRunnable(this, results, islandId));
    }

    public void processResults(MultipleResults results, int islandId) {
        // Results are matched by type, not by position, so the order the promises were given in
        // does not matter.
        for (OneResult result : results) {
            if (result.getResult() instanceof IslandDTO) {
                bind(islandId, (IslandDTO) result.getResult());
            } else if (result.getResult() instanceof NotificationDTO && getIslandFragment() != null) {
                getIslandFragment().showRefreshedCeoMessage((NotificationDTO) result.getResult());
            }
        }
    }

    public void handleRequestFailure(int islandId, OneReject reject) {
        // The reject value is typed Object; anything other than a RetrofitError, or an error
        // without a cause, gives an empty error text.
        RetrofitError error = reject.getReject() instanceof RetrofitError ? (RetrofitError) reject.getReject() : null;
        String errorText = error != null && error.getCause() != null ? error.getCause().toString() : "";
        // The retry adapter gets the same islandId.
        handleError(new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new ShowIslandRetryAdapter(this, islandId)));
    }

    /**
     * When the timer runs out, the same island and the notification are loaded together again.
     */
    public void onRequestTimerComplete(int islandId) {
        refreshIslandAndFetchNotificationsConcurrent(islandId);
    }

    public void refreshGame() {
        // adapter is null until the pager is set up; a restart before that skips the refresh.
        if (adapter != null) {
            refreshIslandAndFetchNotificationsConcurrent(app.getCurrentIsland());
        }
    }

    /**
     * Tapping the level-up thematic: an island already open is shown, one that can be opened is
     * opened, otherwise the user is told how many stars are missing.
     */
    public void showNewIslandWithAnimation(int nextIslandId) {
        // The map decides whether the next island is already available.
        levelListFragment.getMap()
                .done(new GameActivityIslandLoadedCallback(this, nextIslandId, islandLoadingListener))
                .fail(new GameActivityIslandLoadFailCallback(this, islandLoadingListener, nextIslandId));
    }

    public void onIslandLoaded(int nextIslandId, IslandFragment.IslandLoadingListener listener, MapDTO map) {
        // Map islands are keyed as "island_" plus the id, so 5 becomes "island_5". A null map or
        // an unknown key counts as not available.
        MapIslandDTO nextIsland = map != null ? map.findMapIsland("island_" + nextIslandId) : null;
        if (nextIsland != null && nextIsland.isAvailable()) {
            showNewIslandById(nextIslandId, listener);
        } else if (currentIsland != null && currentIsland.getCurrentStars() >= currentIsland.getStarsForChangeLevel()) {
            openIsland(nextIslandId);
        } else {
            // For example, 12 stars needed and 9 earned gives starDue 3 for the popup title.
            // Without a bound island, starDue is 0.
            int starDue = currentIsland != null ? currentIsland.getStarsForChangeLevel() - currentIsland.getCurrentStars() : 0;
            // Pro users see only the missing stars; others also get the try-pro button, which
            // leads to the shop.
            if (salesFlowManager.isUserPro()) {
                showNotEnoughStarsForJumpPopUp(starDue, nextIslandId);
            } else {
                showJumpPopUpWithProOption(starDue, nextIslandId);
            }
        }
    }

    public void onIslandLoadFailed(IslandFragment.IslandLoadingListener listener, int islandId, RetrofitError error) {
        // Stops the fragment's loading animation before the error dialog shows.
        if (listener != null) {
            listener.onError();
        }
        String errorText = error != null && error.getCause() != null ? error.getCause().toString() : "";
        handleError(new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new IslandRetryAdapter(this, islandId, listener)));
    }

    /**
     * Loads the island together with the map, which changes once a new island opens.
     */
    public void showNewIslandById(int islandId, IslandFragment.IslandLoadingListener listener) {
        // The jump animation starts before the requests are sent.
        if (listener != null) {
            listener.onReadyToLoadIsland(islandId);
        }
        // A failed map request fails the whole load too, even though onResultDone binds only the
        // island.
        deferredManager.when(fetchIsland(islandId), levelListFragment.getMap())
                .done(new GameActivityResultDoneCallback(this, islandId))
                .fail(new IslandLoadCallback(this, listener, islandId));
    }

    public void onResultDone(int islandId, MultipleResults results) {
        for (OneResult result : results) {
            if (result.getResult() instanceof IslandDTO) {
                bind(islandId, (IslandDTO) result.getResult());
            }
        }
    }

    /**
     * Opens the given island on the server; IslandLevelUpCallback moves on to it once allowed.
     */
    @Background
    protected void openIsland(int actualLevel) {
        // Runs on a background thread through @Background; IslandLevelUpCallback gets the level.
        webServerService.openIsland(new OpenIslandDTO(actualLevel), new IslandLevelUpCallback(this, actualLevel));
    }

    @UiThread
    protected void performIslandLevelUpWithoutMonster(int newLevel) {
        // Makes the same level list updates as a monster jump, but neither selects the learning
        // item nor hides the chooser.
        refreshLevelListWhenMonsterSuccess(newLevel);
        levelListFragment.setUpLevelsAfterMonsterSuccess(newLevel);
        showNewIslandById(newLevel, islandLoadingListener);
    }

    /**
     * After a passed monster test the chooser slides away and the island of the new level loads.
     */
    @UiThread
    protected void performIslandJump(int newLevel) {
        refreshLevelListWhenMonsterSuccess(newLevel);
        levelListFragment.setUpLevelsAfterMonsterSuccess(newLevel);
        // The learning item is selected before the chooser hides, so the bar matches the island
        // shown next.
        getBottomBar().setSelectedItem(BottomBarView.MenuItem.LEARNING);
        if (levelChooserIsVisible) {
            hideLevelChooser(new GameActivityAfterSuccessCallback(this, newLevel));
        } else {
            onAfterSuccess(newLevel);
        }
    }

    public void onAfterSuccess(int newLevel) {
        // The island tab is shown first, so the loading listener finds the fragment for its
        // animation.
        showIslandFragment();
        showNewIslandById(newLevel, islandLoadingListener);
    }

    public void setSelectedLevel(int selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    /**
     * Free users can take the monster test of the next island only; a locked island further on
     * shows the pro offer instead.
     */
    public boolean shouldShowPopupOnLevelList(int position) {
        // With current island 3, positions up to 4 give false and 5 gives true for free users; pro
        // users always get false.
        return position > app.getCurrentIsland() + 1 && !salesFlowManager.isUserPro();
    }

    // POPUPS

    @UiThread
    public void showLevelJumpPopUp() {
        // A finishing activity shows no dialog; the popup is skipped.
        if (isFinishing()) {
            return;
        }
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.pro_popup_checkpoint_title))
                .setMiddleCustomView(LevelJumpNoTestPopUpView_.build(this))
                .setNextButtonText(getResources().getString(R.string.try_pro_popup_button_text))
                .setNextButtonListener(new GameActivityDialogCallback(this))
                .setCancelCallback(new GameActivityDialogCancelCallback(this))
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(this, uxDialogManager, true);
    }

    @UiThread
    public void showJumpPopUpWithProOption(int starDue, int actualLevel) {
        if (isFinishing()) {
            return;
        }
        // Same layout as showLevelJumpPopUp, but the title carries the missing stars and the next
        // callback carries the target level.
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.island_thematics_min_stars_to_level_up, String.valueOf(starDue)))
                .setMiddleCustomView(LevelJumpNoTestPopUpView_.build(this))
                .setNextButtonText(getResources().getString(R.string.try_pro_popup_button_text))
                .setNextButtonListener(new GameActivityDialogNextCallback(this, actualLevel))
                .setCancelCallback(new GameActivityDialogCancelCallback(this))
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(this, uxDialogManager, true);
    }

    @UiThread
    public void showNotEnoughStarsForJumpPopUp(int starDue, int actualLevel) {
        if (isFinishing()) {
            return;
        }
        // No custom view or button text: pro users only read the missing stars, and next goes to
        // onIdDialogNext.
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.island_thematics_min_stars_to_level_up, String.valueOf(starDue)))
                .setNextButtonListener(new GameActivityIdDialogCallback(this, actualLevel))
                .setCancelCallback(new GameActivityDialogCancelCallback(this))
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(this, uxDialogManager, true);
    }

    /**
     * checked is not read; both variants close the popup and open the shop.
     */
    public void onDialogNext(List checked) {
        simplePopupHelper.closeDialogs();
        showShop();
    }

    public void onDialogNext(int actualLevel, List checked) {
        simplePopupHelper.closeDialogs();
        showShop();
    }

    /**
     * Gives level taps back to the level list, as onDialogCancel does.
     */
    public void onIdDialogNext(int actualLevel, List checked) {
        simplePopupHelper.closeDialogs();
        levelListFragment.enableClickOnLevel();
    }

    /**
     * Closes the dialog and returns to the island it was opened from.
     */
    public void onDialogNextFrom(int islandId, List checked) {
        simplePopupHelper.closeDialogs();
        showIsland(islandId);
    }

    public void onDialogCancel() {
        levelListFragment.enableClickOnLevel();
    }

    @Subscribe
    public void onShowShopEvent(ShowShopEvent event) {
        // Bus events can be posted from any thread, so closing dialogs and switching tabs runs on
        // the UI thread.
        runOnUiThread(() -> {
            simplePopupHelper.closeDialogs();
            showShop();
        });
    }

    @Subscribe
    public void onShowMoreAboutPROScreenEvent(ShowMoreAboutPROScreenEvent event) {
        runOnUiThread(() -> {
            simplePopupHelper.closeDialogs();
            // Unlike onShowShopEvent, this calls showShopFragment directly.
            showShopFragment();
        });
    }

    @Subscribe
    public void onReloadIslandEvent(ReloadIslandEvent event) {
        runOnUiThread(new GameActivityRunnable(this));
    }

    @Subscribe
    public void onOpenLevelChooserEvent(OpenLevelChooserEvent event) {
        // Opens the chooser the same way the bottom bar's own chooser click does.
        getBottomBar().levelChooserClick();
    }

    // SCREEN STATE

    public ScrollStateSwitcherViewPager getViewPager() {
        return viewPager;
    }

    public FrameLayout getBottomNavBarMask() {
        return bottomNavBarMask;
    }

    /**
     * Sizes the mask to the bottom bar so the tutorial can darken the bar with it.
     */
    public void prepareBottomNavBarMask() {
        // The mask takes the bar's height; requestLayout applies the changed params.
        bottomNavBarMask.getLayoutParams().height = getBottomBarHeight();
        bottomNavBarMask.requestLayout();
    }

    /**
     * A visible click trap takes every touch, and the bottom bar stops reacting too.
     */
    public void setScreenAndBottomBarEnabled(boolean enabled) {
        // GONE rather than INVISIBLE when enabled, so the trap takes neither touches nor layout
        // space.
        clickTrap.setVisibility(enabled ? View.GONE : View.VISIBLE);
        getBottomBar().setBottomBarClickable(enabled);
    }

    /**
     * Taps on the click trap and on the bottom bar mask are swallowed while the screen is locked.
     */
    public void onViewClicked(View view) {
        Log.d(TAG, "Click blocked while the screen is locked");
    }

    public boolean isIslandVisible() {
        // The island tab can be selected while the chooser covers it, so both must hold.
        return isIsland() && !levelChooserIsVisible;
    }

    public boolean isDialogWillAppearOnIsland() {
        return dialogWillAppearOnIsland;
    }

    public boolean openedForClassroomJoin() {
        // A stored classroom code counts even when the app was not opened with the join key.
        return openKey == SplashActivity.OPEN_CLASSROOM_JOIN || app.getSettings().getClassRoomCode() != null;
    }

    /**
     * Login happens on the profile tab.
     */
    public void showLogin() {
        showProfileFragment();
    }

    private IslandFragment getIslandFragment() {
        // Null before the adapter exists or when that page is not an IslandFragment, so callers
        // check for null.
        return adapter != null && adapter.getPage(ISLAND_POSITION) instanceof IslandFragment ?
                (IslandFragment) adapter.getPage(ISLAND_POSITION) : null;
    }

    // DEEP LINKS

    /**
     * Opens what the launch intent asked for: a lesson, a classroom, a tab or a screen.
     */
    @Override
    public void handleDeeplink() {
        // The branches exclude each other and are in priority order: a lesson comes before a
        // classroom, which comes before the openKey values, and the login flag comes last.
        if (lessonId != 0) {
            // Set before the lesson starts, so later binds tell the fragment that a dialog is
            // coming.
            dialogWillAppearOnIsland = true;
            startLesson(lessonId, lessonType);
        } else if (classRoomIdToOpen != null && ClassRoomDataHolder.getClassRoomById(classRoomIdToOpen) != null) {
            ClassRoomPagerActivity_.intent(this)
                    .classRoom(ClassRoomDataHolder.getClassRoomById(classRoomIdToOpen))
                    .openedFromIsland(true)
                    .start();
        } else if (openKey == SplashActivity.OPEN_SHOP_KEY || openKey == SplashActivity.OPEN_SHORTCUT_KEY) {
            showShopFragment();
        } else if (openKey == SplashActivity.OPEN_PROFILE_KEY) {
            showProfileFragment();
        } else if (openKey == SplashActivity.OPEN_PROFILE_NOTIFICATIONS) {
            showProfileFragment();
            showNotificationsScreen();
        } else if (openKey == SplashActivity.OPEN_LEAGUE) {
            showProfileFragment();
            showLeagueScreen();
        } else if (openKey == SplashActivity.OPEN_EXPRESSION_LEARNER_KEY) {
            ExpressionLearnerActivity_.intent(this).start();
        } else if (openKey == SplashActivity.OPEN_CATALOGUE) {
            LessonCatalogueActivity_.intent(this).start();
        } else if (openKey == SplashActivity.OPEN_CLASSROOM_JOIN && app.getSettings().getClassRoomCode() != null) {
            dialogWillAppearOnIsland = true;
            handleClassroomJoin(false);
        } else if (isShowLogin) {
            showLogin();
        }
        // Independent of the branches above: a stored invitation code is used on every run of
        // handleDeeplink.
        if (app.getSettings().getInvitationCode() != null) {
            getProfileForFriendInvitation(app.getSettings().getInvitationCode());
        }
    }

    public void startLesson(int lessonId, LessonType lessonType) {
        // The lesson is fetched first; LessonStartCallback gets the id and type.
        webServerService.getLesson(lessonId, app.getCurrentLocale(), new LessonStartCallback(this, lessonId, lessonType));
    }

    /**
     * The profile asked with the inviter's code connects the two users on the server; the code is
     * used once.
     */
    @Background
    void getProfileForFriendInvitation(final String inviteCode) {
        webServerService.getProfileForFriendInvitation(ProfileScopes.getForSimpleUser(), inviteCode, new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                // Cleared on any success, whether or not the profile is valid, so the same code is
                // not sent again.
                app.getSettings().setInvitationCode(null);
                if (profileDTO != null && profileDTO.isValid() && profileDTO.getUser() != null) {
                    app.setUser(profileDTO.getUser());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                String errorText = error != null && error.getCause() != null ? error.getCause().toString() : "";
                handleError(new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        // Retry repeats the request with the same code unless the activity is
                        // finishing.
                        if (!isFinishing()) {
                            getProfileForFriendInvitation(inviteCode);
                        }
                    }
                }));
            }
        });
    }

    // NAME

    public void onNameReceived(String name) {
        // The name argument is not read; the profile tab is refreshed from the app's current user.
        if (adapter != null && adapter.getPage(PROFILE_POSITION) instanceof ProfileFragment) {
            ((ProfileFragment) adapter.getPage(PROFILE_POSITION)).setNewUserForRefresh(app.getCurrentUser());
        }
    }

    public void onNameUpdated(OnNameChangedCallback callback, UserDTO user) {
        // Stored first, because onNameReceived reads the user back from app. user must not be
        // null, since getName is called on it without a check.
        app.setUser(user);
        hideFullScreenLoading();
        if (callback != null) {
            callback.onNameChanged(user.getName());
        }
        onNameReceived(user.getName());
    }

    public void onNameFailed(String message) {
        hideFullScreenLoading();
        handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, null));
    }

    public void onSuccess() {
        hideFullScreenLoading();
    }

    // CLASSROOM

    void handleClassroomJoin(boolean fromJoinClass) {
        // Uses the stored classroom code; a null code makes the other overload return at once.
        handleClassroomJoin(fromJoinClass, app.getSettings().getClassRoomCode());
    }

    /**
     * Looks the class up by its code. A join asked for by the user starts at once; a stored code
     * first asks the user with the join popup.
     */
    @Background
    void handleClassroomJoin(final boolean fromJoinClass, final String classCode) {
        if (classCode == null) {
            return;
        }
        classRoomWebServerService.getClassByCode(classCode, new Callback<ClassRoomDTO>() {
            @Override
            public void success(ClassRoomDTO classRoom, Response response) {
                // True means the user has already chosen to join, so the request starts now; false
                // means the popup asks first.
                if (fromJoinClass) {
                    startJoinRequest(classRoom);
                } else {
                    showClassroomJoinPopup(classRoom);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The retry callback keeps both the flag and the code, so the same lookup runs
                // again.
                ClassRoomErrorHandler.handleError(error, GameActivity.this, new GameActivityRetryCallback(GameActivity.this, fromJoinClass, classCode));
            }
        });
    }

    public void retryLoad(boolean fromJoinClass, String classCode) {
        handleClassroomJoin(fromJoinClass, classCode);
    }

    @UiThread
    void showClassroomJoinPopup(ClassRoomDTO classroom) {
        // A null classroom shows nothing. The title reads the teacher's full name, so a classroom
        // here must have a teacher.
        if (isFinishing() || classroom == null) {
            return;
        }
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.join_to_classroom_popup_title, classroom.getTeacher().getFullName()))
                .setMessage(getResources().getString(R.string.join_to_classroom_popup_description))
                .setNextButtonText(getResources().getString(R.string.classroom_join_popup_button_label))
                .setNextButtonListener(new ClassRoomDialogCallback(this, classroom))
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(this, uxDialogManager, true);
    }

    public void onClassRoomDialogNext(ClassRoomDTO classRoom, List checked) {
        simplePopupHelper.closeDialogs();
        startJoinRequest(classRoom);
    }

    @Background
    void startJoinRequest(final ClassRoomDTO classRoom) {
        UserDTO user = app.getCurrentUser();
        // Built from the current user: pro status becomes 1 or 0, the join time is the device's
        // current time as text, and the list starts empty. Every nested getter (state, payment,
        // level, provider) must return non-null.
        Student student = new Student(user.getName(), app.getAccessToken(), user.getProfileImageUrl(),
                user.getEmail(), user.getState().getPayment().isProStatus() ? 1 : 0, user.getId(),
                user.getLevel().getPoints(), Calendar.getInstance().getTime().toString(), new ArrayList<>(), user.getProvider().getValue());
        // DktInfo is copied only for members that have it.
        if (user.isDktMember() && user.getDktInfo() != null) {
            student.setDktInfo(user.getDktInfo());
        }
        classRoomWebServerService.joinToClassWithoutInvitationToken(classRoom.getCode(), student, new Callback<Student>() {
            @Override
            public void success(Student joinedStudent, Response response) {
                // Passes on the Student the server returned, not the one that was sent.
                getProfile(joinedStudent, classRoom);
            }

            @Override
            public void failure(RetrofitError error) {
                // The error handler gets the teacher's name for its message; the retry repeats the
                // join with the same classroom.
                ClassRoomErrorHandler.handleError(error, classRoom.getTeacher().getFullName(), GameActivity.this,
                        new GameActivityClassRoomRetryCallback(GameActivity.this, classRoom));
            }
        });
    }

    public void retryClassRoom(ClassRoomDTO classRoom) {
        startJoinRequest(classRoom);
    }

    @Background
    public void getProfile(Student student, ClassRoomDTO classRoom) {
        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new ProfileCallback(this, student, classRoom));
    }

    void refreshLocalUser(Student student, ClassRoomDTO classRoom) {
        // The done and fail callbacks both carry the student and classroom on to the next step.
        salesFlowManager.refreshUser()
                .done(new GameProfileDoneCallback(this, student, classRoom))
                .fail(new GameActivityClassRoomFailCallback(this, student, classRoom));
    }

    public void onProfileLoaded(Student student, ClassRoomDTO classRoom, ProfileDTO profileDTO) {
        // The profile DTO is not read; reaching here completes the join.
        doOnSuccessFullJoin(student, classRoom);
    }

    public void onClassRoomFailed(Student student, ClassRoomDTO classRoom, RetrofitError error) {
        String errorText = error != null && error.getCause() != null ? error.getCause().toString() : "";
        // Falls back to an empty text when there is no error or cause; the retry adapter keeps the
        // student and classroom.
        handleError(new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new LocalUserRetryAdapter(this, student, classRoom)));
    }

    /**
     * The used codes are cleared so the join is not repeated, and the join event refreshes the
     * profile and the island.
     */
    @UiThread
    void doOnSuccessFullJoin(Student student, ClassRoomDTO classRoom) {
        // Both codes are cleared, so a later handleDeeplink neither repeats the join nor sends the
        // invitation again.
        app.getSettings().setInvitationCode(null);
        app.getSettings().setClassRoomCode(null);
        app.setStudent(student);
        ClassRoomDataHolder.setClassroomToJoin(classRoom);
        // Listeners on the service bus react to the join, with the classroom attached.
        ServiceBus.triggerEvent(new ClassRoomJoinOrLeaveEvent(true, classRoom, false, false, true, false));
    }

    @Background
    void getUnreadMessageByClassId(ClassRoomDTO classroom, int position) {
        // Classrooms without a chat room are skipped, so their counts are left as they were.
        if (classroom != null && classroom.getChatRoomId() != null) {
            classRoomChatService.getUnseenMessages(classroom.getChatRoomId(), new UnreadMessagesCallback(this, classroom, position));
        }
    }

    @UiThread
    void updateIslandItem(ClassRoomDTO classroom, int position, int unreadMessageCount) {
        // The count is stored on the DTO and, by classroom id, in the holder.
        classroom.setUnreadMessages(unreadMessageCount);
        ClassRoomDataHolder.setUnreadMessagesCountForClassroom(classroom.getId(), unreadMessageCount);
        if (getIslandFragment() != null) {
            // position is the index the classroom had in bind's loop.
            getIslandFragment().updateIslandItemByConversationId(classroom, position);
        }
    }
}
