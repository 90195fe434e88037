/*
 * Shows one game island as a vertical scroll screen: a header illustration, optional classroom
 * rows, thematic rows, bonus lessons and a follow-us panel, under a HUD whose background fades in
 * as the user scrolls. bind is the entry point. It rebuilds or refreshes the rows depending on
 * whether the island changed, then binds the HUD and the CEO message. When that message loads,
 * ceoMessageReady either ends an island jump, or scrolls to and expands a thematic, or starts a
 * forced-tap tutorial. startNextLevelLoadingAnim slides the content away over a loading view, and
 * a bind that arrives during that animation is parked in pendingIslandRequest and replayed when
 * the animation ends. Touch, scroll, click and delayed callbacks reach the fragment through static
 * nested classes that hold only a weak reference to it.
 */
package com.application.xeropan.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.R;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.CeoMessageHideEvent;
import com.application.xeropan.core.event.LessonRecommendationItemViewClickedEvent;
import com.application.xeropan.core.event.LoginAttemptEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.PurchaseFlowEvent;
import com.application.xeropan.core.event.TimerClickEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.fragments.IslandLoginRecommendationFragment;
import com.application.xeropan.fragments.IslandLoginRecommendationFragment_;
import com.application.xeropan.models.ChargedAlertDTO;
import com.application.xeropan.models.dto.IslandDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.models.dto.ThematicDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.models.enums.ThematicType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.CeoMessageType;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.utils.tutorial.MaskedTutorialManager;
import com.application.xeropan.views.CeoMessageView;
import com.application.xeropan.views.ContinueWithLastLearnedLessonView;
import com.application.xeropan.views.ContinueWithLastLearnedLessonView_;
import com.application.xeropan.views.IslandHudView;
import com.application.xeropan.views.IslandLoadingView;
import com.application.xeropan.views.IslandLoadingView_;
import com.application.xeropan.views.IslandThematicListItemView;
import com.application.xeropan.views.IslandThematicListItemView_;
import com.application.xeropan.views.LessonRecommendationsView;
import com.application.xeropan.views.OverScrollNestedScrollView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_island)
public class IslandFragment extends XFragment implements IslandThematicListItemView.ExpandedStateListener {

    /**
     * Durations in milliseconds for the animators in this class: the overscroll spring-back, the
     * continue popup entrance and the delay before the island-jump animation starts.
     */
    private static final int NORMAL_ANIM_DURATION = 300;
    /**
     * Delay applied to both expandThematicItem and the forced-tap tutorial runnable, so the row is
     * expanded or highlighted only after the scroll or layout before it has settled.
     */
    private static final int OPEN_THEMATIC_ITEM_DELAY = 600;
    /**
     * Delay before the continue-with-last-lesson popup is posted; because it is posted through a
     * Handler, startNextLevelLoadingAnim can still cancel it within this window.
     */
    private static final int CONTINUE_LESSON_DELAY = 300;
    /**
     * Duration used by smoothScrollTo for every programmatic scroll, including the auto-scroll to
     * the last learned thematic.
     */
    private static final int SCROLL_ANIM_DURATION = 500;
    /**
     * In startNextLevelLoadingAnim the content first slides for 700 ms, then both scale animators
     * run together for 350 ms, after a 300 ms start delay, so a jump takes 1350 ms before the
     * pending bind is replayed.
     */
    private static final int SHOW_ISLAND_LOADING_SCALE_DURATION = 350;
    private static final int SHOW_ISLAND_LOADING_TRANSLATION_DURATION = 700;
    private static final int HIDE_ISLAND_LOADING_ALPHA_DURATION = 500;

    /**
     * Upper bound of the HUD background alpha set by handleHudAlphaByScrollState; the HUD never
     * becomes fully opaque from scrolling.
     */
    private static final float HUD_MAX_ALPHA = 0.7f;
    private static final float OVERSCROLL_MAX_VALUE = 0.2f; // screenHeight * x -nél nagyobb overscroll-t nem fogad el
    /**
     * Tag of the login recommendation child fragment, used so getLoginRecommendationFragment can
     * find it in the child fragment manager.
     */
    private static final String LOGIN_RECOMMENDATION_TAG = "login_recommendation_tag";
    /**
     * Set by bind and forced true once a CEO notification loads; while true,
     * continueWithLastLearnedLessonOptionEnabled returns false, so the continue popup does not
     * compete with a dialog.
     */
    boolean dialogWillAppearOnIsland = false;

    @Bean
    SessionManager sessionManager;

    /**
     * Set when a classroom is opened and cleared after the next CEO message load, so returning
     * from a classroom does not trigger the continue popup.
     */
    boolean navigatedBackFromClassroom = false;

    @ViewById
    CeoMessageView ceoMessageView;
    @ViewById
    IslandHudView islandHud;
    @ViewById
    OverScrollNestedScrollView scrollView;
    @ViewById
    FrameLayout bonusLessonsMask;
    @ViewById
    FrameLayout islandHudMask;
    @ViewById
    FrameLayout islandLoadingViewContainer;
    @ViewById
    LessonRecommendationsView bonusLessonsView;
    @ViewById
    LessonRecommendationsView followUsView;
    @ViewById
    TextView levelName, levelTitle;
    @ViewById
    TextView myClassesTitle;
    @ViewById
    LinearLayout classRoomsContainer;
    @ViewById
    LinearLayout titleContainer;
    @ViewById
    LinearLayout myClassesTitleContainer;
    @ViewById
    LinearLayout thematicContainer;
    @ViewById
    FrameLayout loginRecommendationContainer;
    @ViewById
    ConstraintLayout root;
    @ViewById
    ConstraintLayout levelChooserHud;
    @ViewById
    View headerView;
    @ViewById
    ConstraintLayout islandContentContainer;
    @ViewById
    View headerBgView;

    @ViewById
    ImageView titleImage, illustrationContent, illustrationBg;

    @ViewById
    View clickTrap;

    @ViewById
    FrameLayout continueLastLearnedLessonContainer;

    @ViewById
    FrameLayout tutorialViewContainer;

    /**
     * Saved in the instance state by AndroidAnnotations, so after recreation prepareForNotch
     * reuses this value instead of measuring the notch again.
     */
    @InstanceState
    int notchSize = 0;

    /**
     * Thematic rows keyed by thematic id, filled by setThematicItems and emptied by
     * resetAndClearScrollView; an empty map makes isNemIsland true and forces a full rebuild on
     * the next bind.
     */
    private HashMap<Integer, IslandThematicListItemView> thematicItemViews;
    /**
     * Classroom rows keyed by classroom id. Whether this map is empty decides which title
     * onScrollChanged uses as the reference for the HUD fade.
     */
    private HashMap<String, IslandThematicListItemView> classRoomItemViews;
    /**
     * Holds one entry for each row expansion reported to onExpandedStateChange;
     * findAndExpandThematicItem only auto-scrolls while it is empty, unless the scrolling flag
     * forces it.
     */
    private ArrayList<Integer> expandedThematicsStack;
    /**
     * Non-null only while the login recommendation child fragment that init added is still
     * attached; removeLoginRecommendation nulls it.
     */
    private IslandLoginRecommendationFragment islandLoginRecommendationFragment;
    private ContinueWithLastLearnedLessonView continueWithLastLearnedLessonView;
    /**
     * The handler and the single runnable are kept as fields so the same runnable instance can be
     * removed with removeCallbacks when an island jump starts.
     */
    private Handler showContinueWithLastLearnedLessonHandler;
    private Runnable showContinueWithLastLearnedLessonRunnable;
    /**
     * Id of the island currently shown; zero until the first bind, so the first bind always counts
     * as a new island.
     */
    private int islandId = 0;
    /**
     * Measured in setHeaderViewHeight; handleOverscroll uses it for the overscroll cap, and
     * startNextLevelLoadingAnim uses it for the slide-down distance.
     */
    private int screenHeight = 0;
    /**
     * Recomputed on every row build or refresh; when true, neither expandThematicItem nor the
     * auto-scroll does anything.
     */
    private boolean allThematicsCompleted = false;
    /**
     * True for the whole island jump, from startNextLevelLoadingAnim until hideLoadingIslandAnim.
     * It makes ceoMessageReady finish the jump instead of expanding a thematic.
     */
    private boolean jumpToNewIslandInProgress;
    /**
     * True only while the slide and scale animation runs, and only when animations are enabled.
     * During that window bind parks its request and lesson list launches are ignored.
     */
    private boolean jumpToNewIslandAnimInProgress;
    /**
     * Latest bind received while the jump animation ran; a newer parked bind replaces an older
     * one.
     */
    private PendingIslandRequest pendingIslandRequest;
    /**
     * Set between the START and the SUCCESS or ERROR login events; while set,
     * handleLoginRecommendationVisibility leaves the container as it is.
     */
    private boolean loginInProgress;
    /**
     * Set from outside through setMaskedTutorialViewInitialized; once true,
     * shouldForceTapToFirstThematic returns false and the scroll-to-first-thematic path can run.
     */
    private boolean maskedTutorialViewInitialized;
    /**
     * While true, onScrollChanged skips the HUD alpha update, so the programmatic scroll to the
     * first thematic does not fade the HUD.
     */
    private boolean isScrolledToFirstItemInABTest;
    /**
     * Set by init when the forced-tap tutorial is needed but the activity is not started yet;
     * findAndExpandThematicItem then shows the tutorial once the fragment is resumed.
     */
    private boolean showMaskedTutorialViewOnNextResume;
    /**
     * Non-null only while a masked tutorial is on screen; handleScrollTouch consumes every touch
     * on the scroll view during that time.
     */
    private MaskedTutorialManager maskedTutorialManager;
    /**
     * When true, findAndExpandThematicItem scrolls even if rows are already expanded, and the
     * continue popup is suppressed; ceoMessageReady resets it after each use.
     */
    private boolean hasToUseScrollingInsteadContinueWithLastLearnedPopup = false;
    /**
     * Guards against showing the continue popup twice; onResume recomputes it from the popup's
     * alpha, and an island jump clears it.
     */
    private boolean isContinueWithLastLearnedLessonPopupShownInThisLifecycle = false;
    /**
     * The continue popup and the auto-scroll both require this; the auto-scroll path clears it,
     * while onStart, recommendation clicks and the public setter turn it back on.
     */
    private boolean hasToEnableContinueWithLastLearnedLessonLogic = true;
    /**
     * Island data from the last bind; the CEO callbacks, the continue popup and the tutorial read
     * it later.
     */
    IslandDTO islandDTO;
    /**
     * Set by a purchase flow event so that the next onResume does not restart the HUD's
     * restart-time lookup; onResume then clears it again.
     */
    private boolean purchaseFlowStarted;
    /**
     * Prevents a second purchase log while the option update from the first is still pending.
     */
    private boolean logPurchaseInProgress;

