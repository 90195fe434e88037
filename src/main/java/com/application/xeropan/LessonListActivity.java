/*
 * Shows the lessons of one thematic as grouped rows in a RecyclerView and routes taps on them into
 * lesson, details, shop or pro screens. init starts a shimmer with placeholder rows and calls
 * initThematicList, which wraps the web server's Retrofit callback in a jdeferred promise and
 * hands the result to separate done and fail callback classes. bindThematicList fills the adapter
 * from the returned groups, stops the shimmer, sets up the pro banner and, for non-pro users, the
 * lesson limit timer. EventBus events open a lesson or its details, and a returning lesson result
 * animates its stars before the list is reloaded. The lessonGroups list and the initialized,
 * openLessonInProgress and animAfterEvaluationInProgress flags are shared across these paths and
 * decide when a reload or a new lesson opening is allowed.
 */
package com.application.xeropan;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.adapters.LessonRecyclerAdapter;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.utils.AssignmentUtils;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.DailyLessonCloseEvent;
import com.application.xeropan.core.event.OpenLessonEvent;
import com.application.xeropan.core.event.OpenLessonInfoEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.ShowProBannerEvent;
import com.application.xeropan.core.event.TimerClickEvent;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonGroupDTO;
import com.application.xeropan.models.dto.ThematicDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.ShopProvider;
import com.application.xeropan.shop.view.ProBannerView;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.ThematicRes;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.LessonListItemView;
import com.application.xeropan.views.tutorial.TutorialBubbleView;
import com.application.xeropan.views.tutorial.TutorialBubbleView_;
import com.badoo.mobile.util.WeakHandler;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_lesson_list)
public class LessonListActivity extends XActivity {

    public enum Mode {
        THEMATIC_LESSONS, GRAMMAR_LESSONS, CHAT_BOT_LESSONS
    }

    public final static int NO_THEMATIC_ID = -1;
    /**
     * Request code handed to LessonManager.startLesson, so a finished lesson comes back to
     * onActivityResult with its id and result extras.
     */
    public final static int RESOLVE_LESSON = 200;

    /**
     * onActivityResult compares the counter with this value using equality, so the leave tooltip
     * can only appear on exactly the sixth returned result and never on later ones.
     */
    private static final int OPENED_LESSON_THRESHOLD = 6;
    /**
     * This key and the next name the two entries of the map built by
     * getTargetLessonPositionInLessonGroup.
     */
    private static final String LESSON_INDEX = "lesson_index";
    private static final String TARGET_GROUP_INDEX = "target_group_index";
    private static final int ANIM_DELAY = 300;
    /**
     * Milliseconds between each bind, successful or not, and the LessonListRefreshRunnable posted
     * on weakHandler.
     */
    private static final int PRO_BANNER_CHECK_DELAY = 2000;

    @ViewById
    RelativeLayout root;

    @ViewById
    RelativeLayout contentRoot;

    @ViewById
    ShimmerFrameLayout shimmerLayout;

    @ViewById
    RecyclerView lessonsRecyclerView;

    @ViewById
    RelativeLayout shopContainer;

    @ViewById
    RelativeLayout mainRoot;

    @ViewById
    FrameLayout tooltipContainer;

    @ViewById
    ProBannerView thematicProBanner;

    ImageView arrow;

    @FragmentById
    TitleBar titleBar;

    /**
     * Thematic id requested from the server; it is also passed on to the details screen and to
     * LessonManager when a lesson starts.
     */
    @Extra
    int id;

    @Extra
    @InstanceState
    String illustrationName;

    /**
     * Lesson to scroll to on the first visit; when it is 0, bindThematicList fills it from the
     * server's last solved lesson id.
     */
    @Extra
    int lastLessonId;

    @Bean
    LessonManager lessonManager;

    @Bean
    TooltipManager tooltipManager;

    @Bean
    SalesFlowManager salesFlowManager;

    @ViewById
    TextView coinValue;

    private SimplePopupHelper simplePopupHelper;
    /**
     * The groups returned by the server, with the recommendations appended as a last group; the
     * group and lesson indices found by getTargetLessonPositionInLessonGroup point into this list.
     */
    private List<LessonGroupDTO> lessonGroups;
    private ShimmerLoader shimmerLoader;
    /**
     * Consecutive reloads made by checkTimerCorrectness because lessons arrived locked while the
     * timer still allowed solving; it is reset to 0 once the state agrees or after three reloads.
     */
    private int timerSyncRetryCount;
    private ThematicRes thematicRes;

    /**
     * Cleared in onPause, so scrollToLastLesson only scrolls before the activity is first paused.
     */
    boolean firstVisit = true;
    /**
     * Set at the end of every bind, on the error path too; until then onResume does not reload,
     * onStart does not restart the banner, and the lesson limit banner may still be bound.
     */
    boolean initialized = false;

    private int openedLessonCounter;

    TutorialBubbleView tutorialBubble;
    /**
     * Set when the timer session restarts or a timer mismatch forces a reload; the next bind then
     * rebinds the pro banner as visible, if there is one, and clears it.
     */
    private boolean clearLessonTimerProBanner;
    private boolean animAfterEvaluationInProgress;
    /**
     * Set by startLesson and cleared by every bind and by onLessonLocked; while it is set, open
     * and info events are ignored so a double tap cannot start two lessons.
     */
    private boolean openLessonInProgress;
    /**
     * Set to null in onDestroy so that a bind arriving later posts no more delayed refresh checks.
     */
    private WeakHandler weakHandler;

