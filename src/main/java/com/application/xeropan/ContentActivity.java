/*
 * Runs one lesson as a swipeable pager of intro, word-card, test, content and evaluation pages,
 * then sends the answers to the server and shows the result. After the views are injected,
 * initMain waits 200 ms and calls fetchData, which loads the lesson on a background thread.
 * setAdapter then builds the TestFragmentAdapter, the progress bar segments and the title-bar
 * menu. The page-change listener from initPageChangeListener moves the progress bar, stops and
 * starts media, and on each selection calls evaluateLesson. evaluateLesson folds testResultLists
 * and the other collected stats into a LessonResult, and the response flows through showResult,
 * optionally via an advertisement activity, into showEvaluateFragment. The finish methods turn the
 * evaluated result into result codes and extras for the launching activity, and savePosition,
 * scrollEnable and contentABTestHelper are shared by the paging, retry and progress logic
 * throughout.
 */
package com.application.xeropan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.core.ActionUpEvent;
import com.application.xeropan.core.AudioItem;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XLog;
import com.application.xeropan.core.event.CanNotTranslateNotificationEvent;
import com.application.xeropan.core.event.ClearOnBoardingLessonEvent;
import com.application.xeropan.core.event.CorrectAnswerAvailabilityEvent;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.LoggInWithFacebookEvent;
import com.application.xeropan.core.event.OnBoardingLessonFinishedEvent;
import com.application.xeropan.core.event.OpenShopFromExpressionCardEvent;
import com.application.xeropan.core.event.PlacementTestSuccessEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.ShareScreenshotOnFacebookEvent;
import com.application.xeropan.core.event.ShowBottomBarEvent;
import com.application.xeropan.core.event.ShowExpressionCardTutorialEvent;
import com.application.xeropan.core.event.ShowLessonDescriptionEvent;
import com.application.xeropan.core.event.ShowLessonMethodicEvent;
import com.application.xeropan.core.event.ShowShopEvent;
import com.application.xeropan.core.event.TimerClickEvent;
import com.application.xeropan.core.event.TooltipOnScreenEvent;
import com.application.xeropan.fragments.LessonIntroFragment;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.fragments.evaluation.BaseEvaluationFragment;
import com.application.xeropan.fragments.evaluation.CampaignLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.CheckpointLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.DailyLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.ExpressionLearnerEvaluationFragment;
import com.application.xeropan.fragments.evaluation.GrammarLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.MonsterLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.RandomLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.SampleLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.TestFragmentAdapterMeta;
import com.application.xeropan.interfaces.ContentController;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.MissedPronunciationStatDTO;
import com.application.xeropan.models.SkillRateVM;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.models.dto.ExpressionResultByTestTypeDTO;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonFriendsDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.PlacementTestResultDTO;
import com.application.xeropan.models.dto.SkillPointDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.LessonIntroType;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.tests.AdvancedTestResult;
import com.application.xeropan.models.tests.LessonResult;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestResultModel;
import com.application.xeropan.models.tests.TestTypeStatisticItem;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.BottomBarController;
import com.application.xeropan.shop.helper.SubscriptionTrackingHelper;
import com.application.xeropan.shop.logic.ShopProvider;
import com.application.xeropan.tests.EnableAdaptiveTestsFragment;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.TestMotivationController;
import com.application.xeropan.tests.TestViewPager;
import com.application.xeropan.tests.adapters.TestFragmentAdapter;
import com.application.xeropan.tests.fragments.TestType10;
import com.application.xeropan.tests.fragments.TestType12;
import com.application.xeropan.tests.fragments.TestType19;
import com.application.xeropan.tests.fragments.TestType20;
import com.application.xeropan.tests.presenter.YoutubeController;
import com.application.xeropan.uielements.ContentContainer;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ContentABTestHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.ToastHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.utils.volume.AudioVolumeObserver;
import com.application.xeropan.utils.volume.OnAudioVolumeChangedListener;
import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.model.DropDownModel;
import com.application.xeropan.views.BottomBarView;
import com.application.xeropan.views.BottomBarView_;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.CustomToastMessageView;
import com.application.xeropan.views.CustomToastMessageView_;
import com.application.xeropan.views.LoadingIconView;
import com.application.xeropan.views.ProgressBar.ContentProgressBarView;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.WordCardsFragment;
import com.badoo.mobile.util.WeakHandler;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.kochava.base.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the lesson host in three roles. As the BottomBarController, whose dismissBottomBar does
 * nothing here. As the ContentController, which pages call to advance, retry or finish. As the
 * volume listener, which turns the system music volume into the lesson sound setting. Lesson state
 * lives in fields rather than a view model, so every path that restarts the lesson (retryTest,
 * reinitPager) must reset those fields by hand.
 */
@org.androidannotations.annotations.EActivity(R.layout.content_layout)
public class ContentActivity extends BaseContentActivity implements com.application.xeropan.presentation.BottomBarController, com.application.xeropan.interfaces.ContentController, com.application.xeropan.utils.volume.OnAudioVolumeChangedListener {

    @org.androidannotations.annotations.FragmentById
    public com.application.xeropan.fragments.TitleBar titleBar;

    @org.androidannotations.annotations.ViewById
    RelativeLayout main;

    @org.androidannotations.annotations.ViewById
    com.application.xeropan.tests.TestViewPager pager;

    @org.androidannotations.annotations.ViewById
    ContentProgressBarView contentProgressBar;

    @org.androidannotations.annotations.ViewById
    com.application.xeropan.views.LoadingIconView loadingIcon;

    @org.androidannotations.annotations.ViewById
    FrameLayout titleBarContainer;

    @org.androidannotations.annotations.ViewById
    RelativeLayout shopContainer;

    /**
     * Optional title from the launch intent; when null, the title bar and the advertisement screen
     * use the lesson name, or an empty string if there is no lesson yet.
     */
    @org.androidannotations.annotations.Extra
    String title;

    @org.androidannotations.annotations.Extra
    boolean startFromContentStart;

    @org.androidannotations.annotations.Extra
    boolean showClassMatesResults;

    /**
     * Lesson passed in by the caller. When it is non-null, fetchData skips the network and hands
     * it straight to setAdapter; setAdapter then replaces it with whatever lesson it is given.
     */
    @org.androidannotations.annotations.Extra
    com.application.xeropan.models.dto.LessonDTO lesson;

    /**
     * Lesson id used by fetchData to load the lesson. In finish it is also the "id" extra whenever
     * the loaded lesson reports id 0.
     */
    @org.androidannotations.annotations.Extra
    int id;

    @org.androidannotations.annotations.Extra
    com.application.xeropan.models.dto.ExpressionCategoryDTO expressionCategory;

    @org.androidannotations.annotations.Extra
    Integer islandId;

    /**
     * Lesson type from the launch intent. It chooses the fetch branch in fetchData and is also
     * what lessonTimerAvailable and finishOnUI test, even after the loaded lesson carries its own
     * type.
     */
    @org.androidannotations.annotations.Extra
    com.application.xeropan.models.enums.LessonType lessonType;

    @org.androidannotations.annotations.Extra
    boolean placementTest;

    @org.androidannotations.annotations.Extra
    boolean unknownExpressionExercise;

    @org.androidannotations.annotations.Extra
    String classCode;

    @org.androidannotations.annotations.Extra
    String assignmentId;

    /**
     * -1 means no thematic id was passed; evaluateLesson copies the value into the LessonResult
     * only when it differs from -1.
     */
    @org.androidannotations.annotations.Extra
    int thematicId = -1;

    com.application.xeropan.tests.adapters.TestFragmentAdapter mAdapter;

    SimplePopupHelper simplePopupHelper;

    @org.androidannotations.annotations.Bean
    AnalyticsManager analyticsManager;

    @org.androidannotations.annotations.Bean
    com.application.xeropan.utils.ToastHelper toastHelper;

    @org.androidannotations.annotations.Bean
    com.application.xeropan.tests.TestMotivationController testMotivationController;

    @org.androidannotations.annotations.Bean
    com.application.xeropan.modules.tooltip.TooltipManager tooltipManager;

    /**
     * Answers recorded by addTestResult and addTestResultFixTrue during the lesson; evaluateLesson
     * turns them into per-type statistics, and retryTest empties the list so a second attempt
     * starts from nothing.
     */
    List<TestResultModel> testResultLists = new ArrayList<>();

    List<com.application.xeropan.models.tests.AdvancedTestResult> advancedTestResults = new ArrayList<>();

    /**
     * savePosition is the pager index last handled by onPageSelected, which assigns it only at the
     * end so the code above that assignment still sees the previous page. lastPage is the 1-based
     * part index that getPageNumber computes for that position.
     */
    int savePosition, lastPage;
    boolean clickOnProgressBar = true;
    int backCount = 0;

    /**
     * Gate for next(): cleared after each programmatic page turn and set again only when the pager
     * reports SCROLL_STATE_IDLE, so a second tap during the slide cannot skip a page.
     */
    boolean scrollEnable = true;

    /**
     * Pager height taken from the first global layout after the delayed setup in initMain; 0 until
     * then.
     */
    private int viewPagerHeight = 0;
    /**
     * Guard that lets finishOnUI and closeOnBoardingLesson start finishing only once;
     * finish(FinishType, LessonDTO) clears it again on entry.
     */
    private boolean isInProgressAdLoading = false;
    /**
     * Set by closeIntroFragment for monster lessons and passed to the adapter meta, so a rebuilt
     * pager (for example after retryTest) does not show the welcome page again.
     */
    private boolean welcomeFragmentShowed;
    /**
     * True once an evaluation response with an advertisement has arrived. While set,
     * lessonTimerAvailable returns false, and shopClosed uses it to bind the evaluation page that
     * the advertisement delayed.
     */
    private boolean evaluationProcessHasBegun;
    private LessonResultResponse lessonResultResponseAfterAd;

    /**
     * Set when an evaluation page has been bound; onResume then reloads the classmates list for
     * that page each time the activity comes back.
     */
    private boolean studentGroupFragmentIsBound = false;

    /**
     * Records which menu variant was built last, so the settings toggles rebuild the same variant
     * instead of switching the user to another one.
     */
    private boolean menuForMotivation;
    protected List<com.application.xeropan.ux.dropdown.model.DropDownModel> menuItems;

    LessonResultResponse evaluatedLessonResult;
    /**
     * Null until evaluateLesson has run on an evaluation page. onPageSelected calls evaluateLesson
     * only while it is null, so the server request is sent once per attempt; retryTest sets it
     * back to null.
     */
    private LessonResult lessonResult;
    public float old = 0;

    /**
     * Result code set when the user starts another lesson from the evaluation screen; the intent
     * carries "lessonId" and, with a positive best star count, the finished lesson's id, stars and
     * type.
     */
    public static final int CROSS_REFERENCE_START_LESSON = 201;
    public static final int TEST_SUCCESS = 200;
    public static final int TEST_RETRY = 202;
    /**
     * Broadcast action sent when a monster lesson is finished with 3 stars.
     */
    public static final String COMIC_START = "comic";
    private static final int PERMISSION_REQUEST_READ_STORAGE = 2001;

    private static final String NOTIFICATIONS_DISABLED_ICON = "notifications_disabled_icon";
    private static final String FB_ICON = "fb";

    private static final int FAST_ANIM = 200;

    public static final int AUDIO_PROGRESSBAR_REFRESH_MS = 10;

    /**
     * Marker meaning no notification volume has been stored yet; unMuteNotificationChannel reads
     * the current volume instead of using the marker.
     */
    private static final int NOTIFICATION_VOLUME_NOT_INITIALIZED = -200;

    /**
     * The intro page, when the adapter has one, is always at index 0.
     */
    private static final int INTRO_FRAGMENT_POSITION = 0;

    /**
     * Set once finishing has begun so late events such as the word-card tutorial request are
     * ignored.
     */
    private boolean isActivityFinished = false;
    private AudioVolumeObserver mAudioVolumeObserver;

    /**
     * Debounce for shopClosed: cleared on the first call and set again by resetShopState one
     * second later, so a repeated close callback inside that window is ignored.
     */
    private boolean shopCanBeClosed = true;
    private int notificationStreamValue = NOTIFICATION_VOLUME_NOT_INITIALIZED;

    /**
     * Set by onRequestPermissionsResult. The onResume that follows a system permission dialog then
     * restarts the lesson timer instead of showing the leave popup, and clears the flag
     * afterwards.
     */
    private boolean permissionRequestInProgress = false;

    /**
     * Snapshot of the user's skill points taken at the start of evaluateLesson, so the evaluation
     * page can show values from before the server applied the lesson's rewards.
     */
    private SkillPointDTO userSkillsBeforeEvaluation;
    /**
     * One-shot block set after a wrong answer that queues a retry; handleProgressBarNextCall
     * consumes it and skips exactly one progress-bar advance.
     */
    private boolean blockProgressbarDueRetryTest;
    /**
     * Three states: null means no check since the last next(), and true or false is the outcome of
     * the latest check. syncProgressBar uses a false value to reduce the retry count by one.
     */
    private Boolean currentTestEvaluated;

    private ViewGroup rateUsTooltipContainer;
    private ViewGroup expressionListItemTooltipContainer;

    private boolean proSubscriptionHappened;
    /**
     * Created in setAdapter only when retrying incorrect tests is enabled for this lesson; many
     * paths test it for null first, and null means answers go straight into testResultLists.
     */
    private ContentABTestHelper contentABTestHelper;
    private boolean evaluationBindFinished;
    private boolean lessonTimerInitialized;

    /**
     * Highest word card reached so far; the word-card listener advances the progress bar only when
     * a page beyond this index is selected.
     */
    int wordCardMaxPageIndex = 0;