    /**
     * Ignored while the fragment is detached or a level chooser or island jump animation runs.
     * Setting the scrolling flag makes the return to the island scroll to the thematic instead of
     * offering the continue popup, and an open popup is removed.
     */
    private void startLessonListActivity(int id, String illustrationName){
        if(isAdded() && !isLevelChooserAnimInProgress() && !jumpToNewIslandAnimInProgress) {
            hasToUseScrollingInsteadContinueWithLastLearnedPopup = true;
            LessonListActivity_
                    .intent(getActivity())
                    .id(id)
                    .illustrationName(illustrationName)
                    .start();
            if (continueWithLastLearnedLessonView != null) {
                removeContinueWithLastLearnedLessonView();
            }
        }
    }

    /**
     * Returns false when the host activity is not a BaseIslandActivity, so other hosts never block
     * lesson launches.
     */
    private boolean isLevelChooserAnimInProgress() {
        if (getXActivity() instanceof BaseIslandActivity) {
            return ((BaseIslandActivity) getXActivity()).isLevelChooseAnimInProgress();
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and unregistration in onDestroy, so the @Subscribe
        // handlers below receive events for the fragment's whole lifetime, including while its
        // views are not created.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBus.unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    protected void init() {
        // The maps, the list and the handler must exist before any bind or scroll callback can
        // run, so they are created first. prepareForNotch runs before setHeaderViewHeight because
        // the header height adds notchSize.
        thematicItemViews = new HashMap<>();
        classRoomItemViews = new HashMap<>();
        expandedThematicsStack = new ArrayList<>();
        showContinueWithLastLearnedLessonHandler = new Handler(Looper.getMainLooper());
        showContinueWithLastLearnedLessonRunnable = new IslandFragmentRunnable(this);
        prepareForNotch();
        setHeaderViewHeight();
        // Colours the screen for the app's current island before any bind arrives; classroom state
        // is not known yet, so the title backgrounds start transparent.
        setIslandResources(app.getCurrentIsland(), false);
        if (bonusLessonsView != null) {
            (bonusLessonsView).setOnIsland(true);
        }
        if (followUsView != null) {
            (followUsView).setOnIsland(true);
        }
        // Each listener holds the fragment only through a weak reference and forwards the event to
        // a public or static method here.
        scrollView.setOnScrollChangeListener(new IslandFragmentScrollListener(this));
        scrollView.setOverScrollListener(new IslandFragmentOverScrollListener(this));
        scrollView.setOnTouchListener(new IslandFragmentTouchListener(this));
        // The login recommendation is added only for users who are not isDktMember and have
        // neither getFacebookId nor getGooglePlusId set.
        if (needToCreateLoginRecommendation()) {
            islandLoginRecommendationFragment = IslandLoginRecommendationFragment_.builder().build();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(loginRecommendationContainer.getId(), islandLoginRecommendationFragment, LOGIN_RECOMMENDATION_TAG);
            transaction.commit();
        }
        ceoMessageView.init(getXActivity());
        // For the forced-tap tutorial the screen and bottom bar are disabled at once if the
        // activity has started; otherwise the tutorial is deferred through
        // showMaskedTutorialViewOnNextResume.
        if (isAdded() && shouldForceTapToFirstThematic() && getXActivity() instanceof GameActivity) {
            if (getXActivity().isStarted()) {
                ((GameActivity) getXActivity()).setScreenAndBottomBarEnabled(false);
            } else {
                showMaskedTutorialViewOnNextResume = true;
            }
        }
    }

    /**
     * Walks user, state, payment and charged alert info, returning false at the first null link,
     * so logPurchaseEvent can read the chain without further checks.
     */
    private boolean needToLogPurchaseEvent(UserDTO user) {
        return user != null && user.getState() != null && user.getState().getPayment() != null && user.getState().getPayment().getChargedAlertInfo() != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The popup counts as already shown only when it is fully opaque; a popup that is still
        // animating in, for example at alpha 0.4, counts as not shown and may be shown again.
        if (this.continueWithLastLearnedLessonView == null) {
            isContinueWithLastLearnedLessonPopupShownInThisLifecycle = false;
        } else {
            isContinueWithLastLearnedLessonPopupShownInThisLifecycle = continueWithLastLearnedLessonView.getAlpha() == 1;
        }
        if (islandHud != null && hasTimeInLessonsLimit()) {
            // The restart-time lookup resumes unless a purchase flow began since the last pause.
            // The flag is cleared either way, so only one resume is skipped.
            if (!purchaseFlowStarted) {
                islandHud.startLookingForRestartTime();
            }
            purchaseFlowStarted = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the lookup that onResume started, under the same hasTimeInLessonsLimit condition,
        // so starts and stops stay paired.
        if (islandHud != null && hasTimeInLessonsLimit()) {
            islandHud.stopLookingForRestartTime();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables the continue logic each time the fragment starts while the host GameActivity
        // reports the island as visible.
        if (getXActivity() instanceof GameActivity && ((GameActivity) getXActivity()).isIslandVisible()) {
            hasToEnableContinueWithLastLearnedLessonLogic = true;
        }
    }

    /**
     * Both overloads wrap the item in a weak-reference listener, so the row views do not keep the
     * fragment reachable.
     */
    private View.OnClickListener provideClickListener(ThematicDTO item) {
        return new IslandFragmentThematicClickListener(this, item);
    }

    private View.OnClickListener provideClickListener(ClassRoomDTO item) {
        return new IslandFragmentClassRoomClickListener(this, item);
    }

    /**
     * Used after the CEO message hides. It requires the masked tutorial to be initialized, a
     * GameActivity host and the user's A/B flag.
     */
    private boolean shouldScrollFirstThematicItemToCenterOfScreen() {
        return maskedTutorialViewInitialized &&
                app.getCurrentUser() != null &&
                app.getCurrentUser().getAbInfo() != null &&
                getXActivity() instanceof GameActivity &&
                app.getCurrentUser().getAbInfo().shouldScrollToFirstThematicAfterHighlight();
    }

    /**
     * Has a side effect. When the GameActivity was opened to join a classroom, it records the
     * tutorial option as shown and returns false. This method runs on every scroll touch and from
     * init and findAndExpandThematicItem.
     */
    private boolean shouldForceTapToFirstThematic() {
        if (!maskedTutorialViewInitialized &&
                app.getCurrentUser() != null &&
                app.getCurrentUser().getAbInfo() != null &&
                getXActivity() instanceof GameActivity) {
            if (((GameActivity) getXActivity()).openedForClassroomJoin()) {
                setForceTapToFirstThematicShownUserSettings();
                return false;
            }
            return app.getCurrentUser().getAbInfo().shouldForceTapToFirstThematic();
        }
        return false;
    }

    public void setForceTapToFirstThematicShownUserSettings() {
        // Persists the option so the forced-tap tutorial is recorded as shown for this user.
        getXActivity().setOption("shown_ab_test_force_to_tap_on_the_first_thematics", 1);
    }

    public void setMaskedTutorialViewInitialized() {
        maskedTutorialViewInitialized = true;
    }

    private void scrollFirstThematicItemToCenterOfScreen() {
        // The flag is set before scrolling, so onScrollChanged leaves the HUD alpha alone during
        // the programmatic scroll.
        isScrolledToFirstItemInABTest = true;        // Scrollozva van az aktuális szigetre.
        int bottomBarHeight = (getXActivity() instanceof GameActivity) ? ((GameActivity) getXActivity()).getBottomBarHeight() : 0;
        if (getContext() != null && maskedTutorialManager != null && maskedTutorialManager.getMaskedTutorialView() != null) {
            // Target equals the highlighted view's scroll offset plus half the screen height minus
            // the bottom bar. For example, a view at screen y 900 with scrollY 0, HUD 150, screen
            // 2000 and bar 120 gives 900 − 150 + 1000 − 120 = 1630.
            int scrollYValue = calculateScrollPosition(findViewAbsoluteYPositionOnScreen(maskedTutorialManager.getMaskedTutorialView())) + (UiUtils.getHeight(getContext()) / 2) - bottomBarHeight;
            smoothScrollTo(scrollYValue, IslandFragmentFinishCallback.INSTANCE);
        }
    }

    /**
     * When the CEO bubble hides, the list scrolls the first thematic toward the middle of the
     * screen if the A/B conditions hold.
     */
    @Subscribe
    public void CeoMessageHideEvent(CeoMessageHideEvent event) {
        if (shouldScrollFirstThematicItemToCenterOfScreen()) {
            scrollFirstThematicItemToCenterOfScreen();
        }
    }

    /**
     * Runs on the UI thread because it is called from the CEO message callbacks. After an island
     * jump it fades the new island in; otherwise it expands a thematic and shows the HUD.
     */
    @UiThread
    protected void ceoMessageReady() {
        if (jumpToNewIslandInProgress) {
            finishJumpToNewIslandProcess();
        } else {
            findAndExpandThematicItem();
            islandHud.setHudVisibility(true);
        }
        // The scrolling flag is used only once: it is cleared after findAndExpandThematicItem has
        // had a chance to honour it.
        hasToUseScrollingInsteadContinueWithLastLearnedPopup = false;
        // A classroom join requested before a restart is carried out here, once, and the setting
        // is cleared so it is not repeated.
        if (app.getSettings().getClassRoomCode() != null && app.getSettings().isNeedsToJoinClassAfterRestart() && getXActivity() instanceof GameActivity) {
            ((GameActivity) getXActivity()).handleClassroomJoin(false);
            app.getSettings().setNeedsToJoinClassAfterRestart(false);
        }
    }

    private void prepareForNotch() {
        // A saved notch size wins; otherwise the notch is measured. In both cases the HUD is
        // shifted and the login container gets a top margin of the notch height.
        if (notchSize > 0) {
            islandHud.prepareForNotch(notchSize);
            UiUtils.setMargin(loginRecommendationContainer, null, Integer.valueOf(notchSize), null, null);
        } else if (UiUtils.hasNotch(getActivity())) {
            notchSize = UiUtils.getNotchHeight(getActivity());
            islandHud.prepareForNotch(notchSize);
            UiUtils.setMargin(loginRecommendationContainer, null, Integer.valueOf(notchSize), null, null);
        }
    }

    private IslandThematicListItemView findThematicItemViewById(int id) {
        // Returns null before init has created the map or when no row has that thematic id.
        if (thematicItemViews != null) {
            return thematicItemViews.get(id);
        } else {
            return null;
        }
    }

    private void expandThematicItem(IslandThematicListItemView itemToExpand) {
        // The expand is posted 600 ms later with a Handler on the calling thread. Nothing happens
        // for a null row, a detached fragment or an island whose thematics are all complete.
        if (itemToExpand != null && isAdded() && !allThematicsCompleted) {
            new Handler().postDelayed(itemToExpand::expandItem, OPEN_THEMATIC_ITEM_DELAY);
        }
    }

    private void resetOverScrolledStateToBase() {
        if (isAdded()) {
            // Only illustrationContent is animated; the update listener copies each animated value
            // onto the other panels, so the whole content springs back to 0 together with an
            // overshoot.
            ObjectAnimator backToNormalStateHeader = ObjectAnimator.ofFloat(illustrationContent, View.TRANSLATION_Y, illustrationContent.getTranslationY(), 0);
            backToNormalStateHeader.addUpdateListener(new IslandFragmentAnimationUpdateListener(this));
            backToNormalStateHeader.setDuration(NORMAL_ANIM_DURATION);
            backToNormalStateHeader.setInterpolator(new OvershootInterpolator());
            backToNormalStateHeader.start();
        }
    }

    @Override
    public void onExpandedStateChange(boolean expanded, int position) {
        // The position is not used: each expansion appends the current island id, and each
        // collapse removes one occurrence. Passing Integer.valueOf selects remove(Object) rather
        // than remove(int index).
        if (expanded) {
            expandedThematicsStack.add(islandId);
        } else if (expandedThematicsStack.contains(islandId)) {
            expandedThematicsStack.remove(Integer.valueOf(islandId));
        }
    }

    public IslandLoginRecommendationFragment getLoginRecommendationFragment() {
        // Looks the fragment up by tag instead of using the field, so it also finds a child
        // restored by the fragment manager; returns null when absent or of another type.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LOGIN_RECOMMENDATION_TAG);
        if (fragment instanceof IslandLoginRecommendationFragment) {
            return (IslandLoginRecommendationFragment) fragment;
        }
        return null;
    }

    @Subscribe
    public void onLoginAttemptEvent(LoginAttemptEvent event) {
        // ERROR and SUCCESS both end the in-progress state, and only SUCCESS removes the
        // recommendation. START also hides the CEO bubble so it does not cover the login.
        switch (event.getState()) {
            case ERROR:
                loginInProgress = false;
                break;
            case SUCCESS:
                loginInProgress = false;
                removeLoginRecommendation();
                break;
            case START:
                loginInProgress = true;
                CeoMessageView ceoMessageView = this.ceoMessageView;
                if (ceoMessageView != null) {
                    ceoMessageView.hideCeoBubbleAtScrolling();
                }
                break;
        }
    }

    @Subscribe
    public void onLessonRecommendationItemViewClickedEvent(LessonRecommendationItemViewClickedEvent event) {
        // After a recommended lesson is opened, the next return scrolls to the thematic instead of
        // showing the continue popup.
        hasToUseScrollingInsteadContinueWithLastLearnedPopup = true;
        hasToEnableContinueWithLastLearnedLessonLogic = true;
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        // The follow-us panel is rebound for users who are not isDktMember, and the HUD is rebound
        // with the current island so subscription-dependent content updates.
        if (followUsView != null && !sessionManager.isDktMember()) {
            followUsView.bindForFollowUs();
        }
        if (islandHud != null && islandDTO != null && getActivity() != null) {
            islandHud.onProSubscriptionEvent(islandDTO, getActivity());
        }
    }

    @Subscribe
    public void onPurchaseFlowStartedEvent(PurchaseFlowEvent event) {
        // Only records that a purchase flow started; onResume consumes the flag.
        if (event != null) {
            purchaseFlowStarted = true;
        }
    }

    @Subscribe
    public void onTimerClickEvent(TimerClickEvent event) {
        // Only timer taps from the island place open the shop, and only when the host is a
        // BaseIslandActivity. Analytics failures are printed and do not affect the shop.
        if (isAdded() && event != null && event.getPlace().equals(TimerClickEvent.Place.ISLAND)) {
            if (getActivity() instanceof BaseIslandActivity) {
                ((BaseIslandActivity) getActivity()).showShop();
            }
            try {
                AnalyticsManager_.getInstance_(getContext())
                        .trackEvent(AnalyticsManager.CTAEvent.TIMER_CLICK.setAction(event.getLabel()).setCategory(event.getLabel()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeLoginRecommendation() {
        // Nothing happens when the recommendation was never created or has already been removed.
        if (islandLoginRecommendationFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(islandLoginRecommendationFragment);
            transaction.commit();
            islandLoginRecommendationFragment = null;
        }
    }

    /**
     * With classrooms, the title container sits below the classroom list and the CEO guideline
     * above the classes title. levelName gets side padding only, then the classroom rows are
     * rebuilt.
     */
    private void setVisibilitiesAndConstraintsWithClassrooms(List<ClassRoomDTO> classRooms) {
        // Visibilities
        myClassesTitleContainer.setVisibility(View.VISIBLE);
        classRoomsContainer.setVisibility(View.VISIBLE);

        int leftRightMargin = Math.round(getXActivity().getResources().getDimension(R.dimen.ux_default_side_margin));
        levelName.setPadding(
                leftRightMargin,
                0,
                leftRightMargin,
                0
        );

        // Constraints
        ConstraintSet staticConstraintSet = new ConstraintSet();
        staticConstraintSet.clone(islandContentContainer);
        staticConstraintSet.clear(R.id.titleContainer, ConstraintSet.BOTTOM);
        staticConstraintSet.connect(R.id.titleContainer, ConstraintSet.TOP, R.id.classRoomsContainer, ConstraintSet.BOTTOM);
        staticConstraintSet.clear(R.id.ceoMessageGuideline, ConstraintSet.BOTTOM);
        staticConstraintSet.connect(R.id.ceoMessageGuideline, ConstraintSet.BOTTOM, R.id.myClassesTitleContainer, ConstraintSet.TOP);
        staticConstraintSet.applyTo(islandContentContainer);
        setClassRoomItems(classRooms);
    }

    /**
     * Without classrooms, the rows are dropped, the title is anchored to the header's bottom with
     * the CEO guideline above it, and levelName gets extra top padding in place of the classes
     * section.
     */
    private void setVisibilitiesAndConstraintsWithoutClassrooms() {
        if (isAdded() && classRoomsContainer != null) {
            // Visibilities
            classRoomsContainer.removeAllViews();

            int leftRightMargin = Math.round(getXActivity().getResources().getDimension(R.dimen.ux_default_side_margin));
            levelName.setPadding(
                    leftRightMargin,
                    Math.round(getXActivity().getResources().getDimension(R.dimen._30sdp)),
                    leftRightMargin,
                    0
            );

            // Constraints
            ConstraintSet staticConstraintSet = new ConstraintSet();
            staticConstraintSet.clone(islandContentContainer);
            staticConstraintSet.clear(R.id.titleContainer, ConstraintSet.TOP);
            staticConstraintSet.connect(R.id.titleContainer, ConstraintSet.BOTTOM, R.id.headerView, ConstraintSet.BOTTOM);
            staticConstraintSet.clear(R.id.ceoMessageGuideline, ConstraintSet.BOTTOM);
            staticConstraintSet.connect(R.id.ceoMessageGuideline, ConstraintSet.BOTTOM, R.id.titleContainer, ConstraintSet.TOP);
            staticConstraintSet.applyTo(islandContentContainer);

            myClassesTitleContainer.setVisibility(View.GONE);
            classRoomsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Always clears both the container and the id map first, so a null or empty list leaves no
     * classroom rows. Each row receives its list index as its position.
     */
    private void setClassRoomItems(List<ClassRoomDTO> items) {
        if (classRoomsContainer != null) {
            classRoomsContainer.removeAllViews();
            classRoomItemViews.clear();
            if (isAdded() && items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    IslandThematicListItemView view = IslandThematicListItemView_.build(getContext());
                    view.bind(
                            items.get(i),
                            provideClickListener(items.get(i)),
                            i
                    );
                    classRoomsContainer.addView(view);
                    classRoomItemViews.put(items.get(i).getId(), view);
                }
            }
        }
    }

    /**
     * Rebinds only a row that already exists for that id; an unknown id is ignored.
     */
    public void updateIslandItemByConversationId(ClassRoomDTO item, int position) {
        if (classRoomItemViews != null && classRoomItemViews.get(item.getId()) != null)
            classRoomItemViews.get(item.getId()).bind(
                    item,
                    provideClickListener(item),
                    position
            );
    }

    public void openClassRoom(ClassRoomDTO classRoom, View view) {
        navigatedBackFromClassroom = true;
        // Opens on page 2 when there are no unresolved assignments but there are unread messages,
        // otherwise on page 0. For example, 0 assignments and 3 unread messages give page 2, while
        // 1 assignment and 3 unread messages give page 0.
        int startingPage = 0;
        if (classRoom.getUnresolvedAssignments() == 0 && classRoom.getUnreadMessages() > 0) {
            startingPage = 2;
        }
        if (classRoom != null || classRoom.getChatRoomId() != null) {
            ClassRoomPagerActivity_
                    .intent(getContext())
                    .classRoom(classRoom)
                    .startingPage(startingPage)
                    .openedFromIsland(true)
                    .start();
        }
    }

    /**
     * LESSON thematics open their lesson list, and MONSTER_2 thematics ask a GameActivity host to
     * show the island with the next id. Any other type does nothing. The A/B scroll flag is
     * cleared so HUD fading resumes.
     */
    public void onThematicClicked(ThematicDTO item, View view) {
        if (item != null) {
            isScrolledToFirstItemInABTest = false;
            if (item.getThematicType().equals(ThematicType.LESSON)) {
                startLessonListActivity(item.getId(), item.getIllustrationImageRes());
            } else if (item.getThematicType().equals(ThematicType.MONSTER_2) && getActivity() instanceof GameActivity) {
                ((GameActivity) getActivity()).showNewIslandWithAnimation(this.islandId + 1);
            }
        }
    }

    /**
     * Threshold t is container top plus title top minus header height. The alpha is 0 up to t,
     * then min((y − t) / 100, 0.7) up to 70 px below the title, then 0.7. For example, t = 740 and
     * y = 790 give 0.5.
     */
    private void handleHudAlphaByScrollState(int currentY, LinearLayout container, TextView titleTextView) {
        if (isAdded() && container != null) {
            int headerHeight = Math.round(getResources().getDimension(R.dimen.island_thematics_item_header_height));
            if (currentY > container.getTop() + (titleTextView.getTop()) - headerHeight) {
                if (currentY <= container.getTop() + (titleTextView.getTop()) + 70) {
                    float alpha = Math.min((currentY -
                            ((container.getTop() + titleTextView.getTop() - headerHeight)))
                            / 100f, HUD_MAX_ALPHA);
                    islandHud.setBackgroundAlpha(alpha);
                } else {
                    islandHud.setBackgroundAlpha(HUD_MAX_ALPHA);
                }
            } else {
                islandHud.setBackgroundAlpha(0);
            }
        }
    }

    /**
     * The HUD fades against the classes title when classroom rows exist, otherwise against the
     * level title; updates stop during the A/B scroll.
     */
    public void onScrollChanged(NestedScrollView nestedScrollView, int vertical, int y, int i2, int i3) {
        if (!isScrolledToFirstItemInABTest) {
            if (classRoomItemViews.isEmpty()) {
                handleHudAlphaByScrollState(y, titleContainer, levelTitle);
            } else {
                handleHudAlphaByScrollState(y, myClassesTitleContainer, myClassesTitle);
            }
        }
    }

    /**
     * Returning true consumes the touch, so the list cannot be scrolled while a masked tutorial is
     * shown or a forced tap is pending. Lifting a finger from an overscrolled state springs it
     * back, and touching down hides the CEO bubble.
     */
    public boolean handleScrollTouch(View nestedScrollView, MotionEvent motionEvent) {
        if (maskedTutorialManager != null || shouldForceTapToFirstThematic()) {
            return true;
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (illustrationContent.getTranslationY() > 0) {
                    resetOverScrolledStateToBase();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ceoMessageView.hideCeoBubbleAtScrolling();
            }
        }
        return false;
    }

    /**
     * Main entry point for showing an island. The layout is set up for classrooms first, then the
     * rows are rebuilt for a new island or refreshed in place for the same one.
     */
    public void bind(final int islandId, final IslandDTO islandDTO, final List<ClassRoomDTO> classRooms, boolean dialogWillAppearOnIsland) {
        this.dialogWillAppearOnIsland = dialogWillAppearOnIsland;
        this.islandDTO = islandDTO;

        if (classRooms == null || classRooms.isEmpty()) {
            setVisibilitiesAndConstraintsWithoutClassrooms();
        } else {
            setVisibilitiesAndConstraintsWithClassrooms(classRooms);
        }

        if (isNemIsland(islandId)) {
            // While the jump animation runs, the request is parked and the method returns before
            // islandId changes; the animation's end listener replays it through bind.
            if (jumpToNewIslandAnimInProgress) {
                pendingIslandRequest = new PendingIslandRequest(islandDTO, islandId);
                return;
            }
            resetAndClearScrollView();
            clearHud();
            setIslandResources(islandId, (classRooms == null) ? false : classRooms.isEmpty());
            setThematicItems(islandId, islandDTO.getThematics());
            bindFollowUsView();
        } else {
            // For the same island, existing rows are rebound in place without resetting the scroll
            // position.
            refreshThematicItems(islandId, islandDTO.getThematics());
        }

        // Updated only after the isNemIsland check, so that check compares against the previously
        // shown island. bindBonusLessons below already sees the new id.
        this.islandId = islandId;

        if (islandHud != null) {
            islandHud.bind(islandDTO, getActivity());
        }

        bindBonusLessons(islandDTO.getBonusLessons());

        if (ceoMessageView != null) {
            // The CEO message load drives the rest of the flow: ceoMessageReady expands a thematic
            // or finishes a jump, and any notification suppresses the continue popup. The popup
            // check runs even when the fragment is detached.
            ceoMessageView.bindCeo(new CeoMessageView.CeoMessageListener() {
                @Override
                public void ceoMessageLoaded(NotificationDTO notification) {

                    if (isAdded() && islandHud != null) {
                        ceoMessageReady();
                        if (notification != null) {
                            IslandFragment.this.dialogWillAppearOnIsland = true;
                            // The bubble opens automatically only for a CEO_MESSAGE notification
                            // whose group type matches the INVITE_MESSAGE ordinal.
                            if (notification.getType() != null && notification.getType() == NotificationType.CEO_MESSAGE && notification.getNotificationGroupType() == CeoMessageType.INVITE_MESSAGE.ordinal()) {
                                ceoMessageView.showCeoBubble();
                            }
                        }
                    }

                    showContinuePopupOrScroolToThematics();
                    navigatedBackFromClassroom = false;

                }

                @Override
                public void onError(RetrofitError error) {
                    if (isAdded() && islandHud != null) {
                        // The dialog text is the cause's toString, or an empty string when there
                        // is no cause.
                        String msg = (error != null && error.getCause() != null) ? error.getCause().toString() : "";
                        getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                            @Override
                            public void onRetry() {
                                if (isAdded()) {
                                    // Retry repeats the whole bind with the same data but clears
                                    // the dialog flag.
                                    bind(islandId, islandDTO, classRooms, false);
                                }
                            }
                        }));
                        // Called even on error, so the island still expands a thematic or
                        // completes a pending jump.
                        ceoMessageReady();
                    }

                }

            });
        }

        handleLoginRecommendationVisibility();
        // During a jump the content stays invisible with its translation reset, so
        // hideLoadingIslandAnim can fade it in at its normal position.
        if (jumpToNewIslandInProgress && scrollView != null) {
            scrollView.setAlpha(0);
            scrollView.setTranslationY(0);
        }
        handleFirstTimeIslandAnalytics();

        // A pending charged alert on the current user is logged once per bind; logPurchaseEvent
        // clears it afterwards.
        if (needToLogPurchaseEvent(app.getCurrentUser())) {
            logPurchaseEvent(app.getCurrentUser().getState().getPayment().getChargedAlertInfo());
        }
    }

    private void logPurchaseEvent(final ChargedAlertDTO alertDTO) {
        // The in-progress flag blocks a second log until the option update finishes. It is
        // released on success, on failure, and when anything in the block throws.
        if (!logPurchaseInProgress) {
            logPurchaseInProgress = true;
            try {
                // The product name is passed as both of the first two arguments.
                AnalyticsManager_.getInstance_(getContext())
                        .logPurchaseEvent(alertDTO.getProductName(), alertDTO.getProductName(), alertDTO.getCurrencyCode(), alertDTO.getPrice());

                if (app.getCurrentUser() != null && app.getCurrentUser().getState() != null && app.getCurrentUser().getState().getPayment() != null) {
                    UserDTO user = app.getCurrentUser();
                    if (user != null && user.getState() != null && user.getState().getPayment() != null) {
                        // The charged alert is cleared on the locally stored user right away, so
                        // needToLogPurchaseEvent returns false on later binds even before the
                        // server confirms.
                        user.getState().getPayment().setChargedAlertInfo(null);
                        app.setUser(user);
                    }
                }

                getXActivity().setOption("need_to_send_charged_alert", 0, new Callback<OptionsDTO>() {
                    @Override
                    public void success(OptionsDTO optionsDTO, Response response) {
                        logPurchaseInProgress = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        logPurchaseInProgress = false;
                    }
                });
            } catch (Exception e) {
                logPurchaseInProgress = false;
            }
        }
    }

    private void bindFollowUsView() {
        if (isAdded()) {
            // isDktMember users never see the follow-us panel. For others, the panel's art comes
            // from the first thematic, and any failure, such as an empty thematic list, is printed
            // and the panel is left as it was.
            if (sessionManager.isDktMember()) {
                followUsView.setVisibility(View.GONE);
            } else {
                try {
                    followUsView.setThematicRes(UiUtils.getThematicResByIllustrationName(getContext(), islandDTO.getThematics().get(0).getIllustrationImageRes()));
                    followUsView.bindForFollowUs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean needToCreateLoginRecommendation() {
        // Reads the current user without a null check, so it needs a logged-in user at init time.
        return !sessionManager.isDktMember() && (app.getCurrentUser().getFacebookId() == null || app.getCurrentUser().getFacebookId().isEmpty())
                && (app.getCurrentUser().getGooglePlusId() == null || app.getCurrentUser().getGooglePlusId().isEmpty());
    }

    private void bindBonusLessons(List<LessonDTO> bonusLessons) {
        if (bonusLessonsView != null) {
            // A null or empty list hides the panel. Otherwise the description is built from a
            // level title string looked up by the name "onboarding_level_chooser_level_title_"
            // plus the island id.
            if (bonusLessons == null || bonusLessons.isEmpty()) {
                bonusLessonsView.setVisibility(View.GONE);
            } else {
                bonusLessonsView.setThematicRes(UiUtils.getThematicResByIllustrationName(getContext(), islandDTO.getThematics().get(0).getIllustrationImageRes()));
                bonusLessonsView.bindForBonusLessons(
                        islandDTO.getBonusLessons(),
                        getResources().getString(
                                R.string.bonus_lessons_description,
                                getResources().getString(UiUtils.getStringResName(getContext(), "onboarding_level_chooser_level_title_" + islandId))
                        )
                );
                bonusLessonsView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showContinueWithLastLearnedLessonViewIfAdded() {
        if (isAdded()) {
            showContinueWithLastLearnedLessonView();
        }
    }

    /**
     * Runs on the UI thread because the delayed runnable calls it. It shows at most one popup, and
     * only if none is shown in this lifecycle.
     */
    @UiThread
    protected void showContinueWithLastLearnedLessonView() {
        if (isAdded() && continueWithLastLearnedLessonView == null && !isContinueWithLastLearnedLessonPopupShownInThisLifecycle) {
            continueLastLearnedLessonContainer.setVisibility(View.VISIBLE);
            // The container starts 500 px below its place and fully transparent; the animation, or
            // the snap when animations are off, brings it to 0 px and alpha 1.
            continueLastLearnedLessonContainer.setTranslationY(500);
            continueLastLearnedLessonContainer.setAlpha(0);
            continueWithLastLearnedLessonView = ContinueWithLastLearnedLessonView_.build(getContext());
            continueWithLastLearnedLessonView.setContinueLastLessonCallback(new ContinueWithLastLearnedLessonView.ContinueLastLessonCallback() {

                @Override
                public void onContinue() {
                    // Continue opens the last learned thematic, which also removes the popup.
                    // Without last-learned info it just removes the popup.
                    if (isAdded()) {
                        if (islandDTO != null && islandDTO.getLastLearnedInfo() != null) {
                            startLessonListActivity(islandDTO.getLastLearnedInfo().getThematicId(),
                                    islandDTO.getLastLearnedInfo().getIllustrationImageRes());
                        } else {
                            removeContinueWithLastLearnedLessonView();
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    removeContinueWithLastLearnedLessonView();
                }
            });
            continueLastLearnedLessonContainer.addView(continueWithLastLearnedLessonView);

            // Animáják bekapcsolva
            if (UiUtils.isAnimationEnabled(getContext())) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(continueLastLearnedLessonContainer, View.ALPHA, 0, 1),
                        ObjectAnimator.ofFloat(continueLastLearnedLessonContainer, View.TRANSLATION_Y, 500, 0)
                );
                set.setDuration(NORMAL_ANIM_DURATION);
                set.setInterpolator(new OvershootInterpolator());
                set.start();

            } else {
                continueLastLearnedLessonContainer.setTranslationY(0);
                continueLastLearnedLessonContainer.setAlpha(1);
            }

            // Marked as shown as soon as it is added, so a second delayed runnable cannot add
            // another popup.
            isContinueWithLastLearnedLessonPopupShownInThisLifecycle = true;

        }
    }

    public void startNextLevelLoadingAnim(int nextIslandId) {
        // Starts an island jump: clears the popup state, blocks input with the click trap, hides
        // the CEO bubble and cancels any continue popup still waiting in the handler.
        isContinueWithLastLearnedLessonPopupShownInThisLifecycle = false;
        jumpToNewIslandInProgress = true;
        setIslandScreenEnabled(false);
        ceoMessageView.hideCeoBubbleAtScrolling();
        showContinueWithLastLearnedLessonHandler.removeCallbacks(showContinueWithLastLearnedLessonRunnable);
        if (continueWithLastLearnedLessonView != null) {
            removeContinueWithLastLearnedLessonView();
        }
        // With animations off, GameActivity shows a full-screen loading view instead. The
        // animation flag stays false, so an incoming bind is applied directly rather than parked.
        if (UiUtils.isAnimationEnabled(getContext())) {
            if (scrollView != null) {
                jumpToNewIslandAnimInProgress = true;
                islandHud.setHudVisibility(false);
                IslandLoadingView islandLoadingView = IslandLoadingView_.build(getContext());
                islandLoadingViewContainer.addView(islandLoadingView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));
                islandLoadingView.bind(nextIslandId, UiUtils.getNotchHeight(getActivity()), app.getCurrentUser().isClassroomOrNexusMember());
                View scalableRoot = islandLoadingView.getScalableRoot();
                scalableRoot.setScaleX(0.9f);
                scalableRoot.setScaleY(0.9f);
                AnimatorSet set = new AnimatorSet();
                set.setStartDelay(NORMAL_ANIM_DURATION);
                int value = 0;
                // Moving to a higher island slides the content up by the last panel's screen y
                // plus its height. For example, a follow-us panel at y 1500 and 400 px tall gives
                // −1900. Moving to a lower island slides it down past the screen and bottom bar.
                if (nextIslandId > islandId) {
                    int[] location = new int[2];
                    if (sessionManager.isDktMember()) {
                        bonusLessonsView.getLocationOnScreen(location);
                        value = -(location[1] + bonusLessonsView.getHeight());
                    } else {
                        followUsView.getLocationOnScreen(location);
                        value = -(location[1] + followUsView.getHeight());
                    }
                } else {
                    int[] location = new int[2];
                    headerView.getLocationOnScreen(location);
                    value = Math.abs(location[1]) + screenHeight + Math.round(getResources().getDimension(R.dimen.ux_bottom_bar_height));
                }

                // With a single target value, ObjectAnimator animates from the view's current
                // translation to that value.
                ObjectAnimator animTransY = ObjectAnimator.ofFloat(scrollView, View.TRANSLATION_Y, value);
                animTransY.setDuration(SHOW_ISLAND_LOADING_TRANSLATION_DURATION);

                ObjectAnimator animScaleX = ObjectAnimator.ofFloat(scalableRoot, View.SCALE_X, 1f);
                animScaleX.setDuration(SHOW_ISLAND_LOADING_SCALE_DURATION);

                ObjectAnimator animScaleY = ObjectAnimator.ofFloat(scalableRoot, View.SCALE_Y, 1f);

                animScaleY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the scale-up ends, the animation flag is cleared and any parked
                        // bind is replayed with the current classrooms. Without one, the next bind
                        // is applied directly because the flag is already off.
                        if (isAdded()) {
                            jumpToNewIslandAnimInProgress = false;
                            if (pendingIslandRequest != null) {
                                Log.d("ISL_ANIM-->", "Sziget ugrás megtörtént. Anim kezdődhet!");
                                bind(pendingIslandRequest.getIslandId(), pendingIslandRequest.getIslandDTO(), ClassRoomDataHolder.getClassRooms(), false);
                            } else {
                                Log.d("ISL_ANIM-->", "Sziget ugrás még nem történt meg. Anim még nem kezdődhet!");
                            }
                        }
                    }
                });
                animScaleY.setDuration(SHOW_ISLAND_LOADING_SCALE_DURATION);

                set.play(animTransY);
                // The translation runs first, then both scales run together, all after the 300 ms
                // start delay set on the set.
                set.play(animScaleX).with(animScaleY).after(animTransY);
                set.start();
            }
        } else {
            if (getActivity() instanceof GameActivity) {
                ((GameActivity) getActivity()).showFullScreenLoading(200, 0.5f);
            }
        }
    }

    private void finishJumpToNewIslandProcess() {
        // Does nothing when the fragment is detached or the scroll view is missing.
        if (isAdded() && scrollView != null) {
            hideLoadingIslandAnim();
        }
    }

    private void smoothScrollTo(int newScrollVal, final SimpleSuccessCallback endListener) {
        if (isAdded()) {
            // Animates the scroll view's scrollY property through its setter. The end listener
            // runs both when the animation finishes and when it is cancelled, so callers always
            // get their follow-up.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", newScrollVal);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (endListener != null) {
                        endListener.success();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (endListener != null) {
                        endListener.success();
                    }
                }
            });
            objectAnimator.setDuration(SCROLL_ANIM_DURATION);
            objectAnimator.start();
        }
    }

    private void findAndExpandThematicItem() {
        // A missing or invalid island shows its own error message, or a generic one, in a dialog
        // whose retry repeats this method.
        if (!isAdded() || islandDTO == null || !islandDTO.isValid()) {
            String errorMessage = islandDTO != null && islandDTO.getErrorMessage() != null && !islandDTO.getErrorMessage().isEmpty() ? islandDTO.getErrorMessage() :
                    getResources().getString(R.string.island_is_not_valid);
            getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (isAdded()) {
                        findAndExpandThematicItem();
                    }
                }
            }));
            return;
        }

        if (islandDTO.getLastLearnedInfo() != null) {
            // A user who has last-learned info has already passed the first thematic, so the
            // forced-tap requirement is recorded as done and the screen is unlocked.
            if (shouldForceTapToFirstThematic()) {
                setForceTapToFirstThematicShownUserSettings();
                ((GameActivity) getXActivity()).setScreenAndBottomBarEnabled(true);
                setIslandScreenEnabled(true);
            }
            // Auto-scrolls only when no row is expanded, unless the scrolling flag asks for it
            // anyway.
            if (expandedThematicsStack.size() == 0 || hasToUseScrollingInsteadContinueWithLastLearnedPopup) {
                IslandThematicListItemView itemToExpand = findThematicItemViewById(islandDTO.getLastLearnedInfo().getThematicId());
                if (itemToExpand != null) {

                    int scrollYValue = calculateScrollPosition(findViewAbsoluteYPositionOnScreen(itemToExpand));
                    // With auto-scroll, input is locked during the scroll, and onThematicItemReady
                    // expands the row and unlocks input. Without it, the row is only expanded in
                    // place.
                    if (isAutoScrollEnabled()) {
                        setIslandScreenEnabled(false);
                        smoothScrollTo(scrollYValue, new IslandFragmentThematicSuccessCallback(this, itemToExpand));
                    } else {
                        expandThematicItem(itemToExpand);
                    }
                }
                // Clearing this also disables isAutoScrollEnabled and the continue popup until
                // something turns it back on.
                hasToEnableContinueWithLastLearnedLessonLogic = false;
            }
        } else {
            // Without last-learned info the first thematic is the target. This reads index 0 of
            // the thematic list.
            IslandThematicListItemView itemToExpand = findThematicItemViewById(islandDTO.getThematics().get(0).getId());

            // The tutorial path needs the fragment to be resumed. isIsDktUserWithClass users are
            // pointed at the first classroom row, and others at the first thematic row.
            if ((shouldForceTapToFirstThematic() || maskedTutorialManager != null || showMaskedTutorialViewOnNextResume) &&
                    isResumed()) {
                MaskedTutorialManager.Type forceClickTutorialType = null;
                IslandThematicListItemView viewForForceClickTutorial = null;
                if (sessionManager.isIsDktUserWithClass()) {
                    forceClickTutorialType = MaskedTutorialManager.Type.FIRST_CLASS;
                    viewForForceClickTutorial = (IslandThematicListItemView) classRoomsContainer.getChildAt(0);
                } else {
                    forceClickTutorialType = MaskedTutorialManager.Type.FIRST_THEMATIC;
                    viewForForceClickTutorial = itemToExpand;
                }
                // Only one tutorial is scheduled: none while a manager already exists, and none
                // when the first thematic row was not found.
                if (itemToExpand != null && maskedTutorialManager == null) {
                    new Handler().postDelayed(
                            new IslandFragmentTutorialRunnable(this, forceClickTutorialType, viewForForceClickTutorial),
                            OPEN_THEMATIC_ITEM_DELAY
                    );
                }
            } else {
                expandThematicItem(itemToExpand);
            }
        }
    }

    /**
     * Reached from the delayed tutorial runnable.
     */
    public void onTutorialRequested(MaskedTutorialManager.Type type, IslandThematicListItemView view) {
        showForceClickTutorial(type, view);
    }

    private void showForceClickTutorial(final MaskedTutorialManager.Type tutorialType, final IslandThematicListItemView relatedView) {
        Log.d("CLICK_TRAP", "Show masked tutorial view");

        // The deferred request is consumed here. The manager receives the masks and the HUD so it
        // can cover everything except the target row, and it reports a tap on the target through
        // the callback.
        showMaskedTutorialViewOnNextResume = false;
        maskedTutorialManager = MaskedTutorialManager.createMaskedTutorialManager(tutorialType, this, relatedView, tutorialViewContainer, islandHudMask, bonusLessonsMask, islandHud);
        if (maskedTutorialManager != null) {
            maskedTutorialManager.showForeFirstThematicClickTutorial(getContext(), new IslandFragmentTutorialTargetCallback(this, tutorialType, relatedView));
        }
    }

    public void onTutorialCompleted(MaskedTutorialManager.Type tutorialType, IslandThematicListItemView relatedView) {
        // The target's action runs before the manager is cleared and nulled, which also unblocks
        // scroll touches. HUD fading resumes afterwards.
        if (isAdded()) {
            handleForceClickTutorialClick(tutorialType, relatedView);
            maskedTutorialManager.clear();
            maskedTutorialManager = null;
            isScrolledToFirstItemInABTest = false;
        }
    }

    private void handleForceClickTutorialClick(MaskedTutorialManager.Type tutorialType, IslandThematicListItemView relatedView) {
        if (isAdded() && relatedView != null) {
            // FIRST_CLASS taps the row's header container as if the user had tapped it, and
            // FIRST_THEMATIC opens the first thematic's lesson list directly.
            switch (tutorialType) {
                case FIRST_CLASS:
                    View headerContainerView = relatedView.findViewById(R.id.headerContainer);
                    if (headerContainerView != null) {
                        headerContainerView.performClick();
                    }
                    break;
                case FIRST_THEMATIC:
                    if (islandDTO != null && islandDTO.getThematics() != null && islandDTO.getThematics().get(0) != null) {
                        startLessonListActivity(islandDTO.getThematics().get(0).getId(), islandDTO.getThematics().get(0).getIllustrationImageRes());
                    }
                    break;
            }
        }
    }

    /**
     * Called after the auto-scroll ends or is cancelled; it expands the row and removes the click
     * trap that was set before scrolling.
     */
    public void onThematicItemReady(IslandThematicListItemView itemView) {
        if (isAdded()) {
            expandThematicItem(itemView);
            setIslandScreenEnabled(true);
        }
    }

    private void setIslandScreenEnabled(boolean enableScreen) {
        // The island counts as disabled while clickTrap is visible and clickable; hiding it with
        // GONE enables the island again.
        if (clickTrap != null) {
            if (enableScreen) {
                clickTrap.setVisibility(View.GONE);
            } else {
                clickTrap.setVisibility(View.VISIBLE);
                clickTrap.setFocusable(true);
                clickTrap.setClickable(true);
            }
        }
    }

    /**
     * Returns the view's top on screen, or 0 for a null view.
     */
    private int findViewAbsoluteYPositionOnScreen(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return location[1];
        } else {
            return 0;
        }
    }

    /**
     * Turns a screen y into a scroll offset that leaves room for the HUD. For example, an item at
     * screen y 900 with scrollY 300 and HUD height 150 gives 1050. Returns 0 when detached.
     */
    private int calculateScrollPosition(int posY) {
        if (isAdded() && scrollView != null) {
            int hudHeight = Math.round(getResources().getDimension(R.dimen.hud_height));
            return posY + scrollView.getScrollY() - hudHeight;
        }
        return 0;
    }

    private boolean isNemIsland(int nextIsland) {
        // True for a different island and also when no rows are built yet, which forces the full
        // rebuild in bind.
        return islandId != nextIsland || thematicItemViews.size() == 0;
    }

    private void resetAndClearScrollView() {
        // Scrolls to the top and drops every thematic row and expansion record, so
        // setThematicItems starts from an empty container.
        if (isAdded() && scrollView != null) {
            scrollView.scrollTo(0, 0);
            expandedThematicsStack.clear();
            thematicContainer.removeAllViews();
            thematicItemViews.clear();
        }
    }

    private void clearHud() {
        if (isAdded() && islandHud != null) {
            islandHud.clearHud();
        }
    }

    private void setHeaderViewHeight() {
        if (isAdded() && getContext() != null) {
            screenHeight = UiUtils.getHeight(getContext());
            // Header height is the screen height minus the bottom margin plus the notch. For
            // example, 2000 − 300 + 80 gives 1780 px.
            int headerHeight = Math.round(screenHeight - getResources().getDimension(R.dimen.island_header_bottom_margin) + notchSize);
            headerView.getLayoutParams().height = headerHeight;
            Log.d("HEADER-->", String.valueOf(headerHeight));
        }
    }

    private void setIslandResources(int islandId, Boolean hasClassRooms) {
        if (isAdded()) {
            // Every panel takes the island's primary colour. The title backgrounds are opaque only
            // when the flag is true, and the level texts are looked up by resource name with the
            // island id appended.
            IslandRes islandRes = UiUtils.getIslandResById(islandId);
            illustrationBg.setImageResource(islandRes.getIllustrationBackgroundRes());
            illustrationContent.setImageResource(islandRes.getIllustrationContentRes());
            titleImage.setImageResource(islandRes.getIllustrationFooterRes());
            root.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            scrollView.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            thematicContainer.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            bonusLessonsView.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            classRoomsContainer.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            followUsView.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            headerBgView.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            if (hasClassRooms) {
                levelName.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
                titleContainer.setBackgroundColor(getResources().getColor(islandRes.getPrimaryColorRes()));
            } else {
                levelName.setBackgroundColor(getResources().getColor(R.color.transparent));
                titleContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            levelName.setText(getResources().getString(UiUtils.getStringResName(getContext(), "island_level_name_" + islandId)));
            levelTitle.setText(getResources().getString(UiUtils.getStringResName(getContext(), "island_level_title_" + islandId)));
        }
    }

    private void setThematicItems(int islandId, List<ThematicDTO> thematics) {
        // Appends one row per thematic; callers clear the container first.
        if (isAdded() && thematics != null) {
            IslandRes islandRes = UiUtils.getIslandResById(islandId);
            boolean allThematicCompleted = true;
            for (final ThematicDTO thematicDTO : thematics) {
                IslandThematicListItemView view = IslandThematicListItemView_.build(getContext());
                view.bind(
                        thematicDTO,
                        islandDTO.getStarsForChangeLevel(),
                        provideClickListener(thematicDTO),
                        islandRes,
                        islandDTO.isNextIslandIsOpened()
                );
                view.setExpandedStateListener(this);
                thematicContainer.addView(view);
                thematicItemViews.put(thematicDTO.getId(), view);

                // Ha egy nem achievement thematic sem komplett akkor mar nem allthematicscompletedal
                if (allThematicCompleted && thematicDTO.getThematicType() != ThematicType.MONSTER_2 && thematicDTO.getStatistic() != null) {
                    allThematicCompleted = thematicDTO.getStatistic().getCollectedStar().getPercentage() == 100;
                }
            }
            allThematicsCompleted = allThematicCompleted;
        }
    }

    /**
     * Rebinds only rows already present, by id. Unlike setThematicItems, every thematic that has
     * statistics counts toward completion here, monster thematics included.
     */
    private void refreshThematicItems(int islandId, List<ThematicDTO> thematics) {
        // The loop reads the islandDTO field rather than the parameter, so bind must assign
        // islandDTO before calling this.
        if (isAdded() && thematics != null) {
            IslandRes islandRes = UiUtils.getIslandResById(islandId);
            boolean allThematicCompleted = true;
            for (final ThematicDTO thematicDTO : islandDTO.getThematics()) {
                IslandThematicListItemView view = thematicItemViews.get(thematicDTO.getId());
                if (view != null) {
                    view.bind(thematicDTO,
                            islandDTO.getStarsForChangeLevel(),
                            provideClickListener(thematicDTO),
                            islandRes,
                            islandDTO.isNextIslandIsOpened()
                    );
                }
                if (allThematicCompleted && thematicDTO.getStatistic() != null) {
                    allThematicCompleted = thematicDTO.getStatistic().getCollectedStar().getPercentage() == 100;
                }
            }
            allThematicsCompleted = allThematicCompleted;
        }
    }

    /**
     * The popup is allowed only when every condition holds: a GameActivity host, last-learned
     * info, the A/B flag, no pending dialog from either source, continue logic enabled, and no
     * scrolling request or return from a classroom.
     */
    private boolean continueWithLastLearnedLessonOptionEnabled() {
        return app.getCurrentUser() != null && app.getCurrentUser().getAbInfo() != null &&
                getXActivity() != null && getXActivity() instanceof GameActivity &&
                islandDTO != null && islandDTO.getLastLearnedInfo() != null &&
                app.getCurrentUser().getAbInfo().continueWithLastLearnedLesson() && !hasToUseScrollingInsteadContinueWithLastLearnedPopup && !((GameActivity) getXActivity()).isDialogWillAppearOnIsland() && !this.dialogWillAppearOnIsland && hasToEnableContinueWithLastLearnedLessonLogic
                && !navigatedBackFromClassroom
                ;
    }

    private boolean isAutoScrollEnabled() {
        // Auto-scroll is skipped when all thematics are complete, when CEO notifications exist, or
        // when the continue popup will be offered instead.
        return !allThematicsCompleted && !ceoMessageView.hasNotifications() && !continueWithLastLearnedLessonOptionEnabled() && hasToEnableContinueWithLastLearnedLessonLogic;
    }

    private void handleFirstTimeIslandAnalytics() {
        // Sent once, before the welcome tutorial is done; the sent flag is stored only after
        // trackEvent returns without throwing.
        if (!app.getSettings().isWelcomeTutorialDone() && !app.getSettings().isFirstTimeIslandAnalyticsSent()) {
            try {
                AnalyticsManager_.getInstance_(getContext())
                        .trackEvent(AnalyticsManager.CTAEvent.FIRST_TIME_ISLAND.setLabel(String.valueOf(islandDTO.getId())));
                app.getSettings().setFirstTimeIslandAnalyticsSent(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLoginRecommendationVisibility() {
        // Opens or closes the recommendation according to the user's current flag. It does nothing
        // without the child fragment or during a login.
        if (islandLoginRecommendationFragment != null && !loginInProgress) {
            if (app.getCurrentUser().isLoginRecommending()) {
                islandLoginRecommendationFragment.openContainer();
            } else {
                islandLoginRecommendationFragment.closeContainer(null);
            }
        }
    }

    public int getCurrentIslandId() {
        return islandId;
    }

    /**
     * Returns an empty string when no island or no thematics are bound.
     */
    public String getFirstThematicName() {
        if (islandDTO != null && islandDTO.getThematics() != null && islandDTO.getThematics().size() > 0) {
            return islandDTO.getThematics().get(0).getName();
        }
        return "";
    }

    /**
     * Final step of a jump: expands a thematic, unlocks input and removes the loading view.
     */
    public void finishIslandLoading() {
        findAndExpandThematicItem();
        setIslandScreenEnabled(true);
        islandLoadingViewContainer.removeAllViews();
    }

    public void handleIslandLoadingError() {
        // Hides the content and runs the normal finish, so a failed load still fades the old
        // content back in and unlocks the screen.
        if (scrollView != null) {
            scrollView.setAlpha(0);
            scrollView.setTranslationY(0);
            finishJumpToNewIslandProcess();
        }
    }

    public void showRefreshedCeoMessage(NotificationDTO notificationDTO) {
        if (ceoMessageView != null) {
            ceoMessageView.showRefreshedCeoMessage(notificationDTO);
        }
    }

    private void hideLoadingIslandAnim() {
        if (getContext() != null) {
            // With animations, the fade-in's end listener calls finishIslandLoading. Without them,
            // everything happens at once and GameActivity's full-screen loading is hidden.
            if (UiUtils.isAnimationEnabled(getContext())) {
                AnimationHelper.alphaFadeInAnimation(
                        scrollView,
                        HIDE_ISLAND_LOADING_ALPHA_DURATION,
                        new IslandFragmentAnimationEndListener(this)
                );
            } else {
                scrollView.setAlpha(1f);
                findAndExpandThematicItem();
                setIslandScreenEnabled(true);
                if (getActivity() instanceof GameActivity) {
                    ((GameActivity) getActivity()).hideFullScreenLoading(null, false);
                }
            }
            // The jump flags and the pending request are reset at once, before an animated fade-in
            // has finished.
            islandHud.setHudVisibility(true);
            pendingIslandRequest = null;
            jumpToNewIslandInProgress = false;
            jumpToNewIslandAnimInProgress = false;
        }
    }

    public void showContinuePopupOrScroolToThematics() {
        // Only schedules the popup; nothing happens when the option is not enabled.
        if (continueWithLastLearnedLessonOptionEnabled()) {
            showContinueWithLastLearnedLessonOptionWithTiming();
        }
    }

    private void showContinueWithLastLearnedLessonOptionWithTiming() {
        // Posted with a delay so startNextLevelLoadingAnim can still cancel it.
        showContinueWithLastLearnedLessonHandler.postDelayed(
                showContinueWithLastLearnedLessonRunnable,
                CONTINUE_LESSON_DELAY
        );
    }

    public void removeContinueWithLastLearnedLessonView() {
        // Clears the popup view, empties and hides its container, and nulls the field so the popup
        // can be shown again.
        if (isAdded() && continueWithLastLearnedLessonView != null && continueLastLearnedLessonContainer != null) {
            continueWithLastLearnedLessonView.clear();
            continueLastLearnedLessonContainer.removeAllViews();
            continueWithLastLearnedLessonView = null;
            continueLastLearnedLessonContainer.setVisibility(View.GONE);
        }
    }

    @LongClick(R.id.shop)
    void startTestActivity() {
    }

    public void setHasToEnableContinueWithLastLearnedLessonLogic(boolean hasToEnableContinueWithLastLearnedLessonLogic) {
        this.hasToEnableContinueWithLastLearnedLessonLogic = hasToEnableContinueWithLastLearnedLessonLogic;
    }

    public void setContinueWithLastLearnedLessonPopupShownInThisLifecycle(boolean continueWithLastLearnedLessonPopupShownInThisLifecycle) {
        // Passing false resets the shown flag only while a popup exists that is not fully opaque.
        // Passing true sets the flag to whether a fully opaque popup exists.
        if (this.continueWithLastLearnedLessonView != null && this.continueWithLastLearnedLessonView.getAlpha() != 1 && !continueWithLastLearnedLessonPopupShownInThisLifecycle) {
            isContinueWithLastLearnedLessonPopupShownInThisLifecycle = false;
        }
        if (continueWithLastLearnedLessonPopupShownInThisLifecycle) {
            isContinueWithLastLearnedLessonPopupShownInThisLifecycle = this.continueWithLastLearnedLessonView != null && this.continueWithLastLearnedLessonView.getAlpha() == 1;
        }
    }

    interface IslandLoadingListener {
        void onError();

        void onReadyToLoadIsland(int islandId);
    }

    /**
     * Stores the island data and id of a parked bind; classrooms are not stored and are read from
     * ClassRoomDataHolder when it is replayed.
     */
    static class PendingIslandRequest {
        private final IslandDTO islandDTO;
        private final int islandId;

        PendingIslandRequest(IslandDTO islandDTO, int islandId) {
            this.islandDTO = islandDTO;
            this.islandId = islandId;
        }

        IslandDTO getIslandDTO() {
            return islandDTO;
        }

        public int getIslandId() {
            return islandId;
        }
    }

    static void doNothing() {

    }

    /**
     * Static bridge that lets the nested overscroll listener reach the private handleOverscroll.
     */
    public static void applyOverscroll(IslandFragment fragment, int deltaY) {
        fragment.handleOverscroll(deltaY);
    }

    /**
     * Moves every panel except illustrationContent, which the animator itself moves, so the
     * spring-back keeps the layout aligned.
     */
    public void applyTranslationFromAnimator(ValueAnimator animation) {
        float overscrollTranslationVal = (float) animation.getAnimatedValue();
        thematicContainer.setTranslationY(overscrollTranslationVal);
        titleContainer.setTranslationY(overscrollTranslationVal);
        titleImage.setTranslationY(overscrollTranslationVal);
        classRoomsContainer.setTranslationY(overscrollTranslationVal);
        myClassesTitleContainer.setTranslationY(overscrollTranslationVal);
        bonusLessonsView.setTranslationY(overscrollTranslationVal);
        followUsView.setTranslationY(overscrollTranslationVal);
        headerBgView.setTranslationY(overscrollTranslationVal);
    }

    private void handleOverscroll(int deltaY) {
        if (isAdded()) {
            // Overscroll accumulates on the current translation. A move that would reach the cap
            // is dropped, not clamped: with screenHeight 2000 the cap is 400, so 390 plus 20
            // leaves the translation at 390.
            float overscrollTranslationVal = (illustrationContent.getTranslationY() + deltaY);
            if (overscrollTranslationVal < screenHeight * OVERSCROLL_MAX_VALUE) {
                illustrationContent.setTranslationY(overscrollTranslationVal);
                thematicContainer.setTranslationY(overscrollTranslationVal);
                titleContainer.setTranslationY(overscrollTranslationVal);
                titleImage.setTranslationY(overscrollTranslationVal);
                classRoomsContainer.setTranslationY(overscrollTranslationVal);
                myClassesTitleContainer.setTranslationY(overscrollTranslationVal);
                bonusLessonsView.setTranslationY(overscrollTranslationVal);
                followUsView.setTranslationY(overscrollTranslationVal);
                headerBgView.setTranslationY(overscrollTranslationVal);
            }
        }
    }

    /**
     * This and the following nested listeners hold the fragment through a WeakReference and drop
     * the event once it has been collected, so views, handlers and animators do not keep the
     * fragment alive.
     */
    private static class IslandFragmentAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final Reference<IslandFragment> fragmentReference;

        IslandFragmentAnimationUpdateListener(final IslandFragment islandFragment) {
            this.fragmentReference = new WeakReference<>(islandFragment);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.applyTranslationFromAnimator(animation);
        }
    }

    /**
     * Fade-in end listener that completes an island jump through finishIslandLoading.
     */
    private static class IslandFragmentAnimationEndListener implements AnimationHelper.OnAnimationEndListener {
        private final Reference<IslandFragment> fragmentReference;

        IslandFragmentAnimationEndListener(final IslandFragment islandFragment) {
            this.fragmentReference = new WeakReference<>(islandFragment);
        }

        @Override
        public void onAnimationEnd() {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.finishIslandLoading();
        }
    }

    /**
     * Returns false, letting the scroll view handle the touch, once the fragment is gone.
     */
    private static class IslandFragmentTouchListener implements View.OnTouchListener {
        private final Reference<IslandFragment> fragmentReference;

        IslandFragmentTouchListener(final IslandFragment islandFragment) {
            this.fragmentReference = new WeakReference<>(islandFragment);
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return false;
            }
            return islandFragment.handleScrollTouch(view, event);
        }
    }

    /**
     * Forwards scroll changes so the HUD alpha follows the scroll position.
     */
    private static class IslandFragmentScrollListener implements NestedScrollView.OnScrollChangeListener {
        private final Reference<IslandFragment> fragmentReference;

        IslandFragmentScrollListener(final IslandFragment islandFragment) {
            this.fragmentReference = new WeakReference<>(islandFragment);
        }

        @Override
        public void onScrollChange(final NestedScrollView v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Keeps the thematic it was built for, so a rebind creates a new listener with the new data.
     */
    private static class IslandFragmentThematicClickListener implements View.OnClickListener {
        private final Reference<IslandFragment> fragmentReference;
        private final ThematicDTO thematic;

        IslandFragmentThematicClickListener(final IslandFragment islandFragment, final ThematicDTO thematic) {
            this.fragmentReference = new WeakReference<>(islandFragment);
            this.thematic = thematic;
        }

        @Override
        public void onClick(View v) {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.onThematicClicked(this.thematic, v);
        }
    }

    /**
     * Runs after the auto-scroll to expand the target row and unlock the screen.
     */
    private static class IslandFragmentThematicSuccessCallback implements SimpleSuccessCallback {
        private final Reference<IslandFragment> fragmentReference;
        private final IslandThematicListItemView itemToExpand;

        IslandFragmentThematicSuccessCallback(final IslandFragment islandFragment, final IslandThematicListItemView itemToExpand) {
            this.fragmentReference = new WeakReference<>(islandFragment);
            this.itemToExpand = itemToExpand;
        }

        @Override
        public void success() {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.onThematicItemReady(this.itemToExpand);
        }
    }

    /**
     * Delayed runnable that asks for the masked tutorial on the chosen row.
     */
    private static class IslandFragmentTutorialRunnable implements Runnable {
        private final Reference<IslandFragment> fragmentReference;
        private final MaskedTutorialManager.Type tutorialType;
        private final IslandThematicListItemView viewForForceClickTutorialRunnable;

        IslandFragmentTutorialRunnable(final IslandFragment islandFragment, final MaskedTutorialManager.Type tutorialType, final IslandThematicListItemView viewForForceClickTutorialRunnable) {
            this.fragmentReference = new WeakReference<>(islandFragment);
            this.tutorialType = tutorialType;
            this.viewForForceClickTutorialRunnable = viewForForceClickTutorialRunnable;
        }

        @Override
        public void run() {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.onTutorialRequested(this.tutorialType, this.viewForForceClickTutorialRunnable);
        }
    }

    /**
     * Opens the classroom this row was bound with.
     */
    private static class IslandFragmentClassRoomClickListener implements View.OnClickListener {
        private final Reference<IslandFragment> fragmentReference;
        private final ClassRoomDTO classRoom;

        IslandFragmentClassRoomClickListener(final IslandFragment islandFragment, final ClassRoomDTO classRoom) {
            this.fragmentReference = new WeakReference<>(islandFragment);
            this.classRoom = classRoom;
        }

        @Override
        public void onClick(View v) {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.openClassRoom(this.classRoom, v);
        }
    }

    /**
     * Forwards overscroll deltas from the custom scroll view to handleOverscroll.
     */
    private static class IslandFragmentOverScrollListener implements OverScrollNestedScrollView.OverScrollListener {
        private final Reference<IslandFragment> fragmentReference;

        IslandFragmentOverScrollListener(final IslandFragment islandFragment) {
            this.fragmentReference = new WeakReference<>(islandFragment);
        }

        @Override
        public void onOverScroll(int overScrollY) {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            IslandFragment.applyOverscroll(islandFragment, overScrollY);
        }
    }

    /**
     * The single runnable posted for the continue popup; the fragment keeps it so it can be
     * removed from the handler.
     */
    private static class IslandFragmentRunnable implements Runnable {
        private final Reference<IslandFragment> fragmentReference;

        IslandFragmentRunnable(final IslandFragment islandFragment) {
            this.fragmentReference = new WeakReference<>(islandFragment);
        }

        @Override
        public void run() {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.showContinueWithLastLearnedLessonViewIfAdded();
        }
    }

    /**
     * Completes the tutorial when the highlighted target is tapped.
     */
    private static class IslandFragmentTutorialTargetCallback implements MaskedTutorialManager.MaskedTutorialViewManagerCallback {
        private final Reference<IslandFragment> fragmentReference;
        private final MaskedTutorialManager.Type tutorialType;
        private final IslandThematicListItemView viewForForceClickTutorial;

        IslandFragmentTutorialTargetCallback(final IslandFragment islandFragment, final MaskedTutorialManager.Type tutorialType, final IslandThematicListItemView viewForForceClickTutorial) {
            this.fragmentReference = new WeakReference<>(islandFragment);
            this.tutorialType = tutorialType;
            this.viewForForceClickTutorial = viewForForceClickTutorial;
        }

        @Override
        public void onTargetClick() {
            IslandFragment islandFragment = this.fragmentReference.get();
            if (islandFragment == null) {
                return;
            }
            islandFragment.onTutorialCompleted(this.tutorialType, this.viewForForceClickTutorial);
        }
    }

    /**
     * Shared no-op completion for scrolls that need no follow-up, such as the scroll to the first
     * thematic.
     */
    static class IslandFragmentFinishCallback implements SimpleSuccessCallback {
      static IslandFragmentFinishCallback INSTANCE = new IslandFragmentFinishCallback();

        private IslandFragmentFinishCallback() {

        }

        @Override
        public void success() {
            IslandFragment.doNothing();
        }
    }
}
