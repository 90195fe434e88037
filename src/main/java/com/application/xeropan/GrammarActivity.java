/*
 * Runs the grammar screen: a tab pager with one lesson list per level, and a search mode that
 * fades the tabs out and shows a single results page. The flow is `init` builds the pages and
 * calls `fetchSkeleton`, then `fillSkeleton` hands the outline to `grammarDataProvider` and calls
 * `startLoadLevel`, which fetches the full data for a level through `fetchPage` and `fillLevel`
 * when it is missing. Network calls run on a background thread and hand their results to
 * `@UiThread` methods. The `isSearching`, `initialized` and `openLessonEnabled` flags tie the
 * search animations, resume refresh, retry and lesson opening together. For users who are not pro,
 * a lesson timer can lock the lessons once their time runs out.
 */
package com.application.xeropan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.classroom.utils.AssignmentUtils;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.GrammarSearchResultSubscriberErrorEvent;
import com.application.xeropan.core.event.OpenGrammarLessonEvent;
import com.application.xeropan.core.event.OpenLessonInfoEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.fragments.GrammarListFragment;
import com.application.xeropan.fragments.GrammarListFragment_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.interfaces.SearchInTitleListener;
import com.application.xeropan.models.dto.GrammarsByIdRequestDTO;
import com.application.xeropan.models.dto.GrammarsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.modules.GrammarDataProvider;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipListener;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.LanguageChooserUtils;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_grammar)
public class GrammarActivity extends XActivity implements SearchInTitleListener {
    /**
     * Vertical translation in pixels for the tab strip in search mode: -200 slides it 200 pixels
     * up, and 0 puts it back in place.
     */
    private static final int TAB_BAR_OFFSET = -200;
    /**
     * Duration in milliseconds shared by every animator in both screen-switch sets.
     */
    private static final int SCREEN_SWITCH_ANIM_TIME = 400;

    @FragmentById
    protected TitleBar titleBar;
    @ViewById
    LinearLayout singlePageLayout;
    @ViewById
    protected ScrollStateSwitcherViewPager viewPager;
    @ViewById
    LinearLayout viewPagerContainer;
    @Bean
    TooltipManager tooltipManager;
    @Bean
    LessonManager lessonManager;
    @Bean
    GrammarDataProvider grammarDataProvider;
    /**
     * Starts as the tab to open, and is then overwritten by `onPageSelected` with the selected
     * page, so `refreshData` and the retry reload whichever level is showing.
     */
    @Extra
    int level;

    @ViewById
    protected ConstraintLayout root;
    @ViewById
    protected AppBarLayout appBarLayout;
    @ViewById
    protected SmartTabLayout smartTabLayout;
    @ViewById
    protected FrameLayout tooltipContainer;
    @ViewById
    protected FrameLayout titleBarContainer;
    @ViewById
    protected FrameLayout shopContainer;
    @ViewById
    LinearLayout appBarLayoutContainer;
    @FragmentById
    GrammarListFragment searchResultsFragment;
    @ViewById
    GrammarSearchEmptyView searchEmptyView;
    @ViewById
    FrameLayout searchResultContainer;

    protected FragmentPagerItemAdapter adapter;

    /**
     * Becomes true only at the end of `fillSkeleton`. Until then `onResume` skips refreshing, and
     * an error retry fetches the skeleton again instead of the current level.
     */
    boolean initialized = false;

    private AnimatorSet multiPageAnimations;
    private AnimatorSet singlePageAnimations;

    /**
     * True while the single search page is shown. `showSinglePageLayout` and `searchTextCleared`
     * check it, so each transition runs once per mode change.
     */
    private boolean isSearching = false;
    /**
     * Ensures the offscreen page limit is raised from 1 to 3 only once, on the first successful
     * level fetch.
     */
    private boolean viewPagerLimitIncreased;
    /**
     * Cleared when a lesson start is requested so a second tap cannot start another one. It is set
     * again when the lesson turns out locked and in `onResume`.
     */
    private boolean openLessonEnabled = true;