    /**
     * One-shot flag set by closeIntroFragment: the page listener skips its scroll and state work
     * while it is set, and the next onPageSelected clears it and only starts the first card.
     */
    private boolean disableProgressBar;

    private BaseEvaluationFragment evaluationFragment;

    /**
     * Set when onPageScrolled locks the pager during a swipe back from the last word card; the
     * next ActionUpEvent consumes it and jumps forward.
     */
    private boolean waitingForActionUpEvent;

    private BottomBarView bottomBarView;

    private WeakHandler weakHandler;

    /**
     * Start of the current attempt in epoch milliseconds, set in initMain (and so again on retry);
     * getLessonSolutionTime measures from here.
     */
    private long lessonStartTime = 0;

    /**
     * Set when the shop was opened from the lesson timer, so shopClosed does not report the close
     * to the evaluation page.
     */
    private boolean shopCalledFromTimer;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private List<MissedPronunciationStatDTO> missedPronunciationStat;

    /**
     * Per-test-type expression results keyed by test type, merged by
     * addExpressionResultsByTestType and sent with the lesson result.
     */
    private HashMap<Integer, ExpressionResultByTestTypeDTO> expressionResultsByTestTypes;

    /**
     * Triggers one screenshot-share event on dismissal and then unregisters itself, so each
     * registration fires at most once.
     */
    private OnSheetDismissedListener dismissListener = new OnSheetDismissedListener() {
        @Override
        public void onDismissed(BottomSheetLayout bottomSheetLayout) {
            ServiceBus.triggerEvent(new ShareScreenshotOnFacebookEvent());

            bottomSheetLayout.removeOnSheetDismissedListener(this);
        }
    };

