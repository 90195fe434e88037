/*
 * Shows the chat-bot lessons in a tabbed pager with one ChatBotListFragment_ page per island, and
 * opens a lesson or its details when a list item asks for it. After the views are bound, init
 * builds the pages and fetches a skeleton of every group. fillSkeleton then loads full data for
 * the visible level through fetchPage, and each later tab switch loads its own level on demand.
 * Event-bus handlers receive open-lesson, lesson-info and subscription events between onCreate and
 * onDestroy. Unlock requests that arrive while a refresh is running wait in needToUnlockAllLessons
 * until a page fetch succeeds; for non-pro users with a lesson time limit, a LessonTimer watches
 * for session restarts so lessons can be unlocked again.
 */
package com.application.xeropan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.utils.AssignmentUtils;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.OpenLessonEvent;
import com.application.xeropan.core.event.OpenLessonInfoEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.fragments.ChatBotListFragment_;
import com.application.xeropan.fragments.GrammarListFragment;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.ChatBotGroupsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.modules.ChatBotGroupDataProvider;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.LanguageChooserUtils;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_grammar)
public class ChatBotListActivity extends XActivity {
    /**
     * Request code handed to lessonManager.startLesson; onActivityResult here only defers to
     * super.
     */
    private static final int START_CHATBOT = 300;

    /**
     * Built in init with one page per island of the learned language.
     */
    protected FragmentPagerItemAdapter adapter;
    @ViewById
    protected AppBarLayout appBarLayout;
    @ViewById
    protected ConstraintLayout root;
    /**
     * Starting tab index from the intent; onPageSelected overwrites it, so onResume refreshes
     * whichever level is visible.
     */
    @Extra
    int level;
    @FragmentById
    protected TitleBar titleBar;
    @ViewById
    protected ScrollStateSwitcherViewPager viewPager;
    @ViewById
    protected SmartTabLayout smartTabLayout;
    @ViewById
    protected FrameLayout shopContainer;
    @ViewById
    protected FrameLayout titleBarContainer;
    @Bean
    ChatBotGroupDataProvider dataProvider;
    @FragmentById
    GrammarListFragment searchResultsFragment;

    @Bean
    protected LessonManager lessonManager;
    @ViewById
    GrammarSearchEmptyView searchEmptyView;
    @ViewById
    FrameLayout searchResultContainer;

    @Bean
    protected TooltipManager tooltipManager;
    @ViewById
    protected FrameLayout tooltipContainer;