    /**
     * Colours of the current island, used for the banner background and for the shadow colours
     * applied in onResume.
     */
    @InstanceState
    IslandRes islandRes;

    @AfterViews
    void init() {
        weakHandler = new WeakHandler();
        // Must run before the adapter is built, because the thematicRes it resolves is passed into
        // the LessonRecyclerAdapter constructor.
        customizeThematic(illustrationName);

        // onLoading draws placeholder rows with an empty title under the shimmer; onLoaded runs
        // when bindThematicList stops the shimmer and attaches the row touch listener.
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
                adapter.refreshData(provideMockData());
                titleBar.init(LessonListActivity.this, "");
            }

            @Override
            protected void onLoaded() {
                // Removing the listener before adding it keeps a single registration if onLoaded
                // runs more than once, because every reload stops the shimmer again.
                lessonsRecyclerView.removeOnItemTouchListener(recyclerItemClickListener);
                lessonsRecyclerView.addOnItemTouchListener(recyclerItemClickListener);

            }
        };

        simplePopupHelper = new SimplePopupHelper();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setStackFromEnd(false);
        lessonsRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts empty and gets its real groups only through refreshData, first with
        // placeholders and then with the server groups.
        adapter = new LessonRecyclerAdapter(this, new ArrayList<LessonGroupDTO>(), new LessonListLockedLessonListener(this), thematicRes);
        lessonsRecyclerView.setAdapter(adapter);

        // Starts the server request; the shimmer placeholder is started further down while the
        // response is pending.
        initThematicList();
        lessonsRecyclerView.setNestedScrollingEnabled(false);

        recyclerItemClickListener = new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemTapped(View view, int position) {
            }

            @Override
            public void onItemReleased(View view, int position) {
            }
        });

        // Comes after the adapter and the click listener exist, because onLoading uses the adapter
        // and onLoaded uses the listener.
        shimmerLoader.startLoading();

        thematicProBanner.ignoreNotchSize();

        islandRes = UiUtils.getIslandResById(app.getCurrentIsland());
        thematicProBanner.setBackgroundColor(islandRes);

        // The negative top margin draws the list up under the tooltip container; the same margin
        // value goes to the tooltip listener, and animateMarginChange can later move it back to 0.
        if (shouldThematicTooltipShow()) {
            int newMargin = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
            UiUtils.setMargin(lessonsRecyclerView, null, newMargin, null, null);
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(this, TooltipType.THEMATIC_LESSON, tooltipContainer, new LessonListTooltipListener2(this, newMargin));
        }

        // Runs once, at the first layout pass; removing itself keeps the notch padding from being
        // set again on every later layout.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (root != null) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (UiUtils.hasNotch(LessonListActivity.this)) {
                        root.setPadding(root.getPaddingLeft(), UiUtils.getNotchHeight(LessonListActivity.this), root.getPaddingRight(), root.getPaddingBottom());
                    }
                }
            }
        });

        thematicProBanner.setProBannerVisibilityListener(new LessonListProBannerVisibilityListener(this));
    }

    private RecyclerItemClickListener recyclerItemClickListener;
    LessonRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs for every request code; Android delivers it before onResume, so the flags set here are
     * already in place when onResume decides whether to reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns back on the purchase option that onLessonStarted turned off when the lesson
        // opened.
        if (getShop() != null && !getShop().isEnablePurchaseFromMoreAboutPro()) {
            getShop().setEnablePurchaseFromMoreAboutPro(true);
        }

        openedLessonCounter++;

        if (!shouldThematicTooltipShow() && shouldLeaveThematicTooltipShow() && openedLessonCounter == OPENED_LESSON_THRESHOLD) {
            int newMargin = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
            UiUtils.setMargin(lessonsRecyclerView, null, newMargin, null, null);
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltipWithAnimation(this, TooltipType.LEAVE_THEMATIC, tooltipContainer, new LessonListTooltipListener(this, newMargin), null);
        }

        // A lesson result with id or score equal to 0, for example a lesson left without a score,
        // updates nothing and the list is simply reloaded in onResume.
        if (requestCode == RESOLVE_LESSON && data != null) {
            int lessonId = data.getIntExtra("id", 0);
            int lessonScore = data.getIntExtra("result", 0);
            if (lessonId != 0 && lessonScore != 0) {
                updateEvaluatedLessonUi(lessonId, lessonScore);
            }
        }

        // forward the result of the daily lesson screen to the event subscribers
        if (requestCode == 12341) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new DailyLessonCloseEvent(resultCode, requestCode));
        }
    }

    /**
     * adapter.updateItem returns the updated lesson or null when no row holds that id; only a row
     * that is currently laid out gets the star animation.
     */
    private void updateEvaluatedLessonUi(int lessonId, int lessonScore) {
        LessonDTO lesson = adapter.updateItem(lessonId, lessonScore);
        if (lesson != null) {
            int position = adapter.getPositionForLesson(lessonId);
            // The cast throws when the row at that position is another view type; the catch logs
            // it and skips the animation, so the flag stays false.
            try {
                LessonListItemView lessonListItemView = (LessonListItemView) lessonsRecyclerView.getLayoutManager().findViewByPosition(position);
                if (lessonListItemView != null) {
                    // Stays true until onEvaluationAnimationEnd, so onResume does not reload the
                    // list while the star animation runs; without a row no animation ends it.
                    animAfterEvaluationInProgress = true;
                    // The second argument is true when the lesson already had an earlier result,
                    // that is, when getOldResult is not -1.
                    lessonListItemView.updateStars(lesson, lesson.getOldResult() != -1, new LessonListSuccessCallback2(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for a pro user whose banner is still visible, has a measured height and has no
     * banner type pending from the sales flow; closeProBannerIfNeeded also requires the activity
     * to be started.
     */
    private boolean shouldProBannerViewForceToClose() {
        if (salesFlowManager.isUserPro() && thematicProBanner != null) {
            return thematicProBanner.getVisibility() == View.VISIBLE && salesFlowManager.getBannerType() == null && thematicProBanner.getHeight() > 0;
        } else return false;
    }

    private boolean shouldLeaveThematicTooltipShow() {
        return false;
    }

    private boolean shouldThematicTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.THEMATIC_LESSON);
    }

    /**
     * One group with an empty title and five default lessons, used only as rows for the shimmer
     * placeholder.
     */
    private List<LessonGroupDTO> provideMockData() {
        List<LessonGroupDTO> model = new ArrayList<>();
        LessonGroupDTO lessonGroupDTO = new LessonGroupDTO("", Arrays.asList(new LessonDTO(), new LessonDTO(), new LessonDTO(), new LessonDTO(), new LessonDTO()));
        model.add(lessonGroupDTO);
        return model;
    }

    /**
     * Called from init, refreshUi and the error retries; every call sends a new request, and
     * nothing here cancels an earlier one still in flight.
     */
    final void initThematicList() {
        org.jdeferred.DeferredManager productBindingHelper = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise<ThematicDTO, RetrofitError, Object> resultStateChanged = loadThematic(id);
        productBindingHelper.when(resultStateChanged);
        resultStateChanged.then(new LessonListDoneCallback(this)).fail(new LessonListFailCallback(this));
    }

    /**
     * Bridges Retrofit's callback to a promise: success resolves it with the ThematicDTO and
     * failure rejects it with the RetrofitError.
     */
    private org.jdeferred.Promise<ThematicDTO, RetrofitError, Object> loadThematic(final int id) {
        final org.jdeferred.impl.DeferredObject deferred = new org.jdeferred.impl.DeferredObject();
        webServerService.getThematic(id, new Callback<ThematicDTO>() {
            @Override
            public void success(ThematicDTO res, Response response) {
                deferred.resolve(res);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }
        });
        deferred.promise();
        return deferred;
    }

    /**
     * When no ThematicRes matches the name, the layout's own colours stay and the adapter receives
     * null.
     */
    private void customizeThematic(String illustrationName) {
        thematicRes = UiUtils.getThematicResByIllustrationName(this, illustrationName);
        if (thematicRes != null) {
            root.setBackgroundColor(getResources().getColor(thematicRes.getPrimaryColorRes()));
            contentRoot.setBackgroundColor(getResources().getColor(thematicRes.getSecondaryColorRes()));
            tooltipContainer.setBackgroundColor(getResources().getColor(thematicRes.getSecondaryColorRes()));
            titleBar.customizeToolbar(thematicRes.getPrimaryColorRes(), R.color.white);
        }
    }

    @UiThread
    protected void bindThematicList(ThematicDTO thematicDTO) {
        if (thematicDTO != null && thematicDTO.isValid()) {
            if (shimmerLoader != null)
                shimmerLoader.stopLoading();
            root.setVisibility(View.VISIBLE);
            titleBar.init(LessonListActivity.this, thematicDTO.getName());
            lessonGroups = thematicDTO.getLessonGroups();

            // The recommendations become an extra last group, and are then cleared on the DTO so
            // the same DTO can't append them twice; lessonGroups is the DTO's own list and is
            // changed in place.
            if (thematicDTO.getLessonRecommendations() != null) {
                lessonGroups.add(new LessonGroupDTO(thematicDTO.getLessonRecommendations()));
                thematicDTO.setLessonRecommendations(null);
            }

            for (LessonGroupDTO groupDTO : lessonGroups) {
                ClassRoomDataHolder.setAssignmentForLessonGroups(groupDTO.getLessons());
            }

            if (adapter != null)
                adapter.refreshData(lessonGroups);

            // The server's last solved lesson is used only when the screen was opened without a
            // lastLessonId; the field then keeps that id for later reloads.
            if (thematicDTO.getLastSolvedLessonId() > 0 && lastLessonId == 0) {
                lastLessonId = thematicDTO.getLastSolvedLessonId();
                scrollToLastLesson();
            }

            hideXLoading();

            // The banner itself is bound later, when shopReadyAndConnected reports that the BANNER
            // shop is ready.
            if (salesFlowManager.hasProBanner()) {
                initShopFragment(shopContainer, ShopProvider.ProvideFor.BANNER);
            }

            // Only for logged-in non-pro users with a lessons limit; the timer is fetched on the
            // first bind, and again after onProSubscriptionEvent has set it to null.
            if (lessonTimerAvailable()) {
                if (lessonTimer == null) {
                    lessonTimer = LessonTimer_.getInstance_(this);
                }

                // The banner is switched to the lesson limit timer only on the first bind, and
                // only when no solving time is left.
                if (!lessonTimer.hasTimeToSolveLessons() && !initialized)
                    thematicProBanner.bindAsLessonLimitTimer();

                if (clearLessonTimerProBanner && salesFlowManager.hasProBanner()) {
                    thematicProBanner.bind(this, ProBannerView.VisibilityState.VISIBLE);
                    clearLessonTimerProBanner = false;
                }

                startLookingForAvailableTime();

                // The bubble appears only while it has never been dismissed and no timer session
                // has started; otherwise an existing bubble is hidden.
                if (!app.getSettings().getTimerFloatingTutorialShown() && !app.getSettings().getLessonTimerSessionStarted()) {
                    showTimerTutorialBubble();
                } else if (tutorialBubble != null) {
                    hideTimerTutorialBubble();
                }

                new Handler().postDelayed(new LessonListRunnable(this), 1000);
            }
            initialized = true;
            try {
                scrollToLastLesson();
            } catch (Exception e) {
            }
        } else {
            // Marked initialized on failure too, so onResume later reloads the list again.
            initialized = true;
            String errMsg = thematicDTO != null && thematicDTO.getErrorMessage() != null ? thematicDTO.getErrorMessage() : "";
            handleError(new DialogMessage(errMsg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (!isFinishing())
                        initThematicList();
                }

                @Override
                public void onCancel() {
                    if (!isFinishing())
                        hideXLoading();
                }
            }));
        }
        // Posted after every bind, on the success and the error path alike.
        if (weakHandler != null)
            weakHandler.postDelayed(new LessonListRefreshRunnable(this), PRO_BANNER_CHECK_DELAY);

        // Clearing the flag here lets open events work again once the list has reloaded after a
        // lesson.
        openLessonInProgress = false;

    }

    /**
     * Builds at most one bubble. It sits below the title bar at the end edge with a negative top
     * margin so that it overlaps the bar, with a smaller dimension on tablets.
     */
    private void showTimerTutorialBubble() {
        if (root != null && tutorialBubble == null) {
            tutorialBubble = TutorialBubbleView_.build(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.titleBar);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            int topMargin = Math.round(getResources().getDimension(R.dimen._minus16sdp));
            layoutParams.setMargins(0, UiUtils.isTablet(this) ? Math.round(getResources().getDimension(R.dimen._minus7sdp)) : topMargin, Math.round(getResources().getDimension(R.dimen._12sdp)), 0);
            tutorialBubble.setLayoutParams(layoutParams);
            tutorialBubble.bind(getResources().getString(R.string.tutorial_bubble_content_text), new LessonListClickListener(this));
            root.addView(tutorialBubble, layoutParams);
            tutorialBubble.show();
        }
    }

    private void hideTimerTutorialBubble() {
        if (!isFinishing() && tutorialBubble != null)
            tutorialBubble.hide(new LessonListSuccessCallback(this));
    }

    /**
     * Returns the first EXPRESSION_LEARNER lesson in the group that the group's chatbot lists, or
     * null. Example: in a group [EL 5, EL 7, chatbot listing 7] it checks 5, which is not listed,
     * then returns 7.
     */
    public LessonDTO getExpressionLessonForChatbot(int targetGroupIndex) {
        for (LessonDTO lesson : lessonGroups.get(targetGroupIndex).getLessons()) {
            if (lesson.getLessonType().equals(LessonType.EXPRESSION_LEARNER) && isItChatbotExpressionLearner(targetGroupIndex, lesson.getId()))
                return lesson;
        }
        return null;
    }

    /**
     * Only the first lesson with a chatbot in the group is consulted, so a second chatbot in the
     * same group is never checked.
     */
    private boolean isItChatbotExpressionLearner(int targetGroupIndex, int expressionLearnerId) {
        LessonDTO chatBotForExpressionLearner = null;
        for (LessonDTO lessonDTO : lessonGroups.get(targetGroupIndex).getLessons()) {
            if (lessonDTO.getChatbot() != null) {
                chatBotForExpressionLearner = lessonDTO;
                break;
            }
        }
        return chatBotForExpressionLearner != null && chatBotForExpressionLearner.containsSpecificExpressionLearner(expressionLearnerId);
    }

    /**
     * Requires lessonTimer to be set; bindThematicList calls this right after fetching it. Looking
     * is stopped in onPause and onProSubscriptionEvent and restarted on each bind.
     */
    private void startLookingForAvailableTime() {
        if (!isFinishing()) {
            LessonTimer.LessonTimerCallback callback = new LessonTimer.LessonTimerCallback() {
                @Override
                public void provideInitialAvailableTime(String time) {
                    if (titleBar != null) {
                        titleBar.setRemainingTimeUntilBlock(time);
                        // The remaining time fades in only when it is still hidden, or is shown at
                        // once when animations are turned off.
                        if (!(titleBar.isRemainingTimeUntilBlockVisible())) {
                            if (UiUtils.isAnimationEnabled(LessonListActivity.this)) {
                                AnimationHelper.alphaFadeInAnimation(titleBar.getRemainingTimeUntilBlockContainer(), 200);
                            } else {
                                titleBar.setRemainingTimeUntilBlockVisibility(true);
                            }
                        }
                    }
                }

                @Override
                public void onAvailableTimeTick(String time) {
                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String time) {
                    if (thematicProBanner != null) {
                        // The in-animation starts only while the banner is not yet bound as the
                        // lesson limit timer; every tick then updates the restart countdown text.
                        if (!thematicProBanner.isBoundAsLessonLimitTimer())
                            thematicProBanner.startLessonTimerInAnim();
                        thematicProBanner.setRemainingTimeUntilSessionRestart(time);
                    }
                }

                @Override
                public void onSessionRestarted() {
                    if (!isFinishing()) {
                        if (thematicProBanner != null && thematicProBanner.isBoundAsLessonLimitTimer()) {
                            // The flag makes the next bind replace the timer banner with the
                            // normal pro banner.
                            clearLessonTimerProBanner = true;
                            thematicProBanner.startLessonTimerOutAnim();
                        }
                        new Handler().postDelayed(new LessonListRunnable2(LessonListActivity.this), 200);
                    }
                }
            };
            lessonTimer.startLookingForRestartTimer(callback, "thematics");
        }
    }

    // run after the session restart animation
    public void refreshOnTimerEnd() {
        // Skips the reload when the banner view is already gone.
        if (thematicProBanner != null)
            refreshUi();
    }

    /**
     * The position is computed now, but the scroll is posted 100 ms later through
     * LessonListIndexRunnable; nothing happens after the first pause or without a target lesson.
     */
    private void scrollToLastLesson() {
        if (adapter != null && lastLessonId != 0 && firstVisit) {
            int position = adapter.getPositionForLesson(lastLessonId);
            new Handler().postDelayed(new LessonListIndexRunnable(this, position), 100);
        }
    }

    // reloads the list (at most a few times) while the timer allows solving but the lessons still arrive locked
    private void checkTimerCorrectness(List<LessonGroupDTO> groups) {
        if (lessonTimerAvailable()) {
            // Only the first lesson of the first group is examined, and any missing piece counts
            // as agreement. Example: three bad checks in a row reload with the count going 1, 2
            // and 3; at the fourth check the count is above 2, so it resets to 0 without
            // reloading.
            if (adapter == null || timerSyncRetryCount > 2 || lessonTimer == null || !lessonTimer.hasTimeToSolveLessons() || groups == null || groups.size() <= 0 || groups.get(0).getChildItems() == null || groups.get(0).getChildItems().size() <= 0 || groups.get(0).getChildItems().get(0) == null || groups.get(0).getChildItems().get(0).getSubscriptionState() == null || groups.get(0).getChildItems().get(0).getSubscriptionState() == SubscriptionState.AVAILABLE) {
                timerSyncRetryCount = 0;
            } else {
                timerSyncRetryCount++;
                clearLessonTimerProBanner = true;
                refreshUi();
            }
        }
    }

    /**
     * Linear search by id over every group. When the lesson isn't found both indices stay 0, so
     * callers treat it as the first lesson of the first group; for example, id 42 at group 1,
     * position 3 gives {target_group_index=1, lesson_index=3}.
     */
    private HashMap<String, Integer> getTargetLessonPositionInLessonGroup(LessonVM lesson) {
        boolean found = false;
        int targetLessonIndex = 0;
        int targetGroupIndex = 0;
        for (int i = 0; i < lessonGroups.size(); i++) {
            for (int j = 0; j < lessonGroups.get(i).getLessons().size(); j++) {
                if (lessonGroups.get(i).getLessons().get(j).getId() == lesson.getId()) {
                    targetGroupIndex = i;
                    targetLessonIndex = j;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        HashMap<String, Integer> targetIndices = new HashMap();
        targetIndices.put(TARGET_GROUP_INDEX, targetGroupIndex);
        targetIndices.put(LESSON_INDEX, targetLessonIndex);

        return targetIndices;
    }

    /**
     * The details screen counts the lesson as completed when bestResult is above 0, and as locked
     * when its subscription state is missing or LOCKED; an expressionLessonId of -1 passes on no
     * expression learner lesson.
     */
    private void showLessonInfo(LessonVM lesson, int expressionLessonId, boolean solvePrevLesson, AssignmentDTO assignment) {
        LessonDetailsActivity_.intent(this).lessonId(lesson.getId()).lessonType(lesson.getLessonType()).classRoomCode(AssignmentUtils.getSafeClassCodeFromAssignment(assignment)).lessonName(lesson.getName()).assignmentId(AssignmentUtils.getSafeAssignmentId(assignment)).showClassMatesResults(AssignmentUtils.getSafeShowClassmatesResultFromAssignment(assignment)).lessonCompleted(lesson.getBestResult() > 0).lessonLocked(lesson.getSubscriptionState() == null || lesson.getSubscriptionState().equals(SubscriptionState.LOCKED)).expressionLearnerLessonIdForChatbot(expressionLessonId).showSolvePrevLessonsPopup(solvePrevLesson).thematicId(id).start();
    }

    /**
     * Each resume after the first bind reloads the list, so results and lock states from a
     * finished lesson show up; this is skipped while the star animation still runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (root != null && initialized && !animAfterEvaluationInProgress)
            refreshUi();

        if (islandRes != null) {
            titleBar.setShadowColor(islandRes.getProBannerColorRes());
            if (thematicProBanner != null)
                thematicProBanner.setShadowColor(islandRes.getProBannerColorRes());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The banner is restarted only after the first bind has configured it.
        if (initialized && thematicProBanner != null)
            thematicProBanner.restart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (thematicProBanner != null && salesFlowManager.hasProBanner())
            thematicProBanner.pause();
    }

    private void showSolvePrevLessonsPopup(final LessonVM lesson, final AssignmentDTO assignmentDTO) {
        UXDialogManager dialog = new UXDialogManager.Builder().setTitle(getResources().getString(R.string.solve_previous_lessons_popup_title)).setMessage(getResources().getString(R.string.solve_previous_lessons_popup_message)).setNextButtonText(getResources().getString(R.string.solve_previous_lessons_popup_next_button)).setCancelButtonText(getResources().getString(R.string.solve_previous_lessons_popup_cancel_button)).setNextButtonListener(new LessonListNextCallback(this, lesson, assignmentDTO)).setCancelCallback(new LessonListCancelCallback(this)).build();
        simplePopupHelper.showUXDialog(this, dialog, true);
    }

    private void showProPopUp(LessonVM lesson) {
        if (lesson != null) {
            ProPopUpFactory.Type type = ProPopUpFactory.getProPopupTypeByLessonType(lesson);
            if (type != null)
                initAndShowProPopup(type, shopContainer);
        }
    }

    private void showSolveExpressionLearnerForChatbotPopup(final LessonVM chatbotLesson, final LessonVM expressionLearnerLesson, final AssignmentDTO assignmentDTO) {
        UXDialogManager dialog = new UXDialogManager.Builder().setTitle(getResources().getString(R.string.solve_expression_learner_popup_title)).setMessage(getResources().getString(R.string.solve_expression_learner_popup_message)).setNextButtonText(getResources().getString(R.string.solve_expression_learner_popup_next_button)).setCancelButtonText(getResources().getString(R.string.solve_expression_learner_popup_cancel_button)).setNextButtonListener(new LessonListDialogNextCallback(this, chatbotLesson, assignmentDTO)).setCancelCallback(new LessonListDialogCancelCallback(this, expressionLearnerLesson, assignmentDTO)).preventCancelCallbackInvokeOnDismiss().build();
        simplePopupHelper.showUXDialog(this, dialog, true);
    }

    /**
     * Stopping the timer here shows the title bar's loading state until the next bind starts
     * looking for the timer again.
     */
    @Override
    protected void onPause() {
        firstVisit = false;
        super.onPause();
        if (titleBar != null)
            titleBar.resetShadowColor();
        if (thematicProBanner != null)
            thematicProBanner.resetShadowColor();

        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
            titleBar.setRemainingTimerUntilBlockLoading(true);
        }
    }

    /**
     * Cleanup runs only when both the adapter and the list exist. The adapter is detached from the
     * RecyclerView before it is cleared and destroyed.
     */
    @Override
    protected void onDestroy() {
        if (adapter != null && lessonsRecyclerView != null) {
            lessonsRecyclerView.setAdapter(null);
            lessonsRecyclerView.removeOnItemTouchListener(recyclerItemClickListener);
            recyclerItemClickListener = null;
            adapter.clear();
            adapter.destroy();
            tooltipManager.removeTooltipViews(tooltipContainer);
            adapter = null;
            shopContainer = null;
            if (shopFragment != null) {
                shopFragment.onDispose();
                shopFragment = null;
            }
            weakHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Ignored until the groups have loaded or while a lesson is opening. A lesson that is already
     * solved opens its details directly; otherwise the details screen is told whether to suggest
     * solving earlier lessons first.
     */
    @Subscribe
    public void onOpenLessonInfoEvent(OpenLessonInfoEvent lessonInfoEvent) {
        if (lessonInfoEvent == null || lessonGroups == null || lessonInfoEvent.getLesson() == null || openLessonInProgress)
            return;
        int expressionLearnerLessonId = -1;
        boolean solvePrevLesson = false;
        LessonVM lesson = lessonInfoEvent.getLesson();
        if (lesson.getBestResult() > 0) {
            showLessonInfo(lesson, expressionLearnerLessonId = -1, false, lessonInfoEvent.getAssignment());
        } else {
            HashMap<String, Integer> targetLessonPositionMap = getTargetLessonPositionInLessonGroup(lesson);
            if (lesson.getLessonType().equals(LessonType.CHAT_BOT)) {
                // For a chatbot the suggestion depends on its teachbot expression test, and the
                // matching expression learner id is passed on, or -1 when there is none.
                solvePrevLesson = !lesson.getChatbot().isTeachbotExpressionTestSolved();
                LessonDTO expressionLearnerLesson = getExpressionLessonForChatbot(targetLessonPositionMap.get(TARGET_GROUP_INDEX));
                expressionLearnerLessonId = expressionLearnerLesson != null ? expressionLearnerLesson.getId() : -1;
                showLessonInfo(lesson, expressionLearnerLessonId, solvePrevLesson, lessonInfoEvent.getAssignment());
            } else if (lesson.getLessonType().equals(LessonType.EXPRESSION_LEARNER) && isItChatbotExpressionLearner(targetLessonPositionMap.get(TARGET_GROUP_INDEX), lesson.getId())) {
                showLessonInfo(lesson, expressionLearnerLessonId = -1, false, lessonInfoEvent.getAssignment());
            } else {
                // Example: in a group [A best 0, B best 80, C], the details for C scan A and B; A
                // is unsolved, so solvePrevLesson becomes true.
                if (targetLessonPositionMap.get(LESSON_INDEX) != 0) {
                    for (int i = 0; i < targetLessonPositionMap.get(LESSON_INDEX); i++) {
                        if (lessonGroups.get(targetLessonPositionMap.get(TARGET_GROUP_INDEX)).getLessons().get(i).getBestResult() == 0) {
                            solvePrevLesson = true;
                            break;
                        }
                    }
                }
                showLessonInfo(lesson, expressionLearnerLessonId = -1, solvePrevLesson, lessonInfoEvent.getAssignment());
            }
        }
    }

    /**
     * The checks come in order: a solved lesson always starts, even when locked; a locked one
     * shows the pro popup; anything else goes through the previous lesson check.
     */
    @Subscribe
    public void onOpenLessonItem(OpenLessonEvent itemEvent) {
        if (openLessonInProgress)
            return;

        if (itemEvent == null || itemEvent.getLesson() == null || itemEvent.getLesson().getSubscriptionState() == null || lessonGroups == null) {
            openLessonInProgress = false;
        } else if (itemEvent.getLesson().getBestResult() > 0) {
            startLesson(itemEvent.getLesson(), itemEvent.getAssignment());
        } else if (itemEvent.getLesson().getSubscriptionState().equals(SubscriptionState.LOCKED)) {
            showProPopUp(itemEvent.getLesson());
        } else {
            checkSolvePreviousLessonsRecommendation(itemEvent.getLesson(), itemEvent.getAssignment());
        }

    }

    /**
     * Chatbots start only once their expression test is solved, and otherwise ask for the
     * expression learner, which may be null. Expression learners tied to a chatbot start at once,
     * and other lessons ask first when any earlier lesson in their group has a bestResult of 0.
     */
    private void checkSolvePreviousLessonsRecommendation(LessonVM lesson, AssignmentDTO assignmentDTO) {
        HashMap<String, Integer> targetLessonPositionMap = getTargetLessonPositionInLessonGroup(lesson);
        boolean solvePrevLesson = false;
        if (lesson.getLessonType().equals(LessonType.CHAT_BOT)) {
            if (lesson.getChatbot().isTeachbotExpressionTestSolved()) {
                startLesson(lesson, assignmentDTO);
            } else {
                LessonDTO expressionLearnerLesson = getExpressionLessonForChatbot(targetLessonPositionMap.get(TARGET_GROUP_INDEX));
                showSolveExpressionLearnerForChatbotPopup(lesson, expressionLearnerLesson, assignmentDTO);
            }
            return;
        } else if (lesson.getLessonType().equals(LessonType.EXPRESSION_LEARNER) && isItChatbotExpressionLearner(targetLessonPositionMap.get(TARGET_GROUP_INDEX), lesson.getId())) {
            startLesson(lesson, assignmentDTO);
            return;
        } else {
            if (targetLessonPositionMap.get(LESSON_INDEX) != 0) {
                for (int i = 0; i < targetLessonPositionMap.get(LESSON_INDEX); i++) {
                    if (lessonGroups.get(targetLessonPositionMap.get(TARGET_GROUP_INDEX)).getLessons().get(i).getBestResult() == 0) {
                        solvePrevLesson = true;
                        break;
                    }
                }
            }
            if (solvePrevLesson) {
                showSolvePrevLessonsPopup(lesson, assignmentDTO);
            } else {
                startLesson(lesson, assignmentDTO);
            }
        }
    }

    /**
     * Handles only clicks from the thematics screen, reusing an existing shop fragment or creating
     * one for the timer; a failed analytics call is logged and does not stop the shop.
     */
    @Subscribe
    public void onTimerClickEvent(TimerClickEvent timerClickEvent) {
        if (timerClickEvent != null) {
            if (timerClickEvent.getPlace().equals(TimerClickEvent.Place.THEMATICS)) {
                if (getShopFragment() != null) {
                    showShop();
                } else {
                    initShopFragment(shopContainer, ShopProvider.ProvideFor.TIMER);
                }
                try {
                    AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.TIMER_CLICK.setAction(timerClickEvent.getLabel()).setCategory(timerClickEvent.getLabel()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After a purchase the banner is hidden, the timer is stopped and released, the countdown is
     * hidden and the list is reloaded so lessons come back with their new lock states.
     */
    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent proSubscriptionEvent) {
        if (thematicProBanner != null) {
            thematicProBanner.bind(this, ProBannerView.VisibilityState.NOT_VISIBLE);
        }
        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
            lessonTimer = null;
        }
        if (titleBar != null)
            titleBar.setRemainingTimeUntilBlockVisibility(false);
        if (tutorialBubble != null)
            hideTimerTutorialBubble();
        refreshUi();
    }

    @Subscribe
    public void onShowProBannerEvent(ShowProBannerEvent showProBannerEvent) {
        if (thematicProBanner != null)
            thematicProBanner.bind(this, salesFlowManager.hasProBanner() ? ProBannerView.VisibilityState.VISIBLE : ProBannerView.VisibilityState.NOT_VISIBLE);
    }

    /**
     * A refresh is a full reload of the thematic from the server.
     */
    private void refreshUi() {
        initThematicList();
    }

    /**
     * Inherited limit check combined with a logged-in, non-pro user; every timer path in this
     * class depends on it.
     */
    private boolean lessonTimerAvailable() {
        return hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);
    }

    /**
     * A bare DAILY lesson is built only so that ProPopUpFactory can choose the popup type.
     */
    public void showDailyProPopUp() {
        showProPopUp(new LessonDTO(LessonType.DAILY));
    }

    /**
     * The flag is set before LessonManager runs, so events from repeated taps are ignored; the
     * locked path clears it again, and RESOLVE_LESSON brings the result back to onActivityResult.
     */
    public void startLesson(final LessonVM lesson, final AssignmentDTO assignmentDTO) {
        openLessonInProgress = true;
        lessonManager.startLesson(this, lesson, RESOLVE_LESSON, new LessonManager.LessonCallback() {
            @Override
            public void onLessonLocked() {
                openLessonInProgress = false;
                showProPopUp(lesson);
            }

            @Override
            public void onLessonStarted() {
                if (!isFinishing() && getShop() != null) {
                    // Purchase from the more-about-pro screen stays off while a lesson is open;
                    // onActivityResult turns it back on.
                    getShop().setEnablePurchaseFromMoreAboutPro(false);
                }
            }
        }, AssignmentUtils.getSafeAssignmentId(assignmentDTO), AssignmentUtils.getSafeShowClassmatesResultFromAssignment(assignmentDTO), AssignmentUtils.getSafeClassCodeFromAssignment(assignmentDTO), id);
    }

    /**
     * Only the shop created for BANNER in bindThematicList binds the banner here; shops created
     * for the timer do not.
     */
    @Override
    public void shopReadyAndConnected(ShopProvider.ProvideFor provideFor) {
        super.shopReadyAndConnected(provideFor);
        if (provideFor.equals(ShopProvider.ProvideFor.BANNER) && thematicProBanner != null)
            thematicProBanner.bind(this, salesFlowManager.hasProBanner() ? ProBannerView.VisibilityState.VISIBLE : ProBannerView.VisibilityState.NOT_VISIBLE);
    }

    public void scrollToPosition(int position) {
        scrollOnUI(position);
    }

    @UiThread
    public void scrollOnUI(int position) {
        if (lessonsRecyclerView != null) {
            ((LinearLayoutManager) lessonsRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 100);
        }
    }

    /**
     * Opening the timer info also dismisses the tutorial bubble.
     */
    public void onTimerInfoClick(View view) {
        notificationHelper.showInfoBar(notificationHelper.build(this, NotificationType.HUD_TIMER_INFO));
        hideTimerTutorialBubble();
    }

    public void onLessonsMarginChange(final int newMargin) {
        animateMarginChange(newMargin);
    }

    public void onTooltipMarginChange(final int newMargin) {
        animateMarginChange(newMargin);
    }

    /**
     * Animates the list margin from the given value back to 0 over 200 ms; for example a start
     * value of -40 passes through the values in between and ends at 0, undoing the offset that
     * init or onActivityResult set.
     */
    private void animateMarginChange(final int newMargin) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(newMargin, 0);
        valueAnimator.addUpdateListener(new LessonListAnimatorUpdateListener(this));
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Applies each animated value in the same margin position that init set.
     */
    public void onMarginAnimationUpdate(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        UiUtils.setMargin(lessonsRecyclerView, null, animatedValue, null, null);
    }

    /**
     * The flag is cleared only after the reload is requested, so onResume can't start a second one
     * in between; while finishing, both steps are skipped.
     */
    public void onEvaluationAnimationEnd() {
        if (!isFinishing()) {
            refreshUi();
            animAfterEvaluationInProgress = false;
        }
    }

    /**
     * The dismissal is saved both in the settings and as an option, so bindThematicList won't
     * build the bubble again even though the field is now null.
     */
    public void onTutorialBubbleDismissed() {
        app.getSettings().setTimerFloatingTutorialShown(true);
        setOption("timer_floating_tutorial_shown", 1);
        tutorialBubble = null;
    }

    public void setTitleBarShadowVisible(boolean visible) {
        if (titleBar != null)
            titleBar.setShadowInvisible(visible);
    }

    public void closeProBannerIfNeeded() {
        if (started && shouldProBannerViewForceToClose())
            thematicProBanner.forceToClose(this);
    }

    /**
     * Closes any open popup before starting the lesson, so the dialog does not stay on top of the
     * lesson screen.
     */
    public void continueLessonAfterPopup(LessonVM lesson, AssignmentDTO assignmentDTO) {
        simplePopupHelper.closeDialogs();
        startLesson(lesson, assignmentDTO);
    }

    public void dismissPopups() {
        simplePopupHelper.closeDialogs();
    }

    public void continueLessonWithItems(LessonVM lesson, AssignmentDTO assignmentDTO, List updatedItems) {
        continueLessonAfterPopup(lesson, assignmentDTO);
    }

    public void continueLessonWithGroups(LessonVM lesson, AssignmentDTO assignmentDTO, List groups) {
        continueLessonAfterPopup(lesson, assignmentDTO);
    }

    /**
     * The dialog text is the cause's toString, or empty when there is no cause; retry sends the
     * request again unless the activity is finishing.
     */
    public void showLoadError(RetrofitError error) {
        String errMsg = error != null && error.getCause() != null ? error.getCause().toString() : "";
        handleError(new DialogMessage(errMsg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing())
                    initThematicList();
            }
        }));
    }

    /**
     * Skipped while finishing; otherwise compares the current groups with the timer state and
     * reloads when they disagree.
     */
    public void checkTimerState() {
        if (!isFinishing())
            checkTimerCorrectness(lessonGroups);
    }
}