    /**
     * Maps a menu entry to its action by the string resource id the entry was built with in the
     * buildContextMenu methods; an id with no matching case does nothing.
     */
    private com.application.xeropan.ux.dropdown.DropDownHelper.OnItemClicked dropDownClickListener = new com.application.xeropan.ux.dropdown.DropDownHelper.OnItemClicked() {
        @Override
        public void onItemClicked(com.application.xeropan.ux.dropdown.model.DropDownModel model) {
            switch (model.getStringResId()) {
                case R.string.BottomBarView_description:
                    ServiceBus.triggerEvent(new ShowLessonMethodicEvent());
                    break;
                case R.string.BottomBarView_lesson_text:
                    ServiceBus.triggerEvent(new ShowLessonDescriptionEvent());
                    break;
                case R.string.BottomBarView_ask_help:
                    ServiceBus.triggerEvent(new ShareScreenshotOnFacebookEvent());
                    break;
                case R.string.ReportBug:
                    requestFileReadPermission();
                    break;
                case R.string.dropdown_play_audio_in_slow_mode:
                    playSlowAudioToggleClick();
                    break;
                case R.string.dropdown_motivation_in_test:
                    testMotivationToggleClick();
                    break;
                case R.string.optional_adaptive_testing_menu:
                    optionalAdaptiveTestingToggleClick();
                    break;
                case R.string.ChatBotActivity_DropDown_silent:
                    audioToggleClick();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.white);
        ServiceBus.register(this);
        // A restored instance is closed rather than rebuilt, because the lesson state is held only
        // in fields; the rest of onCreate still runs before the finish takes effect.
        if (savedInstanceState != null) {
            finish();
        }
        // Shares the lesson settings manager with the motivation controller before any test page
        // can ask it for settings.
        if (testMotivationController != null) {
            testMotivationController.setLessonSettingsManager(lessonSettingsManager);
        }
        showXLoading();
    }

    /**
     * Runs after view injection and again from reinitPager on retry. It builds the title bar with
     * the menu as it stands, shows a placeholder progress bar, and starts loading after a 200 ms
     * delay.
     */
    @org.androidannotations.annotations.AfterViews
    public void initMain() {
        if (assignmentId != null) {
            Log.d("ASSIGNMENT_DEBUG", assignmentId);
        } else {
            Log.d("ASSIGNMENT_DEBUG", "No assignment");
        }

        weakHandler = new WeakHandler();
        pager.setVisibility(View.INVISIBLE);
        titleBar.init(this, title == null ? (lesson != null ? lesson.getName() : "") : title, menuItems, dropDownClickListener);
        titleBar.setBackIcon(R.drawable.bezaras);

        // Placeholder of two parts with 5 segments each, used only until setAdapter initialises
        // the bar from the adapter's real part counts.
        LinkedHashMap<Integer, Integer> barMap = new LinkedHashMap<>();
        barMap.put(0, 5);
        barMap.put(1, 5);

        contentProgressBar.init(barMap);
        loadingIcon.setVisibility(View.VISIBLE);

        main.setVisibility(View.VISIBLE);
        main.setBackgroundColor(getResources().getColor(R.color.white));

        final ContentActivity context = this;

        // The delayed block re-checks main and pager because the activity may be destroyed within
        // the 200 ms and onDestroy sets pager to null. The popup helper and the bottom bar are
        // created here, so the leave popup cannot appear before the delay has passed.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (main != null) {
                    simplePopupHelper = new SimplePopupHelper();
                    if (bottomBarView == null) {
                        bottomBarView = BottomBarView_.build(context);
                        bottomBarView.setController(context);
                    }
                    if (pager != null) {
                        pager.setScrollDurationFactor(2.0);
                        fetchData();
                    }
                    // The listener removes itself on its first call, so viewPagerHeight holds only
                    // the first measured height.
                    main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (main != null && pager != null) {
                                XActivity.removeOnGlobalLayoutListener(main, this);
                                viewPagerHeight = pager.getMeasuredHeight();
                            }
                        }
                    });
                }
            }
        }, 200L);

        // Resetting the start time here also restarts the solution-time clock when retryTest
        // rebuilds the pager.
        lessonStartTime = System.currentTimeMillis();
        testMotivationController.setPlacementTest(placementTest);
    }

    @org.androidannotations.annotations.Background
    void fetchData() {
        // A practice lesson passed in has its expressions and expression tests removed before
        // paging, just as the fetched practice lesson is below.
        if (lesson != null && (lessonType != null && lessonType.equals(com.application.xeropan.models.enums.LessonType.PRACTICE_LESSON))) {
            lesson.getExpressions().clear();
            lesson.getExpressionTests().clear();
        }
        if (lesson != null) {
            setAdapter(lesson);
        } else if (isSampleLesson()) {
            lessonManager.getSampleLesson(sampleLessonId, new Callback<LessonDTO>() {
                @Override
                public void success(LessonDTO lessonDTO, Response response) {
                    if (lessonDTO != null) {
                        lessonDTO.setSampleLesson(true);
                    }
                    setAdapter(lessonDTO);
                }

                @Override
                public void failure(RetrofitError error) {
                    handleError(error);
                }
            });
        } else if (lessonType != null) {
            // The switch has no default branch: when no lesson was passed in, only the listed
            // types and PRACTICE_LESSON start a request, and any other type leaves the loading
            // view on screen.
            switch (lessonType) {
                case LESSON:
                case GRAMMAR:
                case GRAMMAR_PRACTICE:
                case OVERALL_LESSON:
                case GRAMMAR_OVERALL_LESSON:
                case VOCABULARY_PRACTICE:
                case BONUS_LESSON:
                case DAILY:
                case ONBOARDING_LESSON:
                case CHECKPOINT:
                case EXPRESSION_LEARNER:
                case PRONUNCIATION_LESSON:
                    lessonManager.getLesson(id, new Callback<com.application.xeropan.models.dto.LessonDTO>() {
                        @Override
                        public void success(com.application.xeropan.models.dto.LessonDTO lessonDTO, Response response) {
                            setAdapter(lessonDTO);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            handleError(error);
                        }
                    });
                    break;
                case PRACTICE_LESSON:
                    lessonManager.getLesson(id, new Callback<com.application.xeropan.models.dto.LessonDTO>() {
                        @Override
                        public void success(com.application.xeropan.models.dto.LessonDTO lessonDTO, Response response) {
                            lessonDTO.getExpressions().clear();
                            lessonDTO.getExpressionTests().clear();
                            setAdapter(lessonDTO);
                            checkFontScale();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            handleError(error);
                        }
                    });
                    break;
            }
        }
    }

    @UiThread
    public void setAdapter(LessonDTO lesson) {
        if (pager == null) {
            checkFontScale();
            return;
        }
        this.lesson = lesson;

        // Decides whether incorrect tests can be retried in this lesson; without a helper, answers
        // go straight to the result list and next() never inserts retry pages.
        if (lessonSettingsManager.retryIncorrectTestsEnabled(placementTest, unknownExpressionExercise, assignmentId, lesson != null && lesson.getLessonType() != null ? lesson.getLessonType() : null)) {
            contentABTestHelper = new com.application.xeropan.utils.ContentABTestHelper();
        }

        // A lesson with no type cannot be paged, so an error dialog is shown with the server's
        // message if there is one; its retry runs fetchData again unless the activity is
        // finishing.
        if (lesson == null || lesson.getLessonType() == null) {
            String errorResponse = "";
            if (lesson != null && lesson.getErrorMessage() != null) {
                errorResponse = lesson.getErrorMessage();
            }
            handleError(new com.application.xeropan.utils.DialogMessage(errorResponse, com.application.xeropan.utils.DialogMessage.DialogType.ERROR, new com.application.xeropan.utils.DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (!isFinishing()) {
                        fetchData();
                    }
                }
            }));
            return;
        }

        // A new listener instance each time, so the old one that reinitPager removes is not the
        // one added below.
        initPageChangeListener();

        mAdapter = new com.application.xeropan.tests.adapters.TestFragmentAdapter(getSupportFragmentManager(), lesson, pager, this.app.getCurrentUser(), getLessonIntroByLessonType(lesson.getLessonType()), new TestFragmentAdapterMeta(welcomeFragmentShowed, isSampleLesson()));

        Log.d("pager height", "" + pager.getHeight());

        pager.setAdapter(mAdapter);
        Log.d("pager height", "" + pager.getHeight());

        pager.addOnPageChangeListener(pageChangeListener);
        // The word cards sit at index 1 when an intro page or the monster welcome page comes
        // first, otherwise at 0. For example, a LESSON whose audio intro has not been shown gets
        // an intro at 0 and word cards at 1.
        int wordCardPositon = 0;
        if ((lesson.getLessonType().equals(LessonType.MONSTER) && !welcomeFragmentShowed) || getLessonIntroByLessonType(lesson.getLessonType()) != null) {
            wordCardPositon = 1;
        }
        // The inner listener advances the progress bar once per newly reached card. Going
        // 0→1→2→1→2 advances it twice, because wordCardMaxPageIndex is already 2 when card 2 is
        // selected again.
        if (mAdapter != null && mAdapter.getCount() > 0 && mAdapter.getItem(wordCardPositon) instanceof com.application.xeropan.views.WordCardsFragment) {
            ((com.application.xeropan.views.WordCardsFragment) mAdapter.getItem(wordCardPositon)).setLesson(lesson);
            ((com.application.xeropan.views.WordCardsFragment) mAdapter.getItem(wordCardPositon)).setContentActivityListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (wordCardMaxPageIndex < i) {
                        wordCardMaxPageIndex++;
                        contentProgressBar.next();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        // The menu is built before titleBar.init so the title bar receives the menu that fits the
        // first page.
        buildContextMenu();
        titleBar.init(ContentActivity.this, lesson.getName(), menuItems, dropDownClickListener);
        titleBar.setMuteCallback(this::onMuteIconClick);

        setupAudioToggle(lessonSettingsManager.isLessonSoundsEnabled());
        titleBar.setBackIcon(R.drawable.bezaras);
        titleBar.setBackListener(this::onCloseButtonClick);

        // On a new adapter the current item is the first page; a test there gets its description
        // collapsed, and TestType1 and TestType7 get their drag-and-drop listeners.
        Fragment fragment = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        if (fragment instanceof TestFragment) {
            com.application.xeropan.core.TestFragment currentTestFragment = ((TestFragment) fragment);
            currentTestFragment.testDescriptionDown();

            if (currentTestFragment instanceof com.application.xeropan.tests.fragments.TestType1) {
                ((com.application.xeropan.tests.fragments.TestType1) currentTestFragment).setDragAndDropListeners();
            } else if (currentTestFragment instanceof com.application.xeropan.tests.fragments.TestType4) {
            } else if (currentTestFragment instanceof com.application.xeropan.tests.fragments.TestType7) {
                ((com.application.xeropan.tests.fragments.TestType7) currentTestFragment).setDragAndDropListeners();
            }
        }

        // One entry per page with that page's part count, and the last page gets 0 segments. For
        // example, 3 pages with part counts 4 and 2 for the first two give {0:4, 1:2, 2:0}.
        LinkedHashMap<Integer, Integer> ar = new LinkedHashMap<Integer, Integer>();

        for (int i = 0; i < mAdapter.getPageNumber() - 1; ++i) {
            ar.put(i, mAdapter.getPartNumber().get(i));
        }
        ar.put(mAdapter.getPageNumber() - 1, 0);

        contentProgressBar.init(ar);

        // With no intro page the first real page is already on screen, so the bar starts from zero
        // here instead of in closeIntroFragment.
        if (!mAdapter.hasIntroFragment()) {
            contentProgressBar.startFromZero();
        }

        Log.d("pager height", "" + pager.getHeight());

        showContent();

        // When the lesson's content language differs from the user's, the profile for that
        // language is fetched and stored in user; otherwise the app's current user is used.
        if (hasLanguageCollision(lesson)) {
            getLanguageProfile(new BaseContentActivity.BaseContentLanguageProfileManager() {
                @Override
                public void onSuccess(com.application.xeropan.models.dto.UserDTO userDTO) {
                    user = userDTO;
                }

                @Override
                public void onError(RetrofitError error) {
                    // Keeps a reference to this callback so the retry can pass the same handler to
                    // getLanguageProfile again.
                    final BaseContentActivity.BaseContentLanguageProfileManager profileManager = this;
                    String errorResponse = "";
                    if (error != null && error.getCause() != null) {
                        errorResponse = String.valueOf(error.getCause());
                    }
                    handleError(new com.application.xeropan.utils.DialogMessage(errorResponse, com.application.xeropan.utils.DialogMessage.DialogType.ERROR, new com.application.xeropan.utils.DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (!isFinishing()) {
                                getLanguageProfile(profileManager, lesson.getLessonContentLanguageId());
                            }
                        }
                    }));

                }
            }, lesson.getLessonContentLanguageId());
        } else if (app.getCurrentUser() != null) {
            user = app.getCurrentUser();
        }
        checkFontScale();
    }

    /**
     * Builds the listener that drives the progress bar, media, swipe locking and evaluation.
     * setAdapter calls this before adding the listener, and reinitPager removes the old instance.
     */
    protected void initPageChangeListener() {
        if (pageChangeListener != null) {
            pageChangeListener = null;
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Skipped while closeIntroFragment's page turn is running, so the jump past the
                // intro neither locks the pager nor clears state.
                if (disableProgressBar) {
                    return;
                }

                try {
                    // Swiping back from the last word card of the page after the intro locks the
                    // pager. The next ActionUpEvent then calls executeScrollOver, which moves
                    // forward instead of back to the intro. A page turn that next() started
                    // (scrollEnable false until it settles) is no swipe back.
                    if (scrollEnable && savePosition != 0 && mAdapter.getItem(savePosition - 1) instanceof LessonIntroFragment && i < savePosition) {
                        WordCardsFragment wordCards = null;
                        if (mAdapter.getItem(savePosition) instanceof TestType20) {
                            wordCards = ((TestType20) mAdapter.getItem(savePosition)).getWordCards();
                        } else if (mAdapter.getItem(savePosition) instanceof WordCardsFragment) {
                            wordCards = (WordCardsFragment) mAdapter.getItem(savePosition);
                        }
                        if (wordCards != null && wordCards.onLastPage()) {
                            pager.setSwipeAble(false);
                            waitingForActionUpEvent = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same lock as above for a TestType20 page, but without the intro condition, so
                // swiping back from its last word card always waits for the finger to lift.
                if (mAdapter.getItem(savePosition) instanceof TestType20 && i < savePosition) {
                    TestType20 testType20 = (TestType20) mAdapter.getItem(savePosition);
                    if (testType20.getWordCards() != null && testType20.getWordCards().onLastPage()) {
                        pager.setSwipeAble(false);
                        waitingForActionUpEvent = true;
                    }
                }

                XLog.i("pager22", "onPageScrolled: i: " + i + " i2: " + i2 + " float:" + v);

                clickOnProgressBar = false;
            }

            // The progress decision below reads savePosition before it is updated, so savePosition
            // is still the page being left.
            @Override
            public void onPageSelected(int i) {
                // Clearing the flag here makes it skip only the first selection after the intro
                // closes; that page only starts its first card.
                if (disableProgressBar) {
                    disableProgressBar = false;
                    Fragment item = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(i);
                    if (item instanceof WordCardsFragment) {
                        ((WordCardsFragment) item).playFirstCard();
                    }
                    return;
                }
                try {
                    // With optional adaptive testing allowed but turned off, the bar does not move
                    // when entering the adaptive prompt page; continueWithoutAdaptiveTests
                    // advances it later. When it is turned on, leaving a TestType12 page always
                    // advances, and other pages go through handleProgressBarNextCall, which may
                    // skip one advance after a wrong answer.
                    if (optionalAdaptiveTestingEnabledAtThisLesson()) {
                        if (!isOptionalAdaptiveTestingTurnedOn()) {
                            if (!(mAdapter.getItem(savePosition + 1) instanceof EnableAdaptiveTestsFragment)) {
                                contentProgressBar.next();
                            }
                        } else {
                            if (mAdapter.getItem(savePosition) instanceof TestType12) {
                                contentProgressBar.next();
                            } else {
                                handleProgressBarNextCall();
                            }
                        }
                    } else {
                        handleProgressBarNextCall();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XLog.i("Pager", "onPageSelected: " + i);

                // Stops any audio from the page being left before the new page starts its own.
                audioManager.stopCurrent();

                setTestDescription();
                Fragment item = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
                if (item instanceof TestFragment) {
                    ((TestFragment) item).resetMediaPlayer();
                }
                buildContextMenu();

                // Every added YouTube page is paused and only the newly selected one plays, so at
                // most one video runs.
                for (Fragment fragment : ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getFragments()) {
                    if (fragment instanceof YoutubeController && fragment.isAdded()) {
                        ((YoutubeController) fragment).pause();
                    }
                }
                if (item instanceof YoutubeController) {
                    ((YoutubeController) item).play();
                }

                // Resets card speed on the page just left, and adds the skipped results of a
                // TestType12 page before it goes off screen.
                if (i > 0) {
                    Fragment prevItem = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(i - 1);
                    if (prevItem instanceof WordCardsFragment) {
                        ((WordCardsFragment) prevItem).resetLastItemSpeed();
                    }
                    if (prevItem instanceof TestType12) {
                        TestType12 testType12 = ((TestType12) prevItem);
                        if (testType12.needHandleSkippedTestResults()) {
                            testType12.addSkippedTestResults();
                        }
                    }
                    if (prevItem instanceof TestType20) {
                        TestType20 testType12 = ((TestType20) prevItem);
                        testType12.resetLastItemSpeed();
                    }
                }

                if (item instanceof TestType20) {
                    ((TestType20) item).playFirstCard();
                } else if (item instanceof TestType10) {
                    ((TestType10) item).autoPlayExpressionShortAudio();
                }

                // Stored only after all the work above, which relies on the previous position.
                savePosition = i;
                lastPage = getPageNumber(pager.getCurrentItem());
                clickOnProgressBar = true;

                // Calls evaluateLesson on each selection until a result exists; evaluateLesson
                // returns without effect unless the new page is an evaluation page.
                if (lessonResult == null) {
                    evaluateLesson();
                }
            }

            @Override
            public void onPageScrollStateChanged(final int i) {
                if (disableProgressBar) {
                    return;
                }

                Log.i("PAGER", "PageScrollStateChanged " + i);
                // Once the slide settles, next() may run again, and the page before the current
                // one is cleared to free its views and media.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                } else if (i == ViewPager.SCROLL_STATE_SETTLING) {
                } else if (i == ViewPager.SCROLL_STATE_IDLE) {
                    scrollEnable = true;
                    if (pager.getCurrentItem() != 0) {
                        if (mAdapter.getFragments().get(pager.getCurrentItem() - 1) instanceof TestFragment) {
                            ((TestFragment) mAdapter.getFragments().get(pager.getCurrentItem() - 1)).clear();
                        } else if (mAdapter.getFragments().get(pager.getCurrentItem() - 1) instanceof com.application.xeropan.uielements.ContentContainer) {
                            ((com.application.xeropan.uielements.ContentContainer) mAdapter.getFragments().get(pager.getCurrentItem() - 1)).clear();
                        } else if (mAdapter.getFragments().get(pager.getCurrentItem() - 1) instanceof com.application.xeropan.views.WordCardsFragment) {
                            ((com.application.xeropan.views.WordCardsFragment) mAdapter.getFragments().get(pager.getCurrentItem() - 1)).clear();
                        }
                    }
                }
            }


        };
    }

    /**
     * Called through hideXLoading after showContent. Starts the media of whatever the first page
     * is; a TestType8 that is also a YoutubeController is played by the earlier branch and skipped
     * in the last one.
     */
    public void playFirstFragmentMedia() {
        if (pager != null) {
            Log.d("pager height", "" + pager.getHeight());

            if (mAdapter.getFragments().size() > 0 &&
                    (mAdapter.getFragments().get(0) instanceof WordCardsFragment)) {
                ((WordCardsFragment) mAdapter.getFragments().get(0)).playFirstCard();
            }
            if (mAdapter.getFragments().size() > 0 &&
                    (mAdapter.getFragments().get(0) instanceof com.application.xeropan.tests.fragments.TestType20)) {
                ((com.application.xeropan.tests.fragments.TestType20) mAdapter.getFragments().get(0)).playFirstCard();
            }
            if (mAdapter.getFragments().size() > 0 &&
                    (mAdapter.getFragments().get(0) instanceof YoutubeController)) {
                ((YoutubeController) mAdapter.getFragments().get(0)).play();
            }
            if (mAdapter.getFragments().size() > 0 &&
                    (mAdapter.getFragments().get(0) instanceof com.application.xeropan.tests.fragments.TestType8) &&
                    !(mAdapter.getFragments().get(0) instanceof YoutubeController)) {
                ((com.application.xeropan.tests.fragments.TestType8) mAdapter.getFragments().get(0)).setUserVisibleHint(true);
            }
        }
    }

    /**
     * True while a limited lesson timer is running with time left and no shop is shown; onResume
     * and the leave popup then offer the timer-stopped popup.
     */
    private boolean shouldShowTimerStoppedPopup() {
        return lessonTimer != null &&
                lessonTimerInitialized &&
                lessonTimerAvailable() &&
                lessonTimer.hasTimeToSolveLessons() &&
                !shopIsOnScreen();
    }

    /**
     * Like the check above but with no time-left condition; onResume uses it when time has run
     * out, and only restarts the timer.
     */
    private boolean shouldContinueTimerAfterRunOutOfTime() {
        return lesson != null &&
                lessonTimer != null &&
                lessonTimerInitialized &&
                lessonTimerAvailable() &&
                !shopIsOnScreen();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The observer is created once and re-registered on every resume, because onPause
        // unregisters it.
        if (mAudioVolumeObserver == null) {
            mAudioVolumeObserver = new AudioVolumeObserver(ContentActivity.this);
        }

        mAudioVolumeObserver.register(AudioManager.STREAM_MUSIC, ContentActivity.this);

        // Returning to the evaluation page reloads the classmates list. The page shows loading
        // first, and the answer goes to whichever evaluation page is current when it arrives; a
        // failed request is ignored.
        if (studentGroupFragmentIsBound) {
            if (mAdapter.getItem(pager.getCurrentItem()) instanceof BaseEvaluationFragment) {
                evaluationFragment = (BaseEvaluationFragment) mAdapter.getItem(pager.getCurrentItem());
                evaluationFragment.setStudentGroupLoading(true);
            }
            webServerService.refreshLessonFriends(lesson.getId(), new Callback<LessonFriendsDTO>() {
                @Override
                public void success(LessonFriendsDTO lessonFriendsDTO, Response response) {
                    if (!isFinishing() && mAdapter != null && pager != null) {

                        if (mAdapter.getItem(pager.getCurrentItem()) instanceof BaseEvaluationFragment) {
                            evaluationFragment = (BaseEvaluationFragment) mAdapter.getItem(pager.getCurrentItem());
                        }
                        if (evaluationFragment instanceof CampaignLessonEvaluationFragment) {
                            ((CampaignLessonEvaluationFragment) evaluationFragment).refreshStudentGroup(lessonFriendsDTO.getFriends());
                        } else if (evaluationFragment instanceof GrammarLessonEvaluationFragment) {
                            ((GrammarLessonEvaluationFragment) evaluationFragment).refreshStudentGroup(lessonFriendsDTO.getFriends());
                        } else if (evaluationFragment instanceof DailyLessonEvaluationFragment) {
                            ((DailyLessonEvaluationFragment) evaluationFragment).refreshStudentGroup(lessonFriendsDTO.getFriends());
                        } else if (evaluationFragment instanceof MonsterLessonEvaluationFragment) {
                            ((MonsterLessonEvaluationFragment) evaluationFragment).refreshStudentGroup(lessonFriendsDTO.getFriends());
                        } else if (evaluationFragment instanceof CheckpointLessonEvaluationFragment) {
                            ((CheckpointLessonEvaluationFragment) evaluationFragment).refreshStudentGroup(lessonFriendsDTO.getFriends());
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }

        // Coming back with time left normally shows the timer popup, but a return from a system
        // permission dialog just restarts the timer.
        if (shouldShowTimerStoppedPopup()) {
            if (permissionRequestInProgress) {
                startLessonTimer();
            } else {
                showAreYouSureLeavePopup();
            }
        } else if (shouldContinueTimerAfterRunOutOfTime()) {
            startLessonTimer();
        }
        if (permissionRequestInProgress) {
            permissionRequestInProgress = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        audioManager.stopCurrent();
        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.unregister();
        }

        // Time away from the screen does not count against the lesson time; onResume restarts the
        // timer or asks the user first.
        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopTimeInLessons();
        }
    }

    @Override
    public void onAudioVolumeChanged(int currentVolume, int maxVolume) {
        lessonSettingsManager.setLessonSoundsEnabled(currentVolume != 0);
        setupAudioToggle(lessonSettingsManager.isLessonSoundsEnabled());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9889 is the request code that showResult uses for the advertisement screen. RESULT_OK
        // opens the shop after 500 ms; any other result binds the evaluation page with the
        // response stored before the advertisement.
        if (requestCode == 9889) {
            if (resultCode == RESULT_OK) {
                RunTask.statTask(500, () -> showShopScreen());
            } else {
                showEvaluateFragment(lessonResult, lessonResultResponseAfterAd, lessonResultResponseAfterAd.getFriends());
            }
        } else if (
                com.facebook.FacebookSdk.isFacebookRequestCode(requestCode) ||
                        requestCode == 5554 ||
                        requestCode == 6451) {
            // Login results are forwarded to the evaluation page's login fragment, which started
            // them; when that page or fragment is missing they are dropped.
            if (evaluationFragment != null && evaluationFragment.getLoginFragment() != null) {
                evaluationFragment.getLoginFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @UiThread
    void handleError(RetrofitError error) {
        String errorResponse = "";
        if (error != null && error.getCause() != null) {
            errorResponse = String.valueOf(error.getCause());
        }
        handleError(new com.application.xeropan.utils.DialogMessage(errorResponse, com.application.xeropan.utils.DialogMessage.DialogType.ERROR, new com.application.xeropan.utils.DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing()) {
                    fetchData();
                }
            }
        }));
    }

    @Override
    public void onBackPressed() {
        if (shopIsOnScreen() && backPressEnabled) {
            closeShopScreen();
            return;
        } else {
            Fragment item = null;
            // With no pager or an empty adapter, item stays null and the leave popup is shown.
            if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= 0) {
            } else {
                item = ((TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            }
            if (item instanceof TestFragment && ((TestFragment) item).getCheckerState() == com.application.xeropan.core.TestFragment.CheckerState.BACK_FROM_HELP) {
                ((TestFragment) item).hideHelp();
                return;
            } else if (item instanceof ContentContainer && ((ContentContainer) item).getButtonState() == ContentContainer.ButtonState.BACK_TO_LESSON) {
                ((ContentContainer) item).hideHelp();
                return;
            } else if (item instanceof BaseEvaluationFragment) {
                ((BaseEvaluationFragment) item).clearPendingContinueWithLessonStates();
                ((BaseEvaluationFragment) item).checkSalesPopupBeforeClose(ButtonView.ButtonType.DONE_BUTTON);
                return;
            } else {
                showAreYouSureLeavePopup();
            }
        }
    }

    /**
     * Does nothing until the delayed setup in initMain has created the popup helper.
     */
    private void showAreYouSureLeavePopup() {
        if (simplePopupHelper != null) {
            // With time left on the timer, the timer is stopped and the popup offers to continue,
            // which restarts it, or to finish with the current result.
            if (shouldShowTimerStoppedPopup()) {
                lessonTimer.stopTimeInLessons();
                simplePopupHelper.showWordInfoDialog(this,
                        getResources().getString(R.string.ContentActivity_TimerPopup_Title),
                        getResources().getString(R.string.ContentActivity_TimerPopup_Description),
                        getResources().getString(R.string.ContentActivity_TimerPopup_Cta_Ok),
                        getResources().getString(R.string.ContentActivity_TimerPopup_Cta_Cancel),
                        0,
                        this::onStartTimerClick,
                        this::onFinishWithResultButtonClick,
                        true,
                        false, false);
            } else {
                simplePopupHelper.showWordInfoDialog(this,
                        getResources().getString(R.string.ContentActivity_ExitPopup_Title),
                        getResources().getString(R.string.ContentActivity_ExitPopup_Description),
                        getResources().getString(R.string.ContentActivity_ExitPopup_Cta_Ok),
                        getResources().getString(R.string.ContentActivity_ExitPopup_Cta_Cancel),
                        0,
                        this::onLeaveButtonClick,
                        null,
                        true);
            }
        }
    }

    @UiThread
    protected void retryTest() {
        lessonResult = null;
        wordCardMaxPageIndex = 0;
        testResultLists.clear();
        advancedTestResults.clear();
        missedPronunciationStat = null;
        expressionResultsByTestTypes = null;
        savePosition = 0;
        lastPage = 0;

        if (getShop() != null) {
            getShop().onDispose();
            shopContainer.removeAllViews();
            shopFragment = null;
        }

        AnimationHelper.alphaFadeOutAnimation(pager, FAST_ANIM, this::reinitPager);
    }

    @UiThread
    void showContent() {
        if (pager != null) {
            main.setVisibility(View.VISIBLE);
            main.setBackgroundColor(getResources().getColor(R.color.white));

            Log.d("pager height", "" + pager.getHeight());

            AnimationHelper.alphaFadeOutAnimation(loadingIcon, FAST_ANIM / 2);
            AnimationHelper.alphaFadeInAnimation(pager, FAST_ANIM);

            Log.d("pager height", "" + pager.getHeight());

            hideXLoading(this::playFirstFragmentMedia);

            if (lessonTimerAvailable()) {
                startLessonTimer();
            }
        }
    }

    void evaluateLesson() {
        // Takes the skill snapshot before the server response replaces user, so the evaluation
        // page can compare values before and after.
        if (user != null) {
            userSkillsBeforeEvaluation = user.getSkillPoint();
        }

        // All work happens only when the current page is an evaluation page; on other pages this
        // method has no effect.
        if (mAdapter.getItem(pager.getCurrentItem()) instanceof BaseEvaluationFragment) {
            try {
                // Analytics failures are logged and ignored, so they cannot stop the evaluation.
                io.branch.referral.util.BranchEvent event = new io.branch.referral.util.BranchEvent("lesson_completed");
                event.addCustomDataProperty("lesson_id", String.valueOf(lesson.getId()));
                event.logEvent(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (lessonTimerAvailable() && lessonTimer != null) {
                lessonTimer.stopTimeInLessons();
            }

            BaseEvaluationFragment evaluationFragment = (BaseEvaluationFragment) mAdapter.getItem(pager.getCurrentItem());
            evaluationFragment.setHasLanguageCollision(hasLanguageCollision(lesson));
            // Placement tests finish this activity when the server answers, so they show no
            // loading state.
            if (!placementTest) {
                evaluationFragment.loading(lesson.getLessonType());
            }

            lessonResult = new LessonResult();
            if (lesson != null) {
                lessonResult.setLessonId(lesson.getId());
            }
            if (expressionCategory != null) {
                lessonResult.setExpressionTagId(expressionCategory.getId());
            }
            Map<Integer, Pair<Integer, Integer>> tempStats = new LinkedHashMap<Integer, Pair<Integer, Integer>>();
            // Answers held back as drafts while adaptive testing was off are added now; on an
            // evaluation retry they are appended again to the same list.
            if (contentABTestHelper != null) {
                if (contentABTestHelper.shouldUseDraftedTestResults() && !isOptionalAdaptiveTestingTurnedOn()) {
                    testResultLists.addAll(contentABTestHelper.getDraftedTestResults());
                }
            }

            // Counts (correct, incorrect) per test type and sorts each answer into test results or
            // expression results. For example, three type-3 answers that are right, wrong, right
            // give (2, 1).
            for (TestResultModel result : testResultLists) {
                int id = result.getTestType();
                if (!tempStats.containsKey(id)) {
                    tempStats.put(id, new Pair<Integer, Integer>(0, 0));
                }

                Pair<Integer, Integer> item = tempStats.get(id);
                if (result.isResolvedCorrectly()) {
                    tempStats.put(id, new Pair<Integer, Integer>(item.first + 1, item.second));
                } else {
                    tempStats.put(id, new Pair<Integer, Integer>(item.first, item.second + 1));
                }
                if (result.getType().equals(TestResultModel.TestType.LESSON_TEST)) {
                    lessonResult.addTestResult(result);
                } else {
                    lessonResult.addExpressionResult(result);
                    Log.i("expressionResult", "type" + result.getType().toString() + " id: " + result.getTestId());
                }

            }

            Map<Integer, TestTypeStatisticItem> statistics = new LinkedHashMap<Integer, TestTypeStatisticItem>();
            for (Integer key : tempStats.keySet()) {
                Pair<Integer, Integer> value = tempStats.get(key);
                // Each key has at least one answer, so the total is never zero. With (2, 1) the
                // rate is 2/3 ≈ 0.667 and the quantity is 3 (from getTestTypeQuantity's default
                // branch).
                Double totalNumberOfOccurrences = value.first + (double) value.second;
                Double successRate = value.first / totalNumberOfOccurrences;
                statistics.put(key, new TestTypeStatisticItem(successRate, (int) getTestTypeQuantity(key, totalNumberOfOccurrences)));
            }
            if (assignmentId != null) {
                lessonResult.setClassCode(classCode);
                lessonResult.setAssignmentId(assignmentId);
            }

            lessonResult.setAdvancedTestResults(advancedTestResults);
            lessonResult.setSolutionTime(getLessonSolutionTime());
            lessonResult.setTestTypeStatistics(statistics);

            // When optional adaptive testing applies, repeated-test stats are sent only if it is
            // on, or if drafted results are in use while it is off. Otherwise they are sent
            // whenever the helper has any.
            if (optionalAdaptiveTestingEnabledAtThisLesson()) {
                if (isOptionalAdaptiveTestingTurnedOn() ||
                        (contentABTestHelper.shouldUseDraftedTestResults() && !isOptionalAdaptiveTestingTurnedOn())) {
                    if (contentABTestHelper != null && contentABTestHelper.hasRepeatedTestsStat()) {
                        lessonResult.addRepeatedTests(contentABTestHelper.convertRepeatedTestStatToList());
                    }
                }
            } else {
                if (contentABTestHelper != null && contentABTestHelper.hasRepeatedTestsStat()) {
                    lessonResult.addRepeatedTests(contentABTestHelper.convertRepeatedTestStatToList());
                }
            }

            if (missedPronunciationStat != null) {
                lessonResult.addMissedPronunciationStat(missedPronunciationStat);
            }

            if (expressionResultsByTestTypes != null && expressionResultsByTestTypes.size() > 0) {
                lessonResult.addExpressionResultByTestType(convertExpressionResultByTestTypeToList());
            }

            if (thematicId != -1) {
                lessonResult.setThematicId(thematicId);
            }

            Log.d("RESULT", lessonResult.toString());

            // Placement tests use their own endpoint and never reach the evaluation page. Success
            // returns "recommended_level" with RESULT_OK; failure returns "server_error" true with
            // RESULT_CANCELED.
            if (placementTest) {
                if (app.getCurrentUser() != null && lesson != null) {
                    Log.d("RESULT_ID-->", String.valueOf(lesson.getId()));

                    lessonResult.setLessonId(lesson.getId());
                }
                resourceManager.setLessonLanguage(lesson.getLessonContentLanguageId());
                lessonManager.evaluatePlacementTest(lessonResult, new Callback<PlacementTestResultDTO>() {
                    @Override
                    public void success(PlacementTestResultDTO placementTestResultDTO, Response response) {
                        ServiceBus.triggerEvent(new PlacementTestSuccessEvent());
                        Intent intent = new Intent();
                        intent.putExtra("recommended_level", placementTestResultDTO.getRecommendedLevel());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        Intent intent = new Intent();
                        intent.putExtra("server_error", true);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                });
                return;
            }

            // A response the server marks as not valid shows its error message, and retrying runs
            // the whole evaluation again. A valid one goes to showResult, or for an assignment to
            // getOpenAssignments.
            final Callback resultCallback = new Callback<LessonResultResponse>() {
                @Override
                public void success(LessonResultResponse lessonResultResponse, Response response) {
                    if (lessonResultResponse.isValid()) {
                        if (assignmentId == null) {
                            showResult(lessonResultResponse);
                        } else {
                            getOpenAssignments(lessonResultResponse);
                        }
                    } else {
                        String errorResponse = "";
                        if (lessonResultResponse != null && lessonResultResponse.getErrorMessage() != null) {
                            errorResponse = lessonResultResponse.getErrorMessage();
                        }
                        handleError(new com.application.xeropan.utils.DialogMessage(errorResponse, com.application.xeropan.utils.DialogMessage.DialogType.ERROR, new com.application.xeropan.utils.DialogErrorMessageAdapter() {
                            @Override
                            public void onRetry() {
                                if (!isFinishing()) {
                                    evaluateLesson();
                                }
                            }
                        }));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    handleEvaluateError(error);
                }
            };

            // Sets the lesson's content language before the request is sent.
            resourceManager.setLessonLanguage(lesson.getLessonContentLanguageId());
            if (isSampleLesson()) {
                lessonManager.evaluateSampleLesson(sampleLessonId, lessonResult, resultCallback);
            } else {
                // Sample lessons post to the sample endpoint by sample id; others send the
                // completion tracker event and post to the expression-test endpoint or the lesson
                // endpoint by lesson type.
                com.kochava.base.Tracker.sendEvent(new com.kochava.base.Tracker.Event(AnalyticsManager.CTAEvent.LESSON_COMPLETED.name()));
                switch (lesson.getLessonType()) {
                    case EXPRESSION_EXERCISE:
                        lessonManager.evaluateExpressionTest(lessonResult, resultCallback);
                        break;
                    default:
                        lessonManager.evaluateLesson(lesson.getId(), lessonResult, resultCallback);
                }
            }
        }
    }

    @UiThread
    void handleEvaluateError(RetrofitError error) {
        String errorResponse = "";
        if (error != null && error.getCause() != null) {
            errorResponse = String.valueOf(error.getCause());
        }
        handleError(new com.application.xeropan.utils.DialogMessage(errorResponse, com.application.xeropan.utils.DialogMessage.DialogType.ERROR, new com.application.xeropan.utils.DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing()) {
                    evaluateLesson();
                }
            }
        }));
    }

    @UiThread
    void showEvaluateFragment(LessonResult result, LessonResultResponse lessonResultResponse, List<FriendDTO> friends) {
        if (isFinishing() || pager == null) {
            return;
        }
        try {
            if (!isSampleLesson()) {
                AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.LESSON_COMPLETED.setCategory(String.valueOf(app.getCurrentIsland())));
            }
        } catch (Exception e) {
        }
        // Test pages are removed before binding so their media and views do not stay alive behind
        // the evaluation screen.
        removeLeakedTestFragments();
        this.evaluatedLessonResult = lessonResultResponse;

        titleBar.updateCoin(true);
        titleBar.hideMoreIcons();
        titleBar.setBackIcon(R.drawable.bezaras);

        evaluationFragment = (BaseEvaluationFragment) mAdapter.getItem(pager.getCurrentItem());

        // The app user is replaced by the response's user, except for sample lessons, after a pro
        // subscription during the lesson, or when the lesson was run with another language
        // profile.
        if (!isSampleLesson()) {
            if (!proSubscriptionHappened) {
                if (!hasLanguageCollision(lesson)) {
                    app.setUser(lessonResultResponse.getUser());
                    user = lessonResultResponse.getUser();
                }
            }
        }
        // Expression counts come from the response's expression count when present, otherwise from
        // the user. The vocabulary level is 0 without a user, and the expression list falls back
        // to the lesson's when the response has none.
        LearnedWordsVM learnedWordsVM = new LearnedWordsVM(
                lessonResultResponse.getExpressionCount() != null ? lessonResultResponse.getExpressionCount().getActive() : lessonResultResponse.getUser().getActiveExpressionsCount(),
                lessonResultResponse.getExpressionCount() != null ? lessonResultResponse.getExpressionCount().getPassive() : lessonResultResponse.getUser().getPassiveExpressionsCount(),
                lessonResultResponse.getUser() != null ? lessonResultResponse.getUser().getSkillPoint().getVocabulary().getLevel() : 0,
                lessonResultResponse.getExpressions().isEmpty() ? lesson.getExpressions() : lessonResultResponse.getExpressions());
        // Sample lessons bind only stars, totals, coins and words, and return before the level-up
        // and skill handling; evaluationBindFinished stays false for them.
        if (isSampleLesson()) {
            if (evaluationFragment instanceof SampleLessonEvaluationFragment) {
                learnedWordsVM.setSampleTestExpressions(true);
                EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(lessonResultResponse.getStars(), lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), lessonResultResponse.getEarnedCoins(), lessonResultResponse.getLevelPointsIncreased(), false, lessonResultResponse.isMinimumLevelReached());
                ((SampleLessonEvaluationFragment) evaluationFragment).bind(evaluateLessonVM, learnedWordsVM);

                return;
            }
        }

        // Counts as a level-up when the response reports a completed island, a previous level
        // above 0, or a previous rank.
        boolean levelUp = evaluatedLessonResult.getIslandCompleted() != null;
        if (evaluatedLessonResult.getUser().getLevel().getOldLevel() > 0 || evaluatedLessonResult.getUser().getLevel().getOldRank() != null) {
            levelUp = true;
        }

        // One rate per skill, pairing the points gained with the lesson's reward and the value
        // before evaluation; only the vocabulary rate is built with true.
        LessonSkillsVM lessonSkillsVM = new LessonSkillsVM(
                new SkillRateVM(lessonResultResponse.getIncraseSkillPoints().getWriting(), lesson.getSkillRewards().getWriting(), false, userSkillsBeforeEvaluation != null ? userSkillsBeforeEvaluation.getWriting() : null),
                new SkillRateVM(lessonResultResponse.getIncraseSkillPoints().getReading(), lesson.getSkillRewards().getReading(), false, userSkillsBeforeEvaluation != null ? userSkillsBeforeEvaluation.getReading() : null),
                new SkillRateVM(lessonResultResponse.getIncraseSkillPoints().getSpeaking(), lesson.getSkillRewards().getSpeaking(), false, userSkillsBeforeEvaluation != null ? userSkillsBeforeEvaluation.getSpeaking() : null),
                new SkillRateVM(lessonResultResponse.getIncraseSkillPoints().getListening(), lesson.getSkillRewards().getListening(), false, userSkillsBeforeEvaluation != null ? userSkillsBeforeEvaluation.getListening() : null),
                new SkillRateVM(lessonResultResponse.getIncraseSkillPoints().getVocabulary(), lesson.getSkillRewards().getVocabulary(), true, userSkillsBeforeEvaluation != null ? userSkillsBeforeEvaluation.getVocabulary() : null));

        // Each evaluation page type gets its own bind signature, and each sets
        // studentGroupFragmentIsBound so onResume refreshes its classmates.
        if (evaluationFragment instanceof CampaignLessonEvaluationFragment) {
            studentGroupFragmentIsBound = true;

            CampaignLessonEvaluationFragment fragment = (CampaignLessonEvaluationFragment) evaluationFragment;

            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(lessonResultResponse.getStars(), lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), lessonResultResponse.getEarnedCoins(), lessonResultResponse.getLevelPointsIncreased(), levelUp, lessonResultResponse.isMinimumLevelReached());
            fragment.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, lesson.getGrammarReferences(), friends, false, lesson.getLessonType(), showClassMatesResults);

            // Asked only once: when the stored setting is still -1 and the lesson level is above
            // 0, first-try success is achieved points ≥ max points − 1. For example, 9 of 10
            // counts, 8 of 10 does not; the value is saved as an option.
            if (lesson.getLevel() > 0 && app.getSettings().getTooEasyNotification() == -1) {
                boolean firsTry = evaluateLessonVM.getAchievedPoints() >= evaluateLessonVM.getMaxPoints() - 1 ? true : false;
                app.getSettings().setTooEasyNotification(firsTry);
                setOption("too_easy_notification", app.getSettings().getTooEasyNotification());
            }
        } else if (evaluationFragment instanceof RandomLessonEvaluationFragment) {
            studentGroupFragmentIsBound = true;

            RandomLessonEvaluationFragment fragment = (RandomLessonEvaluationFragment) evaluationFragment;
            // Random lesson evaluations show no stars or coins, so both are passed as null.
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(null, lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), null, lessonResultResponse.getLevelPointsIncreased(), levelUp, lessonResultResponse.isMinimumLevelReached());
            fragment.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, false);
        } else if (evaluationFragment instanceof GrammarLessonEvaluationFragment) {
            studentGroupFragmentIsBound = true;

            GrammarLessonEvaluationFragment fragment = (GrammarLessonEvaluationFragment) evaluationFragment;
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(lessonResultResponse.getStars(), lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), lessonResultResponse.getEarnedCoins(), lessonResultResponse.getLevelPointsIncreased(), levelUp, lessonResultResponse.isMinimumLevelReached());
            fragment.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, friends, false, showClassMatesResults);
        } else if (evaluationFragment instanceof DailyLessonEvaluationFragment) {
            studentGroupFragmentIsBound = true;

            DailyLessonEvaluationFragment fragment = (DailyLessonEvaluationFragment) evaluationFragment;
            // Daily evaluations show stars only when the launch type is ONBOARDING_LESSON.
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(lessonType != null && (lessonType.equals(LessonType.ONBOARDING_LESSON)) ? lessonResultResponse.getStars() : null, lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), lessonResultResponse.getEarnedCoins(), lessonResultResponse.getLevelPointsIncreased(), levelUp, lessonResultResponse.isMinimumLevelReached());
            fragment.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, friends, false, showClassMatesResults);
        } else if (evaluationFragment instanceof MonsterLessonEvaluationFragment) {
            studentGroupFragmentIsBound = true;

            MonsterLessonEvaluationFragment fragment = (MonsterLessonEvaluationFragment) evaluationFragment;
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(lessonResultResponse.getStars(), lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), lessonResultResponse.getEarnedCoins(), lessonResultResponse.getLevelPointsIncreased(), levelUp, lessonResultResponse.isMinimumLevelReached());
            fragment.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, lesson.getGrammarReferences(), friends, true);
        } else if (evaluationFragment instanceof CheckpointLessonEvaluationFragment) {
            studentGroupFragmentIsBound = true;

            CheckpointLessonEvaluationFragment fragment = (CheckpointLessonEvaluationFragment) evaluationFragment;
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(lessonResultResponse.getStars(), lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), lessonResultResponse.getEarnedCoins(), lessonResultResponse.getLevelPointsIncreased(), levelUp, lessonResultResponse.isMinimumLevelReached());
            fragment.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, lesson.getGrammarReferences(), friends, false);
        } else if (evaluationFragment instanceof ExpressionLearnerEvaluationFragment) {
            studentGroupFragmentIsBound = true;

            ExpressionLearnerEvaluationFragment fragment = (ExpressionLearnerEvaluationFragment) evaluationFragment;
            EvaluateLessonVM evaluateLessonVM = new EvaluateLessonVM(null, lessonResultResponse.getTestSummary().getTotal(), lessonResultResponse.getTestSummary().getCorrect(), null, lessonResultResponse.getLevelPointsIncreased(), levelUp, lessonResultResponse.isMinimumLevelReached());
            fragment.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, friends, false, showClassMatesResults);
            // For expression learner lessons, any stars set TEST_SUCCESS as the activity result
            // straight away, before the user closes the page.
            if (lessonResultResponse.getStars() > 0) {
                setResult(TEST_SUCCESS);
            }
        }
        evaluationBindFinished = true;
    }

    private void clearEvaluationFragment() {
        if (evaluationFragment != null) {
            evaluationFragment.clear();
        }
    }

    public int getPosition() {
        return pager.getCurrentItem();
    }

    public TestFragmentAdapter getmAdapter() {
        return mAdapter;
    }

    public TestMotivationController getTestMotivationController() {
        return testMotivationController;
    }

    @Override
    protected LessonDTO provideLessonForFontScaleCheck() {
        return lesson;
    }

    public void onMuteIconClick(View view) {
        audioToggleClick();
    }

    public void onCloseButtonClick(View view) {
        showAreYouSureLeavePopup();
    }

    /**
     * Both this and the leave button finish through finishContent with the lesson result, so the
     * caller still gets any stars already earned.
     */
    public void onFinishWithResultButtonClick(View view) {
        finishContent(ContentController.FinishType.FINISH_WITH_LESSON_RESULT, null);
    }

    public void onLeaveButtonClick(View view) {
        finishContent(ContentController.FinishType.FINISH_WITH_LESSON_RESULT, null);
    }

    /**
     * Ignored while finishing so the timer is not restarted on a closing screen.
     */
    public void onStartTimerClick(View view) {
        if (!isFinishing()) {
            startLessonTimer();
        }
    }

    public com.application.xeropan.tests.TestViewPager getPager() {
        return pager;
    }

    @Override
    public void dismissBottomBar(boolean explicit) {
    }

    public void setContentProgressbarVisibility(int visibility) {
        if (contentProgressBar != null) {
            contentProgressBar.setVisibility(visibility);
        }
    }

    @UiThread
    public void next() {
        if (scrollEnable) {
            if (!isFinishing()) {
                // Slows the slide to factor 3, compared with the factor 2 set in initMain.
                pager.setScrollDurationFactor(3);
                // The last page is the evaluation page, so count − 2 is the final test. Retries
                // are decided there, before evaluation can start.
                if (contentABTestHelper != null && pager.getCurrentItem() == (mAdapter.getCount() - 2)) {
                    if (contentABTestHelper.shouldRetryTest()) {
                        if (lessonSettingsManager.optionalAdaptiveTestingAllowedForUser()) {
                            // Users allowed optional adaptive testing may first see the prompt
                            // page, get the retries if the option is on, or skip them and drop the
                            // queue. Other users always get the retries.
                            if (shouldRequestAdaptiveTestPermission()) {
                                mAdapter.addEnableAdaptiveTestsFragment();
                                mAdapter.notifyDataSetChanged();
                                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                            } else if (isOptionalAdaptiveTestingTurnedOn()) {
                                addIncorrectTestsToTestFlow();
                            } else {
                                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                                contentABTestHelper.clearIncorrectTestList();
                            }
                        } else {
                            addIncorrectTestsToTestFlow();
                        }
                        scrollEnable = false;
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        scrollEnable = false;
                        contentABTestHelper.clearIncorrectTestList();
                    }
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    scrollEnable = false;
                }
            }
        }
        // If the recorded page is the adaptive-testing prompt, the reduced menu without the toggle
        // is shown; otherwise the last check result is forgotten so syncProgressBar ignores it.
        if (mAdapter.getItem(savePosition) instanceof EnableAdaptiveTestsFragment) {
            buildContextMenuForAskOptionalAdaptiveTesting();
        } else {
            currentTestEvaluated = null;
        }
    }

    @Subscribe
    public void onActionUpEvent(ActionUpEvent actionUpEvent) {
        if (pager != null && !pager.isSwipeAble() && waitingForActionUpEvent) {
            executeScrollOver();
            waitingForActionUpEvent = false;
        }
    }

    protected void executeScrollOver() {
        if (isFinishing()) {
            return;
        }
        // Jumps without animation to the page after savePosition, provided the adapter returns a
        // page for that index.
        if (pager != null && mAdapter != null && mAdapter.getItem(savePosition + 1) != null) {
            pager.setCurrentItem(savePosition + 1);
        }
    }

    @Override
    public RelativeLayout getShopContainer() {
        return shopContainer;
    }

    @UiThread
    protected void showShopScreen() {
        if (lessonTimerAvailable()) {
            lessonTimer.stopTimeInLessons();
        }
        if (getShopFragment() != null) {
            getShop().getBaseSubscriptionComponent().setPurchaseType(SubscriptionTrackingHelper.PurchaseType.ADVERTISEMENT);
            getShop().provideStartBestDealPurchaseCommand();
            showShop();
        } else {
            initShopFragment(shopContainer, ShopProvider.ProvideFor.ADVERTISEMENT);
        }
    }

    @Override
    public void showFullScreenSalesPopup() {
        initAndShowFullScreenSalesPopup(shopContainer);
        Log.d("TAG--->", "showFullScreenSalesPopup: ");
    }

    public void resetShopState() {
        if (!isFinishing()) {
            shopCanBeClosed = true;
            shopCalledFromTimer = false;
        }
    }

    @Override
    protected void shopClosed() {
        super.shopClosed();
        if (shopCanBeClosed) {
            shopCanBeClosed = false;
            if (evaluationProcessHasBegun && !evaluationBindFinished) {
                showEvaluateFragment(lessonResult, lessonResultResponseAfterAd, lessonResultResponseAfterAd.getFriends());
            } else if (evaluationFragment != null && !shopCalledFromTimer) {
                evaluationFragment.onShopClosed();
            }
            new Handler().postDelayed(this::resetShopState, 1000);

            // The timer restarts only if still available; once an advertisement response has
            // arrived it is not.
            if (lessonTimerAvailable()) {
                startLessonTimer();
            }
        }
    }

    @UiThread
    @Override
    protected void showResult(LessonResultResponse lessonResultResponse) {
        // With an advertisement, the response is kept for later and evaluation counts as begun,
        // which also stops the timer from becoming available. The advertisement screen is told
        // whether the user has run out of lesson time.
        if (lessonResultResponse.getAdvertisement() != null) {
            lessonResultResponseAfterAd = lessonResultResponse;
            evaluationProcessHasBegun = true;
            AdvertisementActivity_.intent(this).advertisement(lessonResultResponse.getAdvertisement()).title(title == null ? (lesson != null ? lesson.getName() : "") : title).runOutTimeAdvertisement(lessonSettingsManager.hasTimeInLessonsLimit() && lessonTimer != null && !lessonTimer.hasTimeToSolveLessons()).startForResult(9889);
            overridePendingTransition(R.anim.advertisement_slide_up, R.anim.activity_no_change);
        } else {
            showEvaluateFragment(lessonResult, lessonResultResponse, lessonResultResponse.getFriends());
        }
    }

    @Override
    public void finishContent(final ContentController.FinishType finishType, final LessonDTO lessonDTO) {
        if (hasLanguageCollision(lesson)) {
            updateLanguageProfile(new BaseContentActivity.BaseContentLanguageProfileManager() {
                @Override
                public void onSuccess(UserDTO userDTO) {
                    finishOnUI(finishType, lessonDTO);
                }

                @Override
                public void onError(RetrofitError error) {
                    finishOnUI(finishType, lessonDTO);
                }
            });
        } else {
            finishOnUI(finishType, lessonDTO);
        }
    }

    @UiThread
    public void finishOnUI(FinishType finishType, LessonDTO lessonDTO) {
        // Onboarding lessons do not close here; they post an event for whoever hosts the
        // onboarding flow.
        if (lessonType != null && lessonType.equals(LessonType.ONBOARDING_LESSON)) {
            ServiceBus.triggerEvent(new OnBoardingLessonFinishedEvent());
        } else {
            removeLeakedFragmentsBeforeFinish();
            isActivityFinished = true;
            // Once set, the flag stops a second finish until finish(FinishType, LessonDTO) clears
            // it.
            if (!isInProgressAdLoading) {
                isInProgressAdLoading = true;
                finish(finishType, lessonDTO);
            }
        }
    }

    public void finish(FinishType finishType, LessonDTO lessonDTO) {
        isInProgressAdLoading = false;
        if (placementTest) {
            Intent intent = new Intent();
            intent.putExtra("server_error", false);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        // Turns the finish type into a result code and extras for the calling activity.
        switch (finishType) {
            case FINISH_AND_START:
                Intent intent = new Intent();
                intent.putExtra("lessonId", lessonDTO.getId());
                // Star info is added only when the evaluated lesson has a positive best star
                // count; "id" falls back to the launch id when the lesson reports id 0.
                if (evaluatedLessonResult != null && evaluatedLessonResult.getBestStars() > 0) {
                    if (lesson.getId() == 0) {
                        intent.putExtra("id", id);
                    } else {
                        intent.putExtra("id", lesson.getId());
                    }
                    intent.putExtra("result", evaluatedLessonResult.getBestStars());
                    intent.putExtra("lessonType", lesson.getLessonType());
                }
                setResult(ContentActivity.CROSS_REFERENCE_START_LESSON, intent);
                sendBroadcast(new Intent(getString(R.string.loading_needed)));
                finish();
                break;
            case FINISH_WITH_LESSON_RESULT:
                if (evaluatedLessonResult != null) {
                    intent = new Intent();
                    if (lesson.getId() == 0) {
                        intent.putExtra("id", id);
                    } else {
                        intent.putExtra("id", lesson.getId());
                    }
                    intent.putExtra("result", evaluatedLessonResult.getBestStars());
                    intent.putExtra("lessonType", lesson.getLessonType());
                    intent.putExtra("bestResult", lesson.getBestResult());

                    // A monster lesson reports TEST_SUCCESS and sends the comic broadcast only for
                    // a 3-star attempt. Other lessons report TEST_SUCCESS when the best star count
                    // is above 0, and everything else ends with finishWithOk.
                    if (lesson.getLessonType().equals(LessonType.MONSTER)) {
                        if (evaluatedLessonResult.getStars() == 3) {
                            sendBroadcast(new Intent(COMIC_START));
                            Log.d("gameActContentAct", "broadCast sent");
                            setResult(TEST_SUCCESS, intent);
                            finish();
                        } else {
                            finishWithOk();
                        }
                    } else {
                        if (evaluatedLessonResult.getBestStars() > 0) {
                            setResult(TEST_SUCCESS, intent);
                            finish();
                        } else {
                            finishWithOk();
                        }
                    }
                } else {
                    finishWithOk();
                }
                break;
            case FINISH_RETRY_LESSON:
                // A retry needs an evaluated result; before evaluation this type simply closes
                // with finishWithOk.
                if (evaluatedLessonResult != null) {
                    retryTest();
                } else {
                    finishWithOk();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (tooltipManager != null) {
            tooltipManager.removeTooltipViews(rateUsTooltipContainer, expressionListItemTooltipContainer);
            tooltipManager = null;
        }
        killProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        clearEvaluationFragment();

        if (mAdapter != null) {
            mAdapter.destroy();
            mAdapter = null;
        }
        if (pager != null) {
            pager.setAdapter(null);
            pager.clear();
            pager = null;
        }
        if (tooltipManager != null) {
            tooltipManager.removeTooltipViews(rateUsTooltipContainer, expressionListItemTooltipContainer);
        }

        if (contentABTestHelper != null) {
            contentABTestHelper.clear();
        }

        if (toastHelper != null) {
            toastHelper.clear();
        }

        pageChangeListener = null;
        lesson = null;
        lessonType = null;
        evaluatedLessonResult = null;
        lessonResult = null;
        dismissListener = null;
        dropDownClickListener = null;
        lessonResultResponseAfterAd = null;
        contentABTestHelper = null;

        if (testResultLists != null) {
            testResultLists.clear();
            testResultLists = null;
        }
        evaluationFragment = null;
        if (main != null) {
            main.removeAllViews();
        }
        testMotivationController.clear();
        ServiceBus.unregister(this);

        UiUtils.clearImageCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Set for any request code, so the onResume that follows the system dialog restarts the
        // timer instead of showing the leave popup.
        permissionRequestInProgress = true;
        // A granted storage read sends the bug report email with a screenshot; a refusal shows an
        // error toast.
        if (requestCode == PERMISSION_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendEmailWithScreenshot(false);
            } else {
                Toast.makeText(this, getResources().getString(R.string.Lesson_ReportBug_Error), Toast.LENGTH_LONG).show();
            }
        }
        // A result for request code 109 is logged remotely, and when granted it is forwarded to
        // the current page if that page is a TestType19.
        if (requestCode == 109) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                app.remoteLog("SR", "Permission granted in pronunciation lesson, staring");
                Fragment item = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
                if (item instanceof TestType19) {
                    ((TestType19) item).onMicPermissionGranted();
                }
            } else {
                app.remoteLog("SR", "Permission not granted in pronunciation lesson");
            }
        }
    }

    public void requestFileReadPermission() {
        // Runtime permissions exist only from API 23. Below that, or when already granted, the bug
        // report is sent straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_READ_STORAGE);
            } else {
                sendEmailWithScreenshot(false);
            }
        } else {
            sendEmailWithScreenshot(false);
        }
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        if (!isFinishing()) {
            proSubscriptionHappened = true;
            if (lessonTimer != null) {
                lessonTimer.stopLookingForRestartTimer();
                lessonTimer = null;
                if (titleBar != null) {
                    titleBar.setRemainingTimeUntilBlockInTestVisibility(false);
                }
            }
        }
    }

    @Subscribe
    public void onClearOnBoardingLessonEvent(ClearOnBoardingLessonEvent onboardingEndEvent) {
        if (!isFinishing()) {
            closeOnBoardingLesson();
        }
    }

    @Subscribe
    public void onTimerClickEvent(TimerClickEvent timerClickEvent) {
        if (timerClickEvent != null && timerClickEvent.getPlace().equals(TimerClickEvent.Place.LESSON)) {
            shopCalledFromTimer = true;
            if (lessonTimerAvailable()) {
                lessonTimer.stopTimeInLessons();
            }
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

    @Subscribe
    public void onOpenShopFromExpressionCardEvent(OpenShopFromExpressionCardEvent onOpenShopFromExpressionCardEvent) {
        showShopScreen();
    }

    @Subscribe
    public void onLoggInWithFacebookEvent(LoggInWithFacebookEvent loggInWithFacebookEvent) {
        notificationHelper.showMessage(this, new NotificationDTO(com.application.xeropan.models.enums.NotificationType.NOTIFICATIONS_DISABLED, FB_ICON, null, getResources().getString(R.string.screen_share_not_looged_in)));
    }

    @Subscribe
    public void onCorrectAnswerAvailabilityChangeEvent(CorrectAnswerAvailabilityEvent correctAnswerAvailabilityEvent) {
        bottomBarView.setTestHelpIsShowing(!correctAnswerAvailabilityEvent.isAvailable());
    }

    @Subscribe
    public void onCurrentTestCheckedEvent(CurrentTestCheckedEvent currentTestCheckedEvent) {
        if (currentTestCheckedEvent != null && currentTestCheckedEvent.getTest() != null) {
            if (contentABTestHelper != null) {
                if (currentTestCheckedEvent.isCorrect()) {
                    blockProgressbarDueRetryTest = false;
                    contentABTestHelper.onCorrectTest();
                } else {
                    contentABTestHelper.onIncorrectTest(currentTestCheckedEvent.getTest());
                    blockProgressbarDueRetryTest = contentABTestHelper.shouldRetryTest();
                }
            }
            currentTestEvaluated = currentTestCheckedEvent.isCorrect();
        }
    }

    @Subscribe
    public void onShowExpressionCardTutorialEvent(ShowExpressionCardTutorialEvent showExpressionCardTutorialEvent) {
        if (isActivityFinished) {
            return;
        }
        // The word-card tutorial opens only on the first page, and never once finishing has begun.
        if (pager == null || pager.getCurrentItem() != 0) {
            return;
        }
        WordCardTutorialActivity_.intent(this).startForResult(3201);
    }

    @Subscribe
    public void onShowBottomBarEvent(ShowBottomBarEvent showBottomBarEvent) {
        Log.d("onShowBottomBarEvent", "onShowBottomBarEvent");
    }

    @Subscribe
    public void onShowShopEvent(ShowShopEvent showShopEvent) {
        if (getShop() != null) {
            showShop();
        }
    }

    @Subscribe
    public void onShareScreenshotOnFacebookEvent(ShareScreenshotOnFacebookEvent shareScreenshotOnFacebookEvent) {
        // The screenshot is taken first, so it shows the screen before any new activity or toast
        // appears.
        byte[] screenshot = takeScreenshot();
        Fragment item = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The share screen opens only when the named package is installed and the current page is
        // visible; otherwise a custom toast says it is not installed.
        if (UiUtils.isPackageExisted(this, "com.ghost.android")) {
            if (item.getUserVisibleHint()) {
                try {
                    AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.SCREEN_HELP);
                } catch (Exception e) {
                    // do nothing
                }
                ShowScreenShotActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).screenshot(screenshot).start();
            }
        } else {
            CustomToastMessageView toastMessageView = CustomToastMessageView_.build(this);
            toastMessageView.bind(getResources().getString(R.string.ContentActivity_facebook_not_installed));
            Toast toast = new Toast(this);
            toast.setView(toastMessageView);
            toast.show();
        }

    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void showXLoading(int percentage, float delay) {
    }

    @Override
    public void hideXLoading(PulseLoadingView.DoneCallback callback, boolean rightAway) {
        if (callback != null) {
            callback.onDone();
        }
    }

    public void reinitPager() {
        // Removes the old page listener before initMain rebuilds the pager, so old and new
        // listeners do not both fire. With a lesson time limit, the advertisement flag is cleared
        // so the timer can run again.
        pager.setVisibility(View.INVISIBLE);
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.removeAllViews();
        initMain();
        if (lessonSettingsManager.hasTimeInLessonsLimit()) {
            evaluationProcessHasBegun = false;
            if (lessonTimerAvailable()) {
                startLessonTimer();
            }
        }
    }

    @Override
    public LessonResultResponse getEvaluatedLessonResult() {
        return evaluatedLessonResult;
    }

    @Subscribe
    public void onTooltipOnScreenEvent(TooltipOnScreenEvent rateUsOnScreenEvent) {
        // Remembers the containers of shown tooltips so finish and onDestroy can remove them.
        if (rateUsOnScreenEvent != null) {
            switch (rateUsOnScreenEvent.getTooltipType()) {
                case EXPRESSION_LEARNER_ITEM:
                    expressionListItemTooltipContainer = rateUsOnScreenEvent.getTooltipContainer();
                    break;
                case RATE_US:
                    rateUsTooltipContainer = rateUsOnScreenEvent.getTooltipContainer();
                    break;
            }
        }
    }

    public void removeLeakedFragmentsBeforeFinish() {
        // Removes every fragment except the title bar, each in its own transaction. An
        // IllegalStateException, thrown for example when state has already been saved, ends the
        // loop quietly.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            try {
                for (Fragment fragment : fragments) {
                    if (!(fragment instanceof TitleBar)) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(fragment);
                        transaction.commit();
                    }
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    public void removeLeakedTestFragments() {
        // Clears and removes only test fragments, each in its own transaction. It runs before the
        // evaluation is bound, and a state exception stops it quietly.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            try {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof TestFragment) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        ((TestFragment) fragment).clear();
                        transaction.remove(fragment);
                        transaction.commit();
                    }
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Finishes without result extras; the same flag as finishOnUI stops a second finish.
     */
    public void closeOnBoardingLesson() {
        removeLeakedFragmentsBeforeFinish();
        isActivityFinished = true;
        if (!isInProgressAdLoading) {
            isInProgressAdLoading = true;
            finish();
        }
    }

    public void closeIntroFragment() {
        // The one-shot flag makes the page listener ignore this turn; the bar is reset and
        // savePosition moved past the intro before next() slides to the first real page.
        disableProgressBar = true;
        contentProgressBar.startFromZero();
        savePosition++;
        if (lesson.getLessonType() != null && lesson.getLessonType().equals(LessonType.MONSTER)) {
            welcomeFragmentShowed = true;
        }
        if (mAdapter.getItem(INTRO_FRAGMENT_POSITION) != null && mAdapter.getItem(INTRO_FRAGMENT_POSITION) instanceof LessonIntroFragment) {
            ((LessonIntroFragment) mAdapter.getItem(INTRO_FRAGMENT_POSITION)).clear();
        }
        if (lessonTimerAvailable()) {
            startLessonTimer();
        }
        next();
    }

    private void startLessonTimer() {
        // The timer instance is fetched once and kept. The title bar shows the remaining time, and
        // of the callbacks only the per-tick one updates it.
        if (lessonTimer == null) {
            lessonTimer = com.application.xeropan.tests.LessonTimer_.getInstance_(this);
            lessonTimerInitialized = true;
        }
        titleBar.setRemainingTimeUntilBlockInTestVisibility(true);
        LessonTimer.LessonTimerCallback callback = new LessonTimer.LessonTimerCallback() {
            @Override
            public void provideInitialAvailableTime(String arg1) {

            }

            @Override
            public void onAvailableTimeTick(String time) {
                if (titleBar != null) {
                    titleBar.setRemainingTimeUntilBlockInTest(time);
                }
            }

            @Override
            public void onRemainingTimeUntilSessionRestartTick(String arg1) {

            }

            @Override
            public void onSessionRestarted() {

            }
        };
        lessonTimer.startTimeInLessons(callback, "content_activity");
    }

    private boolean isMonsterLesson() {
        return lesson != null && lesson.getLessonType() != null && lesson.getLessonType() == LessonType.MONSTER;
    }

    public int getViewPagerHeight() {
        return viewPagerHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        app.getSettings().setContentActivityRunning(true);
        audioManager.setLessonSettingsManager(lessonSettingsManager);
        for (Map.Entry<String, AudioItem> entry : audioManager.getOnlineAudios().entrySet()) {
            AudioItem item = entry.getValue();
            if (item.getSlowAudioPlayHelper() != null &&
                    item.getSlowAudioPlayHelper().getSpeed() == 0.7f) {
                audioManager.resetAudioItemMediaPlayerToNormaSpeed(item.getAudio().getUrl());
            }
            item.setLessonSettingsManager(lessonSettingsManager);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        audioManager.setLessonSettingsManager(null);
        for (Map.Entry<String, AudioItem> entry : audioManager.getOnlineAudios().entrySet()) {
            AudioItem item = entry.getValue();
            if (item.getSlowAudioPlayHelper() != null &&
                    item.getSlowAudioPlayHelper().getSpeed() == 0.7f) {
                audioManager.resetAudioItemMediaPlayerToNormaSpeed(item.getAudio().getUrl());
            }
            item.setLessonSettingsManager(null);
        }
    }

    public void killProcess() {
        // Ends the time measurement and marks the lesson activity as not running; finish calls it
        // on every close.
        timeMeasureEnd();
        app.getSettings().setContentActivityRunning(false);
    }

    public void addTestResult(TestResultModel result) {
        // With no retry helper, or while the helper accepts results, the answer is recorded. When
        // optional adaptive testing applies and the helper refuses it, it is kept as a draft that
        // evaluateLesson may merge later.
        if (contentABTestHelper == null || contentABTestHelper.testResultCanBeAdded()) {
            testResultLists.add(result);
        }

        if (optionalAdaptiveTestingEnabledAtThisLesson() && !contentABTestHelper.testResultCanBeAdded()) {
            contentABTestHelper.addDraftTestResult(result);
        }
    }

    public void addTestResultFixTrue(TestResultModel result) {
        // Records the answer whatever the retry helper would allow.
        testResultLists.add(result);
    }

    public void addAdvancedTestResult(AdvancedTestResult result) {
        if (contentABTestHelper == null || contentABTestHelper.testResultCanBeAdded()) {
            advancedTestResults.add(result);
        }
    }

    private int getTestTypeQuantity(int testType, double totalNumber) {
        // Test type 1 always reports 3 and types 12 and 17 report 1; any other type reports how
        // many answers were seen. For example, type 5 with 4 answers reports 4.
        switch (testType) {
            case 1:
                return 3;
            case 12:
            case 17:
                return 1;
            default:
                return (int) totalNumber;
        }
    }

    public void continueWithoutAdaptiveTests() {
        // Used when the user declines adaptive tests: it moves on, drops the queued wrong tests
        // and advances the bar, which did not move when the prompt page was entered.
        if (pager != null) {
            buildContextMenu();
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            scrollEnable = false;
            contentABTestHelper.clearIncorrectTestList();
            contentProgressBar.next();
        }
    }

    public void continueWithAdaptiveTests() {
        // Turns the option on, which also resyncs the progress bar, then inserts the queued wrong
        // tests after the current page.
        if (pager != null) {
            buildContextMenu();
            optionalAdaptiveTestingToggleClick();
            addIncorrectTestsToTestFlow();
        }
    }

    private boolean isOptionalAdaptiveTestingTurnedOn() {
        return lessonSettingsManager.isOptionalAdaptiveTestingTurnedOn();
    }

    private boolean shouldRequestAdaptiveTestPermission() {
        // When the option is off, the prompt is offered at most at two points, decided by the
        // helper from which requests have already been made. The second decision also takes the
        // number of collected answers.
        if (isOptionalAdaptiveTestingTurnedOn()) {
            return false;
        } else {
            if (!lessonSettingsManager.isOptionalAdaptiveTestingRequestedFirstTime()) {
                return contentABTestHelper.showOptionalAdaptiveTestingAtFirstTime();
            } else if (!lessonSettingsManager.isOptionalAdaptiveTestingRequestedSecondTime()) {
                return contentABTestHelper.showOptionalAdaptiveTestingAtSecondTime(testResultLists != null ? testResultLists.size() : 0);
            }
        }
        return false;
    }

    private void addIncorrectTestsToTestFlow() {
        // Appends each queued test without notifying and then notifies once, so the adapter
        // rebuilds a single time. The queue is then cleared so a later pass retries only new
        // failures.
        if (pager != null) {
            for (TestDTO test : contentABTestHelper.getIncorrectTestList()) {
                mAdapter.addFragmentWithoutNotify(test);
            }
            mAdapter.notifyDataSetChanged();
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            contentABTestHelper.clearIncorrectTestList();
        }
    }

    private void handleProgressBarNextCall() {
        // Consumes the one-shot block after a wrong answer: that single selection leaves the bar
        // where it is, and later ones advance it again.
        if (contentABTestHelper == null || !blockProgressbarDueRetryTest) {
            contentProgressBar.next();
        } else {
            blockProgressbarDueRetryTest = false;
        }
    }

    @Override
    public void onBillingError(ShopErrorCallback shopErrorCallback) {
        if (getShop() != null) {
            getShop().handleFullScreenSalesPopupWithoutUserRefresh();
        } else if (shopErrorCallback != null) {
            shopErrorCallback.onShopError();
        }
    }

    public void onBillingError() {
        getShop().handleFullScreenSalesPopupWithoutUserRefresh();
    }

    @Override
    protected LessonDTO provideLessonDTO() {
        return lesson;
    }

    @Override
    public int getThematicId() {
        return thematicId;
    }

    @Override
    public boolean isStartFromContentStart() {
        return startFromContentStart;
    }

    @Subscribe
    public void onCanNotTranslateNotificationEvent(CanNotTranslateNotificationEvent canNotTranslateNotificationEvent) {
        // Shown only when the app's notifications are disabled and no other message is on screen,
        // so messages do not stack.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            if (notificationHelper != null && !notificationHelper.isShowing()) {
                notificationHelper.showMessage(this, new NotificationDTO(com.application.xeropan.models.enums.NotificationType.NOTIFICATIONS_DISABLED, NOTIFICATIONS_DISABLED_ICON, getResources().getString(R.string.notofications_disabled_infobar_title), getResources().getString(R.string.notofications_disabled_infobar_message)));
            }
        }
    }

    private void optionalAdaptiveTestingToggleClick() {
        // Flips the option and saves it as 1 or 0. The menu variant on screen is rebuilt, and the
        // progress bar is corrected for the change in queued retries.
        lessonSettingsManager.setOptionalAdaptiveTestingTurnedOn(
                !lessonSettingsManager.isOptionalAdaptiveTestingTurnedOn());
        setOption("optional_adaptive_testing_enabled",
                lessonSettingsManager.isOptionalAdaptiveTestingTurnedOn() ? 1 : 0);
        if (menuForMotivation) {
            buildContextMenuForMotivation();
        } else {
            buildContextMenu();
        }
        syncProgressBar();
    }

    private void syncProgressBar() {
        // Takes one off the queued count when the last check on the current page failed and the
        // page is not TestType12. For example, 3 queued wrong tests and a failed current test add
        // 2 segments when the option is on.
        boolean isCurrentTestNotEvaluatedOrTestTypeIs12 = !(mAdapter.getItem(savePosition) instanceof TestType12) && (currentTestEvaluated != null && !currentTestEvaluated);
        int currentSaveAddition = isCurrentTestNotEvaluatedOrTestTypeIs12 ? 1 : 0;
        if (contentABTestHelper != null && contentABTestHelper.shouldRetryTest()) {
            if (lessonSettingsManager.isOptionalAdaptiveTestingTurnedOn()) {
                contentProgressBar.onAdaptiveTestingTurnedOn(contentABTestHelper.getIncorrectTestList().size() - currentSaveAddition);
            } else {
                contentProgressBar.onAdaptiveTestingTurnedOff(contentABTestHelper.getIncorrectTestList().size() - currentSaveAddition);
            }
        }
    }

    private void playSlowAudioToggleClick() {
        lessonSettingsManager.setSlowSoundPlayEnabled(!lessonSettingsManager.isSlowSoundPlayEnabled());
        if (menuForMotivation) {
            buildContextMenuForMotivation();
        } else {
            buildContextMenu();
        }
    }

    private void testMotivationToggleClick() {
        lessonSettingsManager.setTestMotivationEnabled(!lessonSettingsManager.isTestMotivationEnabled());
        if (menuForMotivation) {
            buildContextMenuForMotivation();
        } else {
            buildContextMenu();
        }
    }

    void audioToggleClick() {
        // Flips the lesson sound setting, updates the mute icon and the menu, and shows a toast
        // only when sound was turned off.
        lessonSettingsManager.setLessonSoundsEnabled(!lessonSettingsManager.isLessonSoundsEnabled());
        setupAudioToggle(lessonSettingsManager.isLessonSoundsEnabled());
         if (menuForMotivation) {
            buildContextMenuForMotivation();
         } else {
            buildContextMenu();
         }
        if (!lessonSettingsManager.isLessonSoundsEnabled()) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.Lesson_Mute_Toast), Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    void setupAudioToggle(boolean soundsEnabled) {
        // While the lesson timer is available the title bar shows the remaining time instead, so
        // the mute icon is left unchanged.
        if (!lessonTimerAvailable()) {
            if (soundsEnabled) {
                titleBar.hideMuteIcon();
            } else {
                titleBar.showMuteIcon();
            }
        }
    }

    public void buildContextMenu() {
        // Builds the menu for the current page: sound, optional adaptive toggle, slow audio and
        // motivation, then page-specific entries, with the bug report always last. The pager must
        // already have an adapter.
        menuItems = new ArrayList<>();
        menuItems.add(new DropDownModel(R.string.ChatBotActivity_DropDown_silent, getResources().getString(R.string.ChatBotActivity_DropDown_silent), false, new DropDownModel.Selection(true, false, !lessonSettingsManager.isLessonSoundsEnabled())));
        if (optionalAdaptiveTestingEnabledAtThisLesson()) {
            menuItems.add(new DropDownModel(R.string.optional_adaptive_testing_menu, getResources().getString(R.string.optional_adaptive_testing_menu), false, new DropDownModel.Selection(true, false, isOptionalAdaptiveTestingTurnedOn())));
        }
        menuItems.add(new DropDownModel(R.string.dropdown_play_audio_in_slow_mode, getResources().getString(R.string.dropdown_play_audio_in_slow_mode), false, new DropDownModel.Selection(true, false, lessonSettingsManager.isSlowSoundPlayEnabled())));
        menuItems.add(new DropDownModel(R.string.dropdown_motivation_in_test, getResources().getString(R.string.dropdown_motivation_in_test), false, new DropDownModel.Selection(true, false, lessonSettingsManager.isTestMotivationEnabled())));
        Fragment item = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        if (item instanceof TestFragment) {
            // The help entry appears only on test pages and only when isDktMember is false.
            if (!sessionManager.isDktMember()) {
                menuItems.add(new DropDownModel(R.string.BottomBarView_ask_help, getResources().getString(R.string.BottomBarView_ask_help), false, null));
            }
            com.application.xeropan.core.TestFragment test = ((TestFragment) item);
            test.testDescriptionDown();
            test.setupChecker();
            TestDTO dto = test.getTest();
            if (dto != null) {
                // The description entry appears only when a string resource for the "TestInfo."
                // key of the test's instruction exists in the learning language, that is, the id
                // is non-zero.
                if (resourceManager.getStringResIdRespectingLearningLanguage(this, "TestInfo.", dto.getInstruction()) != 0) {
                    menuItems.add(new DropDownModel(R.string.BottomBarView_description, getResources().getString(R.string.BottomBarView_description), false, null));
                }
            }
            if (lesson.getContents() != null && lesson.getContents().size() > 0 && test.getTestType() != TestResultModel.TestType.WORD_TEST) {
                menuItems.add(new DropDownModel(R.string.BottomBarView_lesson_text, getResources().getString(R.string.BottomBarView_lesson_text), false, null));
            }
        } else if (item instanceof com.application.xeropan.uielements.ContentContainer) {
            menuItems.add(new DropDownModel(R.string.BottomBarView_description, getResources().getString(R.string.BottomBarView_description), false, null));
        } else if (item instanceof LessonIntroFragment) {
            Fragment item2 = ((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem() + 1);
            if (item2 instanceof TestFragment) {
                com.application.xeropan.core.TestFragment test = ((TestFragment) item2);
                test.testDescriptionDown();
                test.setupChecker();
            }
        }


        menuItems.add(new DropDownModel(R.string.ReportBug, getResources().getString(R.string.ReportBug), false, null));

        menuForMotivation = false;
        titleBar.setMenuItems(menuItems);
    }

    public void buildContextMenuForMotivation() {
        // Same toggles as the full menu but with no page-specific entries and no bug report; the
        // toggles keep rebuilding this variant while menuForMotivation is set.
        if (titleBar != null) {
            menuItems = new ArrayList<>();
            menuItems.add(new DropDownModel(R.string.ChatBotActivity_DropDown_silent, getResources().getString(R.string.ChatBotActivity_DropDown_silent), false, new DropDownModel.Selection(true, false, !lessonSettingsManager.isLessonSoundsEnabled())));
            if (optionalAdaptiveTestingEnabledAtThisLesson()) {
                menuItems.add(new DropDownModel(R.string.optional_adaptive_testing_menu, getResources().getString(R.string.optional_adaptive_testing_menu), false, new DropDownModel.Selection(true, false, isOptionalAdaptiveTestingTurnedOn())));
            }
            menuItems.add(new DropDownModel(R.string.dropdown_play_audio_in_slow_mode, getResources().getString(R.string.dropdown_play_audio_in_slow_mode), false, new DropDownModel.Selection(true, false, lessonSettingsManager.isSlowSoundPlayEnabled())));
            menuItems.add(new DropDownModel(R.string.dropdown_motivation_in_test, getResources().getString(R.string.dropdown_motivation_in_test), false, new DropDownModel.Selection(true, false, lessonSettingsManager.isTestMotivationEnabled())));

            menuForMotivation = true;
            titleBar.setMenuItems(menuItems);
        }
    }

    public void buildContextMenuForAskOptionalAdaptiveTesting() {
        // While the adaptive prompt is on screen, the adaptive toggle is left out so the prompt
        // stays the only way to choose.
        if (titleBar != null) {
            menuItems = new ArrayList<>();
            menuItems.add(new DropDownModel(R.string.ChatBotActivity_DropDown_silent, getResources().getString(R.string.ChatBotActivity_DropDown_silent), false, new DropDownModel.Selection(true, false, !lessonSettingsManager.isLessonSoundsEnabled())));
            menuItems.add(new DropDownModel(R.string.dropdown_play_audio_in_slow_mode, getResources().getString(R.string.dropdown_play_audio_in_slow_mode), false, new DropDownModel.Selection(true, false, lessonSettingsManager.isSlowSoundPlayEnabled())));
            menuItems.add(new DropDownModel(R.string.dropdown_motivation_in_test, getResources().getString(R.string.dropdown_motivation_in_test), false, new DropDownModel.Selection(true, false, lessonSettingsManager.isTestMotivationEnabled())));
            menuItems.add(new DropDownModel(R.string.ReportBug, getResources().getString(R.string.ReportBug), false, null));
            menuForMotivation = false;
            titleBar.setMenuItems(menuItems);
        }
    }

    private LessonIntroType getLessonIntroByLessonType(LessonType lessonType) {
        // Returns an intro only when the matching intro has not been shown yet; null means no
        // intro page. lessonTimerAvailable calls it with the launch type, so a pending intro also
        // keeps the timer off.
        if (lessonType == null || lessonType.equals(LessonType.ONBOARDING_LESSON) || !lessonSettingsManager.needLessonIntro()) {
            return null;
        }
        switch (lessonType) {
            case LESSON:
                if (lesson != null) {
                    // Plain lessons pick the video intro when the lesson has a video and the audio
                    // intro otherwise, each only until it has been shown once.
                    if (lesson.hasVideo()) {
                        if (!lessonSettingsManager.isVideoLessonIntroShown()) {
                            return LessonIntroType.VIDEO_INTRO;
                        } else {
                            return null;
                        }
                    } else {
                        if (!lessonSettingsManager.isAudioLessonIntroShown()) {
                            return LessonIntroType.AUDIO_INTRO;
                        } else {
                            return null;
                        }
                    }
                } else {
                    return null;
                }
            case GRAMMAR:
                // A grammar lesson with no contents gets the no-content intro, and one with
                // contents gets the regular grammar intro, each tracked by its own shown flag.
                if (lesson != null && lesson.getContents().isEmpty()) {

                    if (!lessonSettingsManager.isGrammarLessonNoContentIntroShown()) {
                        return LessonIntroType.GRAMMAR_NO_CONTENT_INTRO;
                    } else {
                        return null;
                    }
                } else {
                    if (!lessonSettingsManager.isGrammarLessonIntroShown()) {
                        return LessonIntroType.GRAMMAR_INTRO;
                    } else {
                        return null;
                    }
                }
            case GRAMMAR_PRACTICE:
                // Grammar practice picks between the same two intros by contents, but both share
                // one shown flag, so showing either suppresses both.
                if (lesson != null && lesson.getContents() != null && lesson.getContents().isEmpty()) {

                    if (!lessonSettingsManager.isGrammarPracticeIntroShown()) {
                        return LessonIntroType.GRAMMAR_NO_CONTENT_INTRO;
                    } else {
                        return null;
                    }
                } else {
                    if (!lessonSettingsManager.isGrammarPracticeIntroShown()) {
                        return LessonIntroType.GRAMMAR_INTRO;
                    } else {
                        return null;
                    }
                }
            case VOCABULARY_PRACTICE:
                if (!lessonSettingsManager.isVocabularyPracticeLessonIntroShown()) {
                    return LessonIntroType.EXPRESSION_LEARNER_INTRO;
                } else {
                    return null;
                }
            case BONUS_LESSON:
                if (!lessonSettingsManager.isBonusLessonIntroShown()) {
                    return LessonIntroType.BONUS_INTRO;
                } else {
                    return null;
                }
            case DAILY:
                if (!lessonSettingsManager.isDailyEnglishLessonIntroShown()) {
                    return LessonIntroType.DAILY_ENGLISH_INTRO;
                } else {
                    return null;
                }
            case CHECKPOINT:
                if (!lessonSettingsManager.isCheckpointLessonIntroShown()) {
                    return LessonIntroType.CHECKPOINT_INTRO;
                } else {
                    return null;
                }
            case EXPRESSION_LEARNER:
                // Speak-bot expression learners get their own intro with a separate shown flag.
                if (lesson != null) {
                    if (lesson.isSpeakBotExpressionLearner()) {
                        if (!lessonSettingsManager.isTeachbotExpressionLearnerLessonIntroShown()) {
                            return LessonIntroType.TEACHBOT_EXPRESSION_LEARNER_INTRO;
                        } else {
                            return null;
                        }
                    } else {
                        if (!lessonSettingsManager.isExpressionLearnerLessonIntroShown()) {
                            return LessonIntroType.EXPRESSION_LEARNER_INTRO;
                        } else {
                            return null;
                        }
                    }
                } else {
                    return null;
                }
            case PRONUNCIATION_LESSON:
                if (!lessonSettingsManager.isPronunciationLessonIntroShown()) {
                    return LessonIntroType.PRONUNCIATION_INTRO;
                } else {
                    return null;
                }
            case CHAT_BOT:
                if (!lessonSettingsManager.isTeachbotLessonIntroShown()) {
                    return LessonIntroType.TEACHBOT_INTRO;
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    private boolean optionalAdaptiveTestingEnabledAtThisLesson() {
        // True only when the user may choose adaptive testing and retries are enabled for this
        // lesson by test type, using the same inputs as the retry check in setAdapter.
        if (lessonSettingsManager.optionalAdaptiveTestingAllowedForUser() &&
                lessonSettingsManager.retryIncorrectTestsEnabledByTestType(
                        placementTest,
                        unknownExpressionExercise,
                        assignmentId,
                        lesson != null && lesson.getLessonType() != null ? lesson.getLessonType() : null)) {
            return true;
        }
        return false;
    }

    private boolean lessonTimerAvailable() {
        // The timer is used only for non-pro users with a time limit, no pending intro, and no
        // placement test. Onboarding, bonus and monster lessons are excluded, and it stops being
        // available once an advertisement response has arrived.
        if (!lessonSettingsManager.isProUser() &&
                lessonSettingsManager.hasTimeInLessonsLimit() &&
                getLessonIntroByLessonType(lessonType) == null &&
                !placementTest &&
                (lessonType == null || lessonType != LessonType.ONBOARDING_LESSON) &&
                (lessonType == null || lessonType != LessonType.BONUS_LESSON) &&
                !isMonsterLesson() &&
                !evaluationProcessHasBegun) {
            return true;
        }
        return false;
    }

    private void setTestDescription() {
        // Test pages lock swiping, so the user can leave them only through next() or the
        // swipe-back handling.
        if (((com.application.xeropan.tests.adapters.TestFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof com.application.xeropan.core.TestFragment) {
            pager.setSwipeAble(false);
        }
    }

    private int getPageNumber(int pos) {
        // Maps a pager position to a 1-based part index by running sums of the part counts. With
        // parts [3, 2, 4], position 4 gives sums 3 and then 5 ≥ 5, so 2; a position past all parts
        // gives 0.
        int m = 0;
        int i = 0;
        for (int k : mAdapter.getPartNumber()) {
            m += k;
            i++;
            if (m >= pos + 1) {
                return i;
            }
        }
        return 0;
    }

    protected long getLessonSolutionTime() {
        // Whole seconds since lessonStartTime, with the remainder cut off. For example, 95,400 ms
        // gives 95.
        long startTime = lessonStartTime;
        long endTime = System.currentTimeMillis();
        long diff = (endTime - startTime) / 1000;
        return diff;
    }


    public void addMissedPronunciationStat(MissedPronunciationStatDTO stat) {
        // The list is created on the first non-null stat; null stats are ignored, and the field
        // stays null if none arrive.
        if (stat != null) {
            if (missedPronunciationStat == null) {
                missedPronunciationStat = new ArrayList<>();
            }
            missedPronunciationStat.add(stat);
        }
    }

    public void addExpressionResultsByTestType(ExpressionResultByTestTypeDTO resultByTestTypeDTO) {
        if (resultByTestTypeDTO == null) {
            return;
        }

        if (expressionResultsByTestTypes == null) {
            expressionResultsByTestTypes = new HashMap<>();
        }

        // The first result for a test type is stored as given, and later ones add their success
        // and failure counts into that stored object.
        if (expressionResultsByTestTypes.containsKey(resultByTestTypeDTO.getTestType())) {
            ExpressionResultByTestTypeDTO savedResultByTestTypeDTO = expressionResultsByTestTypes.get(resultByTestTypeDTO.getTestType());
            if (savedResultByTestTypeDTO != null) {
                savedResultByTestTypeDTO.addFailedResults(resultByTestTypeDTO.getFailure());
                savedResultByTestTypeDTO.addSuccessResults(resultByTestTypeDTO.getSuccess());
            }
        } else {
            expressionResultsByTestTypes.put(resultByTestTypeDTO.getTestType(), resultByTestTypeDTO);
        }
    }

    public List<ExpressionResultByTestTypeDTO> convertExpressionResultByTestTypeToList() {
        // Copies each entry into a new DTO keyed by test type; returns null rather than an empty
        // list when nothing was recorded.
        if (expressionResultsByTestTypes != null && expressionResultsByTestTypes.size() > 0) {
            List<ExpressionResultByTestTypeDTO> expressionResultByTestTypes = new ArrayList<>();
            for (Map.Entry<Integer, ExpressionResultByTestTypeDTO> item : expressionResultsByTestTypes.entrySet()) {
                expressionResultByTestTypes.add(new ExpressionResultByTestTypeDTO(item.getKey(), item.getValue().getSuccess(), item.getValue().getFailure()));
            }
            return expressionResultByTestTypes;
        } else {
            return null;
        }
    }

    public void muteNotificationChannel() {
        // Stores the notification volume only when it is above 0, so a second call while already
        // muted keeps the earlier value. It then sets the stream to -1, and any failure is only
        // logged.
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            if (currentVolume > 0) {
                notificationStreamValue = currentVolume;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, -1, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unMuteNotificationChannel() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // When no volume was stored, or the stored one is 0, the current volume is read and
            // set again, so the stream keeps its present level.
            if (notificationStreamValue == NOTIFICATION_VOLUME_NOT_INITIALIZED || notificationStreamValue == 0) {
                notificationStreamValue = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationStreamValue, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