    /**
     * Set by fillSkeleton; until then onResume does not refresh and handleError shows its retry
     * dialog.
     */
    boolean initialized = false;
    private boolean isSearching = false;
    private SimplePopupHelper simplePopupHelper;
    /**
     * Holds an unlock request that arrived during a refresh; openAllLessons clears it once the
     * provider exists.
     */
    private boolean needToUnlockAllLessons;
    /**
     * Set in onResume before refreshData and cleared in the success callback of fetchPage, so
     * unlocks are not applied to data about to be replaced.
     */
    private boolean refreshInProgress;
    private boolean openLessonEnabled = true;
    /**
     * Keeps a second open request from starting while one is handled; set false in
     * onOpenLessonItem and restored either right after a popup or by the LessonCallback.
     */
    private boolean lessonCanBeOpen = true;
    /**
     * Lets the offscreen page limit be raised only once, after the first successful page fetch.
     */
    private boolean viewPagerLimitIncreased;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe handlers receive events; onDestroy unregisters to
        // match.
        ServiceBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases data held by both providers and the tooltip views before the bus registration
        // is dropped.
        if (dataProvider != null) {
            dataProvider.clear();
        }
        if (searchResultsFragment != null && searchResultsFragment.getGrammarDataProvider() != null) {
            searchResultsFragment.getGrammarDataProvider().clear();
        }
        if (tooltipManager != null) {
            tooltipManager.removeTooltipViews(tooltipContainer);
        }
        ServiceBus.unregister(this);
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent proSubscriptionEvent) {
        // During a refresh the flag is set whatever isUserPro returns, so the deferred unlock in
        // fetchPage runs even for a non-pro event.
        if (!refreshInProgress) {
            if (proSubscriptionEvent.isUserPro()) {
                openAllLessons();
            }
        } else {
            needToUnlockAllLessons = true;
        }

        // Stops watching for session restarts and drops the timer; fillLevel creates a new one
        // only while lessonTimerAvailable still holds.
        if (lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
            lessonTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads only the current level, not the skeleton.
     */
    private void refreshData() {
        fetchPage(level);
    }

    private boolean shouldTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.CHAT_BOT);
    }

    @Subscribe
    public void onOpenLessonItem(OpenLessonEvent openLessonEvent) {
        // Skeleton items are placeholders shown before full data for their level arrives, so they
        // cannot be opened.
        if (openLessonEvent != null && openLessonEvent.getLesson() != null && !openLessonEvent.getLesson().isSkeleton()) {
            final LessonVM vm = openLessonEvent.getLesson();
            if (vm.getSubscriptionState() != null && openLessonEvent.getLesson().getLessonType().equals(LessonType.CHAT_BOT)) {
                if (lessonCanBeOpen) {
                    lessonCanBeOpen = false;
                    // A bot counts as not yet prepared when it has no positive best result and its
                    // expression test is unsolved; for example bestResult 0 with an unsolved test
                    // shows a popup, while bestResult 0 with a solved test starts the lesson.
                    if (vm.getBestResult() <= 0 && !vm.getChatbot().isTeachbotExpressionTestSolved()) {
                        // Locked bots get the pro popup; unlocked ones get the prompt to solve the
                        // expression learner lesson first.
                        if (vm.getSubscriptionState().equals(SubscriptionState.LOCKED)) {
                            initAndShowProPopup(ProPopUpFactory.Type.SPEAK_BOT_TALK_PRO, shopContainer);
                        }else{
                            showSolvePrevExpressionLearnerForChatbotPopup(openLessonEvent.getLesson(), openLessonEvent.getLesson().getExpressionLessonId(), openLessonEvent.getAssignment());
                        }
                        // No lesson is started in this branch, so the guard is reopened here
                        // rather than by a LessonCallback.
                        lessonCanBeOpen = true;
                    } else {
                        startLesson(openLessonEvent.getLesson(), openLessonEvent.getAssignment());
                    }
                }
            }

        }
    }

    @Subscribe
    public void onOpenLessonInfoEvent(OpenLessonInfoEvent openLessonInfoEvent) {
        if (openLessonInfoEvent != null && openLessonInfoEvent.getLesson() != null && openLessonInfoEvent.getLesson().getLessonType().equals(LessonType.CHAT_BOT) && openLessonInfoEvent.getLesson().getChatbot() != null) {
            LessonVM lessonInfoVM = openLessonInfoEvent.getLesson();
            // With a positive best result or a solved test, details open with id -1 and no popup;
            // otherwise the expression lesson id is passed and the details screen is asked to show
            // the solve-first popup.
            if (lessonInfoVM.getBestResult() > 0 || lessonInfoVM.getChatbot().isTeachbotExpressionTestSolved()) {
                showLessonInfo(lessonInfoVM, -1, false, openLessonInfoEvent.getAssignment());
            } else {
                showLessonInfo(lessonInfoVM, lessonInfoVM.getExpressionLessonId(), true, openLessonInfoEvent.getAssignment());
            }
        }
    }


    /**
     * Both buttons get this activity, the lesson and the assignment; the cancel callback also
     * receives the expression learner lesson id.
     */
    final void showSolvePrevExpressionLearnerForChatbotPopup(final LessonVM vm, final int expressionLearnerLessonId, final AssignmentDTO assignmentDTO) {
        final UXDialogManager solvePrevExpressionLearnerDialog = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.solve_expression_learner_popup_title))
                .setMessage(getResources().getString(R.string.solve_expression_learner_popup_message))
                .setNextButtonText(getResources().getString(R.string.solve_expression_learner_popup_next_button))
                .setCancelButtonText(getResources().getString(R.string.solve_expression_learner_popup_cancel_button))
                .setNextButtonListener(new ChatBotListNextCallback(this, vm, assignmentDTO))
                .setCancelCallback(new ChatBotListCancelCallback(this, expressionLearnerLessonId, assignmentDTO, vm))
                .preventCancelCallbackInvokeOnDismiss().build();
        simplePopupHelper.showUXDialog(this, solvePrevExpressionLearnerDialog, true);
    }

    /**
     * Assignment values go through AssignmentUtils safe getters, so a null assignment still yields
     * values for the intent.
     */
    private void showLessonInfo(LessonVM lessonInfoVM, int expressionLearnerLessonId, boolean showPopup, AssignmentDTO assignment) {
        LessonDetailsActivity_.intent(this)
                .lessonId(lessonInfoVM.getId())
                .lessonType(lessonInfoVM.getLessonType())
                .lessonName(lessonInfoVM.getName())
                .classRoomCode(AssignmentUtils.getSafeClassCodeFromAssignment(assignment))
                .assignmentId(AssignmentUtils.getSafeAssignmentId(assignment))
                .showClassMatesResults(AssignmentUtils.getSafeShowClassmatesResultFromAssignment(assignment))
                .lessonCompleted(lessonInfoVM.getBestResult() > 0)
                .lessonLocked(lessonInfoVM.getSubscriptionState() == null || lessonInfoVM.getSubscriptionState().equals(SubscriptionState.LOCKED))
                .expressionLearnerLessonIdForChatbot(expressionLearnerLessonId)
                .showSolvePrevLessonsPopup(showPopup)
                .start();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade animation to every close of this screen.
        overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the skeleton arrives there is no level data to refresh.
        if (root != null && initialized) {
            refreshInProgress = true;
            refreshData();
            openLessonEnabled = true;
        }
    }

    /**
     * Starts the lesson first and closes dialogs afterwards, the reverse order of
     * startLessonAfterDialogsClose.
     */
    public void startLessonAndCloseDialogs(AssignmentDTO assignmentDTO, LessonVM vm) {
        startLesson(vm, assignmentDTO);
        simplePopupHelper.closeDialogs();
    }

    public void startLessonAfterDialogsClose(final LessonVM vm, final AssignmentDTO assignmentDTO, List dialogs) {
        simplePopupHelper.closeDialogs();
        startLesson(vm, assignmentDTO);
    }

    private void startLesson(final LessonVM lessonVM, final AssignmentDTO dto) {
        // A non-pro user whose timer reports no remaining time gets the lessons locked in the
        // local data, unless this level is already locked; lessonTimerAvailable runs first, so the
        // isPro call only happens once a user exists.
        if (lessonTimerAvailable() && lessonTimer != null && !lessonTimer.hasTimeToSolveLessons() && !app.getCurrentUser().isPro() && !dataProvider.lessonsAreLockedAtLevel(level)) {
            dataProvider.lockLessonsLocale();
        }
        // Both callbacks reopen the lessonCanBeOpen guard; a locked result additionally shows the
        // pro popup.
        lessonManager.startLesson(this, lessonVM, START_CHATBOT, new LessonManager.LessonCallback() {
            @Override
            public void onLessonStarted() {
                lessonCanBeOpen = true;
            }

            @Override
            public void onLessonLocked() {
                lessonCanBeOpen = true;
                initAndShowProPopup(ProPopUpFactory.Type.SPEAK_BOT_TALK_PRO, shopContainer);
            }

        }, AssignmentUtils.getSafeAssignmentId(dto), AssignmentUtils.getSafeShowClassmatesResultFromAssignment(dto), AssignmentUtils.getSafeClassCodeFromAssignment(dto));
    }

    /**
     * The done and fail callbacks are attached before when is called, so they are in place for a
     * result from the lesson request.
     */
    public void loadExpressionLessonAndStart(int expressionLearnerLessonId, final AssignmentDTO assignmentDTO, final LessonVM lessonVM) {
        final DeferredManager deferredManager = new DefaultDeferredManager();

        final Promise<LessonVM, RetrofitError, Object> expressionLearnerLesson = getExpressionLesson(expressionLearnerLessonId);
        expressionLearnerLesson.done(new ChatBotListDoneCallback(this, assignmentDTO));
        expressionLearnerLesson.fail(new ChatBotListFailCallback(this, lessonVM, expressionLearnerLessonId, assignmentDTO));

        deferredManager.when(expressionLearnerLesson);
    }

    public void showExpressionLessonError(final LessonVM lessonVM, final int expressionLearnerLessonId, final AssignmentDTO assignmentDTO, RetrofitError e) {
        simplePopupHelper.closeDialogs();
        String message;
        // Uses the text of the error's cause when there is one, otherwise an empty message.
        if (e != null && e.getCause() != null) {
            message = e.getCause().toString();
        } else {
            message = "";
        }
        handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                // Retrying reopens the solve-first popup rather than refetching directly.
                if (!isFinishing()) {
                    showSolvePrevExpressionLearnerForChatbotPopup(lessonVM, expressionLearnerLessonId, assignmentDTO);
                }
            }
        }));
    }

    /**
     * Wraps the callback-based lessonManager.getLesson in a jdeferred promise; a Retrofit failure
     * rejects it with that error.
     */
    protected Promise<LessonVM, RetrofitError, Object> getExpressionLesson(int lessonId) {
        final Deferred deferred = new DeferredObject<>();
        lessonManager.getLesson(lessonId, new Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lessonDTO, Response response) {
                if (lessonDTO != null && lessonDTO.isValid()) {
                    deferred.resolve(lessonDTO);
                }
            }

            @Override
            public void failure(final RetrofitError e) {
                deferred.reject(e);
            }
        });
        deferred.promise();
        return deferred;
    }

    @AfterViews
    protected void init() {
        // Title bar setup comes first; the pager and tabs follow, then data loading.
        titleBar.init(this, getString(R.string.chat_bot_title));
        titleBar.addLeftGravityToTitle();
        titleBar.hideShadow();


        FragmentPagerItems.Creator pagesConfig = FragmentPagerItems.with(this);

        // Page count follows the island count of the learned language, and each page receives its
        // index as the level argument.
        for (int i = 0; i < LanguageChooserUtils.getIslandCount(app.getLearnedLanguageCode()); i++) {
            // The tab title resource is looked up by a built name, for example island 2 uses
            // mapName_island_2.
            String name = getResources().getString(UiUtils.getStringResName(this, "mapName_island_" + i));
            Bundler pageArgs = new Bundler();
            pageArgs.putInt("level", i);
            pagesConfig.add(name, ChatBotListFragment_.class, pageArgs.get());
        }

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagesConfig.create());
        simplePopupHelper = new SimplePopupHelper();
        viewPager.setAdapter(adapter);
        // Starts with only neighbouring pages kept; after the first successful fetch the limit
        // becomes island count minus one, for example 4 with 5 islands, so every page stays alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setSwipeAble(true);
        // Setting the current item before linking the tab layout makes the tabs open on the
        // requested level.
        viewPager.setCurrentItem(level);
        smartTabLayout.setViewPager(viewPager);
        if (shouldTooltipShow()) {
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(this, TooltipType.CHAT_BOT, tooltipContainer);
        }

        // Full level data is requested only from fillSkeleton, after the skeleton exists.
        fetchSkeleton();

        titleBarContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (titleBarContainer != null) {
                    // The listener removes itself on the first layout pass, so notch padding is
                    // added once and not stacked on later layouts.
                    titleBarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (UiUtils.hasNotch(ChatBotListActivity.this)) {
                        titleBarContainer.setPadding(titleBarContainer.getPaddingLeft(), UiUtils.getNotchHeight(ChatBotListActivity.this), titleBarContainer.getPaddingRight(), titleBarContainer.getPaddingBottom());
                    }
                }
            }
        });
    }

    private void handleError(RetrofitError e) {
        // Only a failed skeleton fetch is reported, with a retry. Later network errors are
        // ignored on this screen.
        if (!initialized && !isFinishing()) {
            // Same message rule as showExpressionLessonError: cause text or an empty string.
            String message = (e != null && e.getCause() != null) ? e.getCause().toString() : "";
            handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (!isFinishing()) {
                        fetchSkeleton();
                    }
                }
            }));
        }
    }

    /**
     * Runs off the UI thread; the result is written to the provider through fillLevel, which is
     * marshalled back to the UI thread.
     */
    @Background
    public void fetchPage(final int level) {
        webServerService.getChatBotsForLevel(level, new Callback<ChatBotGroupsDTO>() {
            @Override
            public void success(ChatBotGroupsDTO chatBotGroupsDTO, Response response) {
                fillLevel(level, chatBotGroupsDTO);
                if (!viewPagerLimitIncreased && viewPager != null) {
                    viewPager.setOffscreenPageLimit(LanguageChooserUtils.getIslandCount(app.getLearnedLanguageCode()) - 1);
                    viewPagerLimitIncreased = true;
                }
                // The refresh counts as finished only after the level is filled, and a deferred
                // unlock is applied afterwards so it acts on the new data.
                refreshInProgress = false;
                if (needToUnlockAllLessons) {
                    openAllLessons();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // After the skeleton has loaded, handleError shows nothing, so a failed page fetch
                // leaves refreshInProgress set.
                handleError(error);
            }
        });
    }

    @Background
    void fetchSkeleton() {
        webServerService.getChatBots(new Callback<List<ChatBotGroupsDTO>>() {
            @Override
            public void failure(RetrofitError e) {
                handleError(e);
            }

            @Override
            public void success(List<ChatBotGroupsDTO> chatBotGroupsDTOS, Response response) {
                fillSkeleton(chatBotGroupsDTOS);
            }
        });
    }

    @UiThread
    void fillLevel(int level, ChatBotGroupsDTO data) {
        dataProvider.initFullData(level, data);

        if (lessonTimerAvailable()) {
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(this);
            }
            startLookingForAvailableTime();
        }
    }

    /**
     * This is false while the user is missing, so app.getCurrentUser() calls guarded by it do not hit
     * null.
     */
    private boolean lessonTimerAvailable() {
        return hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    /**
     * Only onSessionRestarted acts; it posts ChatBotListTaskRunnable with a 200 ms delay, and only
     * while the activity is not finishing.
     */
    private void startLookingForAvailableTime() {
        if (!isFinishing()) {
            LessonTimer.LessonTimerCallback lessonTimerCallback = new LessonTimer.LessonTimerCallback() {
                @Override
                public void onAvailableTimeTick(String formattedDate) {

                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String formattedDate) {

                }

                @Override
                public void onSessionRestarted() {
                    if (!isFinishing()) {
                        new Handler().postDelayed(new ChatBotListTaskRunnable(ChatBotListActivity.this), 200L);
                    }
                }

                @Override
                public void provideInitialAvailableTime(String time) {

                }
            };
            lessonTimer.startLookingForRestartTimer(lessonTimerCallback, "teacbot_list");
        }
    }

    // Run after a session restart to unlock the lessons again.
    public void onLessonTimeAvailable() {
        // Mirrors the pro-event rule: unlocking waits while a refresh is in progress.
        if (!refreshInProgress) {
            openAllLessons();
        } else {
            needToUnlockAllLessons = true;
        }
    }

    @UiThread
    void fillSkeleton(List<ChatBotGroupsDTO> data) {
        dataProvider.initSkeleton(data);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps level in step with the visible tab, then loads that level if it is not
                // complete yet.
                level = i;
                startLoadLevel(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        startLoadLevel(level);
        // Set last, so onResume cannot start a refresh before the first level load has been
        // requested.
        initialized = true;

    }

    private void startLoadLevel(int cloudLevel) {
        Log.d("GRAMMAR_BINDING", "load level " + cloudLevel);
        // A tab whose data is already complete is not fetched again on reselection; onResume
        // bypasses this check by calling fetchPage directly.
        if (!dataProvider.hasCompleteData(cloudLevel)) {
            fetchPage(cloudLevel);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The watcher is stopped while paused; the fetch started in onResume leads to fillLevel,
        // which starts it again.
        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
        }
    }

    @UiThread
    protected void openAllLessons() {
        if (dataProvider != null) {
            dataProvider.unlockLessonsLocale();
            needToUnlockAllLessons = false;
        }
    }
}