    private boolean shouldTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.GRAMMAR);
    }

    /**
     * Reloads the level in `level`. While searching it also refetches the result lessons, passing
     * true to `getFilteredIdList`.
     */
    private void refreshData() {
        fetchPage(level);

        if (isSearching) {
            fetchSearchResults(true);
        }
    }

    /**
     * Runs once the annotated views and fragments are bound, before any data has arrived.
     */
    @AfterViews
    protected void init() {
        titleBar.init(this, getString(R.string.grammar), this);
        titleBar.addLeftGravityToTitle();

        // Builds one page per island for the learned language. Each page's arguments carry its
        // level index and whether the grammar tooltip is currently due.
        FragmentPagerItems.Creator pagesBuilder = FragmentPagerItems.with(this);

        int collumnNumber = LanguageChooserUtils.getIslandCount(this.app.getLearnedLanguageCode());

        for (int i = 0; i < collumnNumber; i++) {
            // The tab title comes from the string resource named "mapName_island_" plus the index,
            // e.g. `mapName_island_0` for the first tab.
            String stringName = getResources().getString(UiUtils.getStringResName(this, "mapName_island_" + i));

            Bundler bundler = new Bundler();
            bundler.putInt("level", i);
            bundler.putBoolean("tooltipOnScreen", shouldTooltipShow());
            pagesBuilder.add(stringName, GrammarListFragment_.class, bundler.get());
        }

        adapter = new FragmentPagerItemAdapter(this.getSupportFragmentManager(), pagesBuilder.create());

        viewPager.setAdapter(this.adapter);
        // Starts with only the neighbouring pages kept alive. `fetchPage` widens this to 3 after
        // the first level has loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setSwipeAble(true);
        // Selects the requested tab before the tab strip is attached, so the strip starts on that
        // tab. No page listener exists yet, so this does not trigger a load; `fillSkeleton` loads
        // the level itself.
        viewPager.setCurrentItem(level);

        smartTabLayout.setViewPager(viewPager);

        if (shouldTooltipShow()) {
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(this, TooltipType.GRAMMAR, tooltipContainer, new TooltipListener() {
                @Override
                public void okButtonClicked() {
                    // When the tooltip is dismissed, every page the adapter has already created
                    // resets its margin. Pages not yet created return null and are skipped.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getPage(i) != null) {
                            ((GrammarListFragment) adapter.getPage(i)).resetDefaultMargin();
                        }
                    }
                }
            });
            tooltipManager.setTooltipText(tooltipManager.getGrammarTooltipText(this), tooltipContainer);
        }

        // Runs on a background thread. Its result arrives in `fillSkeleton`, or in `handleError`
        // on failure.
        fetchSkeleton();

        // One-shot layout listener: it unregisters itself on its first call. On a device with a
        // notch it then sets the title bar's top padding to the notch height, keeping the other
        // paddings.
        titleBarContainer.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (titleBarContainer != null) {
                        titleBarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (UiUtils.hasNotch(GrammarActivity.this)) {
                            titleBarContainer.setPadding(
                                    titleBarContainer.getPaddingLeft(),
                                    UiUtils.getNotchHeight(GrammarActivity.this),
                                    titleBarContainer.getPaddingRight(),
                                    titleBarContainer.getPaddingBottom()
                            );
                        }
                    }
                }
            }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the `@Subscribe` event handlers below. This pairs with the unregister call
        // at the end of `onDestroy`.
        ServiceBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (grammarDataProvider != null) {
            grammarDataProvider.clear();
        }
        // Detaches the adapter and nulls the pager. `fillSkeleton` and the `fetchPage` success
        // path check `viewPager` for null, so callbacks that arrive after destruction skip pager
        // work.
        if (viewPager != null) {
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }
        if (tooltipManager != null) {
            tooltipManager.removeTooltipViews(tooltipContainer);
        }
        this.adapter = null;
        ServiceBus.unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the fade pair. It comes after
        // `super.finish()`, as `overridePendingTransition` expects.
        overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onOpenGrammarLessonItem(OpenGrammarLessonEvent event) {
        // Skeleton lessons, which are outline items without full data, are ignored, as is any tap
        // while a lesson start is already pending.
        if (event != null && !event.getLesson().isSkeleton() && openLessonEnabled) {
            // A user on the time limit who is not pro and has no time left gets the pro popup
            // instead of the lesson. Any open shop is cleared first so the popup replaces it.
            if (lessonTimerAvailable() && lessonTimer != null && !lessonTimer.hasTimeToSolveLessons()) {
                if (getShop() != null) {
                    forceClearShop();
                }
                initAndShowProPopup(ProPopUpFactory.Type.GRAMMAR_PRO, shopContainer);
                openLessonEnabled = true;
                hideSearchKeyboard();
                return;
            }
            // Cleared before the asynchronous start. `onLessonStarted` leaves it false, and
            // `onResume` sets it back when the user returns.
            openLessonEnabled = false;
            lessonManager.startLesson(this, event.getLesson(), 12341, new LessonManager.LessonCallback() {
                @Override
                public void onLessonLocked() {
                    if (getShop() != null) {
                        forceClearShop();
                    }
                    initAndShowProPopup(ProPopUpFactory.Type.GRAMMAR_PRO, shopContainer);
                    openLessonEnabled = true;
                    hideSearchKeyboard();
                }

                @Override
                public void onLessonStarted() {
                }
            }, AssignmentUtils.getSafeAssignmentId(event.getAssignment()), AssignmentUtils.getSafeShowClassmatesResultFromAssignment(event.getAssignment()), AssignmentUtils.getSafeClassCodeFromAssignment(event.getAssignment()));
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onOpenLessonInfoEvent(OpenLessonInfoEvent event) {
        // Opens the details screen for the lesson. It counts as completed when the best result is
        // above 0, and as locked when the subscription state is missing or `LOCKED`.
        if (event != null && event.getLesson() != null) {
            LessonVM lesson = event.getLesson();
            LessonDetailsActivity_
                    .intent(this)
                    .lessonId(lesson.getId())
                    .assignmentId(AssignmentUtils.getSafeAssignmentId(event.getAssignment()))
                    .classRoomCode(AssignmentUtils.getSafeClassCodeFromAssignment(event.getAssignment()))
                    .showClassMatesResults(AssignmentUtils.getSafeShowClassmatesResultFromAssignment(event.getAssignment()))
                    .lessonType(lesson.getLessonType())
                    .lessonName(lesson.getName())
                    .lessonCompleted(lesson.getBestResult() > 0)
                    .lessonLocked(lesson.getSubscriptionState() == null || lesson.getSubscriptionState().equals(SubscriptionState.LOCKED))
                    .start();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onGrammarSearchResultSubscriberErrorEvent(GrammarSearchResultSubscriberErrorEvent event) {
        // When the search result subscriber reports an error, re-subscribes the results fragment
        // and notifies it again so it receives the current results.
        if (grammarDataProvider != null && searchResultsFragment != null) {
            grammarDataProvider.subscribeToSearch(searchResultsFragment);
            grammarDataProvider.notifySearchResultSubscriber();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops polling for a timer restart while paused. The next level load after resume goes
        // through `fillLevel`, which starts it again.
        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        // After a pro purchase, closes search, unlocks the locally locked lessons and drops the
        // timer. While `lessonTimer` is null, `startLoadLevel` does not lock.
        titleBar.closeAndResetSearch(false);
        grammarDataProvider.unlockLessonsLocale();
        if (lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
            lessonTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only refreshes after the skeleton has arrived. Before that, `fillSkeleton` will do the
        // first load itself.
        if (root != null && initialized) {
            refreshData();
            openLessonEnabled = true;
        }
    }

    /**
     * The timer applies only with the lessons time limit active, a known current user, and that
     * user not being pro.
     */
    private boolean lessonTimerAvailable() {
        return hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    @Override
    public void hideSearchKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view, falls back to a new unattached view so there is still a view to
        // take a window token from.
        if (view == null) {
            view = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void search(String query) {
        // `search` returns the match count. For 0 or fewer matches the empty view replaces the
        // results, and otherwise the matching lessons are fetched. Either way the screen switches
        // to the single page.
        if (this.grammarDataProvider.search(query) <= 0) {
            this.searchEmptyView.setVisibility(View.VISIBLE);
            this.searchResultContainer.setVisibility(View.GONE);
            this.titleBar.showShadow();
        } else {
            this.searchEmptyView.setVisibility(View.GONE);
            this.searchResultContainer.setVisibility(View.VISIBLE);
            fetchSearchResults(false);
        }
        this.showSinglePageLayout();
    }

    @Override
    public void searchTextCleared() {
        if (!isSearching) {
            return;
        }

        // Cancels a running switch into search mode first, so the two animator sets never drive
        // the same views at once.
        if (singlePageAnimations != null && singlePageAnimations.isRunning()) {
            singlePageAnimations.cancel();
        }

        multiPageAnimations = new AnimatorSet();
        // Slides the tab strip from -200 back to 0 while the search page fades out and the app bar
        // and pager fade in.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(smartTabLayout, "translationY", TAB_BAR_OFFSET, 0);
        translationY.setDuration(SCREEN_SWITCH_ANIM_TIME);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        multiPageAnimations.playTogether(translationY,
                AnimationHelper.buildAlphaFadeOutAnimation(singlePageLayout, SCREEN_SWITCH_ANIM_TIME),
                AnimationHelper.buildAlphaFadeInAnimation(appBarLayoutContainer, SCREEN_SWITCH_ANIM_TIME),
                AnimationHelper.buildAlphaFadeInAnimation(viewPagerContainer, SCREEN_SWITCH_ANIM_TIME)
        );

        multiPageAnimations.start();
        titleBar.hideShadow();
        this.isSearching = false;
    }

    private void showSinglePageLayout() {
        // Already in search mode: further queries only update the results and do not replay the
        // animation.
        if (isSearching) {
            return;
        }

        // Stops a running switch back to the tabs before the opposite set starts.
        if (multiPageAnimations != null && multiPageAnimations.isRunning()) {
            multiPageAnimations.cancel();
        }
        singlePageAnimations = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(smartTabLayout, "translationY", 0, TAB_BAR_OFFSET);
        translationY.setDuration(SCREEN_SWITCH_ANIM_TIME);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        singlePageAnimations.playTogether(translationY,
                AnimationHelper.buildAlphaFadeInAnimation(singlePageLayout, SCREEN_SWITCH_ANIM_TIME),
                AnimationHelper.buildAlphaFadeOutAnimation(appBarLayoutContainer, SCREEN_SWITCH_ANIM_TIME),
                AnimationHelper.buildAlphaFadeOutAnimation(viewPagerContainer, SCREEN_SWITCH_ANIM_TIME)
        );
        singlePageAnimations.start();
        titleBar.showShadow();
        this.isSearching = true;
    }

    @Override
    public void searchClosed() {
    }

    @Override
    public void searchOpened() {
    }

    /**
     * Asks the lesson timer to watch for a session restart, tagged "grammar". Only the restart
     * callback acts.
     */
    private void startLookingForAvailableTime() {
        if (isFinishing()) {
            return;
        }

        LessonTimer.LessonTimerCallback callback = new LessonTimer.LessonTimerCallback() {
            @Override
            public void provideInitialAvailableTime(String inMilliseconds) {

            }

            @Override
            public void onAvailableTimeTick(String timeData) {

            }

            @Override
            public void onRemainingTimeUntilSessionRestartTick(String timeData) {

            }

            @Override
            public void onSessionRestarted() {
                // Posts a `GrammarTaskRunnable` for this activity 200 ms later, unless the
                // activity is finishing.
                if (!isFinishing()) {
                    new Handler().postDelayed(new GrammarTaskRunnable(GrammarActivity.this), 200);
                }
            }
        };

        // Depends on `lessonTimer` being set. `fillLevel`, the only caller, creates it just before
        // calling here.
        lessonTimer.startLookingForRestartTimer(callback, "grammar");
    }

    /**
     * Leaves search mode and unlocks the lessons that were locked locally, unless the activity is
     * finishing.
     */
    public void onAvailableTimeReached() {
        if (!isFinishing()) {
            titleBar.closeAndResetSearch(false);
            grammarDataProvider.unlockLessonsLocale();
        }
    }

    @Background
    void fetchSearchResults(boolean isDifferentFilter) {
        List<Integer> idList = grammarDataProvider.getFilteredIdList(isDifferentFilter);
        if (idList.isEmpty()) {
            return;
        }

        webServerService.getGrammarsForIdList(new GrammarsByIdRequestDTO(idList), new Callback<List<LessonDTO>>() {

            @Override
            public void failure(RetrofitError retrofitError) {
                handleError(retrofitError);
            }

            @Override
            public void success(List<LessonDTO> lessonDTOS, Response response) {
                // Results go to `fillSearchResult`, which stores them on the UI thread.
                fillSearchResult(lessonDTOS);
            }
        });
    }

    @Background
    public void fetchPage(int level) {
        webServerService.getGrammarsForLevel(level, new Callback<GrammarsDTO>() {
            @Override
            public void success(GrammarsDTO grammarsDTO, Response response) {
                fillLevel(level, grammarsDTO);

                // The first loaded level raises the offscreen page limit from 1 to 3 so swipes
                // reuse pages. The flag keeps this from repeating.
                if (!viewPagerLimitIncreased && viewPager != null) {
                    viewPager.setOffscreenPageLimit(3);
                    viewPagerLimitIncreased = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
            }
        });
    }

    @Background
    void fetchSkeleton() {

        webServerService.getGrammars(new Callback<List<GrammarsDTO>>() {
            @Override
            public void success(List<GrammarsDTO> grammarsDTOs, Response response) {
                fillSkeleton(grammarsDTOs);
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
            }
        });
    }

    @UiThread
    void fillLevel(int level, GrammarsDTO dto) {
        grammarDataProvider.initFullData(level, dto);
        if (lessonTimerAvailable()) {
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(this);
            }
            startLookingForAvailableTime();
        }
    }

    @UiThread
    void fillSearchResult(List<LessonDTO> result) {
        grammarDataProvider.initFullData(result);
    }

    @UiThread
    void fillSkeleton(List<GrammarsDTO> grammars) {
        if (grammarDataProvider == null || viewPager == null) {
            return;
        }

        grammarDataProvider.initSkeleton(grammars);
        // The page listener is added only now, so selecting a page loads it only once the outline
        // exists.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                level = position;
                startLoadLevel(level);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // Loads the initially selected level directly, because the listener does not fire for the
        // page that is already current.
        startLoadLevel(level);
        initialized = true;
    }

    /**
     * Loads the level's full data when it is missing. When the data is cached and a user who is
     * not pro has run out of time, the level's lessons are locked locally. For example, switching
     * back to an already loaded tab after time has expired locks it, unless it is locked already.
     */
    private void startLoadLevel(int level) {
        Log.d("GRAMMAR_BINDING", "load level " + level);

        if (!grammarDataProvider.hasCompleteData(level)) {
            fetchPage(level);
            return;
        } else {
            if (lessonTimerAvailable()) {
                if (lessonTimer != null && !lessonTimer.hasTimeToSolveLessons() && !app.getCurrentUser().isPro()) {
                    if (!grammarDataProvider.lessonsAreLockedAtLevel(level)) {
                        grammarDataProvider.lockLessonsLocale();
                    }
                }
            }
        }
    }

    private void handleError(RetrofitError retrofitError) {
        // A failed fetch is reported with a retry: of the skeleton until it has arrived, then of
        // the shown level and the search results.
        if (!isFinishing()) {
            // The dialog text is the cause's `toString()`, or empty when the error or its cause is
            // missing.
            String message = (retrofitError != null && retrofitError.getCause() != null) ? retrofitError.getCause().toString() : "";
            handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (!isFinishing()) {
                        // Before the skeleton has arrived a retry fetches the skeleton, and
                        // afterwards it refreshes the current level and any search results.
                        if (!initialized) {
                            fetchSkeleton();
                        } else {
                            refreshData();
                        }
                    }
                }
            }));
        }
    }
}
