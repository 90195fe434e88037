/*
 * Shows a library screen: three buttons that open learning activities, a catalogue button, a pro
 * banner, a countdown for users with a lesson time limit, and a horizontal, paged list of weekly
 * lessons. The first startBinding loads page zero and either hooks the lesson timer or binds the
 * banner. Later bindings, resumes and timer restarts call refreshDailyLessons, which rebuilds the
 * list only when its first lesson changed or timer data is requested. Event bus handlers,
 * registered in onCreate and removed in onDetach, react to purchases, pro status, lesson closes,
 * login and badge updates. Web calls run from @Background methods, and adapter rebuilds run
 * through @UiThread methods.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ChatBotListActivity_;
import com.application.xeropan.ExpressionLearnerActivity_;
import com.application.xeropan.GrammarActivity_;
import com.application.xeropan.LessonCatalogueActivity_;
import com.application.xeropan.LessonDetailsActivity_;
import com.application.xeropan.R;
import com.application.xeropan.adapters.DailyLessonCardAdapter;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.DailyLessonCloseEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.PurchaseFlowEvent;
import com.application.xeropan.core.event.ShowProBannerEvent;
import com.application.xeropan.core.event.TimerClickEvent;
import com.application.xeropan.core.event.UpdateExpressionLearnerButtonBadgeEvent;
import com.application.xeropan.core.event.UserLoggedInEvent;
import com.application.xeropan.game.BaseIslandActivity;
import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.models.LessonInfoDTO;
import com.application.xeropan.models.dto.BadgeInfo;
import com.application.xeropan.models.dto.DailyLessonsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.CardStyleHolder;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.ShopProvider;
import com.application.xeropan.shop.view.ProBannerView;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.DailyLessonBasicCardView;
import com.application.xeropan.views.LessonCardView;
import com.application.xeropan.views.LibraryButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_library)
public class LibraryFragment extends XFragment {
    private static final String TAG = LibraryFragment.class.getSimpleName() + "-->";

    @ViewById
    protected ProBannerView proBanner;

    @ViewById
    protected RelativeLayout buttonContainer;

    @ViewById
    protected CardView remainingTimeUntilBlockContainer;

    @ViewById
    protected LibraryButtonView expressionLearnerButton;

    @ViewById
    protected LibraryButtonView teachBotButton;

    @ViewById
    protected LibraryButtonView grammarButton;

    @ViewById
    protected CircularProgressView timerProgressBar;

    @ViewById
    protected TextView remainingTimeUntilBlock;

    @ViewById
    protected TextView weeklyLessonsSectionTitle;

    @ViewById
    protected RecyclerView weeklyLessonRecycleView;

    @ViewById
    protected FrameLayout notchContainer;

    @ViewById
    protected LinearLayout fullCatalogueButton;

    @ViewById
    protected CircularProgressView fullCatalogueLoading;

    @ViewById
    protected TextView fullCatalogueText;

    @ViewById
    protected ImageView fullCatalogueIcon;

    protected SimplePopupHelper simplePopupHelper;

    @Bean
    protected LessonManager lessonManager;


    /**
     * Holds, in order, an optional tutorial card, the lessons, and an optional special card for
     * non-pro users, plus a loading footer while more pages exist; before the first response it
     * holds three placeholder items.
     */
    protected DailyLessonCardAdapter adapter;
    private DailyLessonItemClickListener dailyLessonItemClickListener;

    @Bean
    protected TooltipManager tooltipManager;

    /**
     * Set by the first startBinding; it gates later refreshes in startBinding and onResume, the
     * banner restart in onStart, reloads on login and refreshes after a timer session restart.
     */
    private boolean isAlreadyInitialized;

    @Bean
    protected SalesFlowManager salesFlowManager;

    /**
     * Fetched lazily in addTimeInLessonsCallback and dropped to null once the user becomes pro.
     */
    protected LessonTimer lessonTimer;
    /**
     * When true, the next addTimeInLessonsCallback rebinds the pro banner and then clears the
     * flag; a session restart or a timer mismatch sets it again.
     */
    protected boolean needRefreshProBannerForLessonTimer;

    @Bean
    protected WebServerService webServerService;

    @Bean
    protected AnalyticsManager analyticsManager;

    /**
     * Adapter position of the lesson last started or whose details were opened;
     * onDailyLessonCloseEvent reads it to pick the item to update.
     */
    int openedItemPosition;

    /**
     * Counts back-to-back refreshes started by checkTimerCorrectness: the values 0, 1 and 2 each
     * allow one more, so at most three run in a row before the counter goes back to 0.
     */
    private int timerSyncRetryCount;

    /**
     * Blocks a second catalogue launch while one is starting; onResume clears it.
     */
    private boolean openCatalogueInProgress;

    @Override
    public void startBinding() {
        super.startBinding();
        // The first binding fetches the lessons and chooses between the timer path and a plain
        // banner; every later binding only refreshes.
        if (!isAlreadyInitialized) {
            getDailyLessons();
            isAlreadyInitialized = true;
            if (lessonTimerAvailable()) {
                // Setting the flag first makes addTimeInLessonsCallback bind the banner, so the
                // else branch's bind is not needed on this path.
                needRefreshProBannerForLessonTimer = true;
                addTimeInLessonsCallback();
            } else {
                proBanner.bind(getXActivity(), salesFlowManager.hasProBanner() ?
                        ProBannerView.VisibilityState.VISIBLE : ProBannerView.VisibilityState.NOT_VISIBLE);
            }
        } else {
            // true only when a timer already exists, which forces an adapter rebuild even if the
            // first lesson is unchanged.
            refreshDailyLessons(lessonTimerAvailable() && lessonTimer != null);
        }
    }

    @AfterViews
    protected void init() {
        simplePopupHelper = new SimplePopupHelper();

        expressionLearnerButton.bind(LibraryButtonView.Type.EXPRESSION_LEARNER, null, this::onExpressionLearnerClick);

        teachBotButton.bind(LibraryButtonView.Type.TEACH_BOT, null, this::onChatBotClick);

        grammarButton.bind(LibraryButtonView.Type.GRAMMAR, null, this::onGrammarClick);


        remainingTimeUntilBlockContainer.setOnClickListener(this::onTimerClick);

        // The anonymous subclass routes the adapter's next-page request to fetchPage, which
        // appends results through addItems.
        adapter = new DailyLessonCardAdapter(new CardStyleHolder(R.drawable.base_rounded_card_frame, R.drawable.red_circle_badge)) {
            @Override
            public void addNewItems(int nextPage) {
                fetchPage(nextPage);
            }
        };
        dailyLessonItemClickListener = this::onDailyLessonAction;
        adapter.setClickListener(dailyLessonItemClickListener);
        // Placeholders go in before the adapter is attached, so the list shows them until the
        // first response rebuilds it.
        setupShimmerSkeleton();
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        weeklyLessonRecycleView.setLayoutManager(llm);
        weeklyLessonRecycleView.setHasFixedSize(true);
        // With no item animator, the full-list rebuilds happen without change animations.
        weeklyLessonRecycleView.setItemAnimator(null);
        // RecyclerView refuses to change stable-id mode once the adapter has observers, so this
        // must come before setAdapter.
        adapter.setHasStableIds(true);
        weeklyLessonRecycleView.setAdapter(adapter);

        // A one-shot layout listener: it runs on the first layout pass, when the notch size can be
        // read, and then removes itself.
        notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */
            @Override
            public void onGlobalLayout() {
                if (notchContainer != null) {
                    notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Only on notched devices is the spacer sized and tied to the banner, so it
                    // collapses while the banner is shown and reopens when it hides.
                    if (UiUtils.hasNotch(getXActivity())) {
                        notchContainer.getLayoutParams().height = UiUtils.getNotchHeight(getXActivity());
                        notchContainer.requestLayout();
                        proBanner.setProBannerVisibilityListener(visible -> updateNotchVisibility(visible));
                    }
                }
            }
        });
    }

    /**
     * Inverts the banner state: a visible banner hides the notch spacer. The isAdded check keeps
     * it from animating against a detached activity.
     */
    public void updateNotchVisibility(boolean visible) {
        if (isAdded()) {
            setNotchContainerVisibility(!visible);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDetach, so events can arrive while views are absent;
        // the handlers check views or isAdded for that reason.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dailyLessonItemClickListener != null) {
            dailyLessonItemClickListener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ServiceBus.unregister(this);
    }

    /**
     * Makes the next onResume skip its refresh; onResume clears the flag again, so exactly one
     * refresh is skipped.
     */
    @Subscribe
    public void onPurchaseFlowStartedEvent(PurchaseFlowEvent event) {
        if (event != null) {
            purchaseFlowStarted = true;
        }
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        if (isAdded()) {
            if (event.isUserPro()) {
                // updateDailyLessonAdapter appends the special card after the lessons, so only the
                // last item is checked.
                if (adapter.getItem(adapter.size() - 1).getCardType() != null) {
                    if (adapter.getItem(adapter.size() - 1).getCardType().equals(LessonCardView.CardType.SPECIAL_CARD)) {
                        adapter.remove(adapter.size() - 1);
                        adapter.notifyDataSetChanged();
                    }
                }
                refreshDailyLessons(true);
            }
            proBanner.bind(getXActivity(), ProBannerView.VisibilityState.NOT_VISIBLE);
        }
        // Runs even when the fragment is not added, stopping the restart watch and releasing the
        // timer.
        if (remainingTimeUntilBlockContainer != null && remainingTimeUntilBlockContainer.getVisibility() == View.VISIBLE) {
            hideRemainingTimeUntilBlockContainer();
            if (lessonTimer != null) {
                lessonTimer.stopLookingForRestartTimer();
            }
            lessonTimer = null;
        }
    }

    @Background
    protected void getDailyLessons() {
        webServerService.getWeeklyLessons(0, new Callback<DailyLessonsDTO>() {
            @Override
            public void success(DailyLessonsDTO dailyLessonsDTO, Response response) {
                setDailyLessonContainerVisibility(dailyLessonsDTO);
                updateDailyLessonAdapter(dailyLessonsDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    // The dialog text is the cause's toString, or an empty message when there is
                    // no cause.
                    String errorString = "";
                    if (error != null && error.getCause() != null) {
                        errorString = error.getCause().toString();
                    }
                    getXActivity().handleError(new DialogMessage(errorString, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                getDailyLessons();
                            }
                        }
                    }));
                }
            }
        });
    }

    @Background
    public void refreshDailyLessons(boolean isTimerDataNeeded) {
        // The tooltip check happens before the request; when the tutorial card is due it sits at
        // index 0, so the first real lesson is at index 1.
        boolean showTutorialCard = shouldTooltipShow();
        int positionToContinue = showTutorialCard ? 1 : 0;
        webServerService.getWeeklyLessons(0, new Callback<DailyLessonsDTO>() {
            @Override
            public void success(DailyLessonsDTO dailyLessonsDTO, Response response) {
                if (isAdded()) {
                    setDailyLessonContainerVisibility(dailyLessonsDTO);

                    if (dailyLessonsDTO != null && dailyLessonsDTO.getLessons() != null && dailyLessonsDTO.getLessons().size() > 0) {
                        // Needs at least positionToContinue + 1 items. Example: adapter [tutorial,
                        // lesson 42, ...] and a response whose first lesson is 42 with
                        // isTimerDataNeeded false leaves the list as it is; a first lesson of 43
                        // rebuilds it.
                        if (adapter != null && adapter.size() >= positionToContinue + 1 && adapter.getItem(positionToContinue) != null) {
                            if (dailyLessonsDTO.getLessons().get(0).getId() != adapter.getItem(positionToContinue).getId() || isTimerDataNeeded) {
                                updateDailyLessonAdapter(dailyLessonsDTO);
                            }
                        }
                    }
                    // For timed users the timer callback is hooked again, and one second later the
                    // lesson states are checked against the timer.
                    if (lessonTimerAvailable()) {
                        addTimeInLessonsCallback();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    checkTimerCorrectness(dailyLessonsDTO);
                                }
                            }
                        }, 1000L);
                    } else if (hasTimeInLessonsLimit()) {
                        if (remainingTimeUntilBlockContainer != null && remainingTimeUntilBlockContainer.getVisibility() != View.GONE) {
                            hideRemainingTimeUntilBlockContainer();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    String errorString = "";
                    if (error != null && error.getCause() != null) {
                        errorString = error.getCause().toString();
                    }
                    getXActivity().handleError(new DialogMessage(errorString, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                // A retry never forces timer data; it rebuilds only if the first
                                // lesson changed.
                                refreshDailyLessons(false);
                            }
                        }
                    }));
                }
            }
        });
    }

    /**
     * True only with a time limit, a current user, and that user not pro.
     */
    private boolean lessonTimerAvailable() {
        return hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    private void setDailyLessonContainerVisibility(DailyLessonsDTO dailyLessonsDTO) {
        // A non-null lesson list, even an empty one, shows the section title, the list and the
        // catalogue button; a null DTO or list hides all three.
        if (dailyLessonsDTO != null && dailyLessonsDTO.getLessons() != null) {
            fullCatalogueButton.setVisibility(View.VISIBLE);
            weeklyLessonsSectionTitle.setVisibility(View.VISIBLE);
            weeklyLessonRecycleView.setVisibility(View.VISIBLE);
        } else {
            fullCatalogueButton.setVisibility(View.GONE);
            weeklyLessonsSectionTitle.setVisibility(View.GONE);
            weeklyLessonRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * If the timer still reports time left but the first lesson is not AVAILABLE, the two
     * disagree, so it sets the banner flag and refreshes with timer data. Trace: counts 0, 1 and 2
     * each trigger a refresh; at 3 the guard fails and the count resets.
     */
    void checkTimerCorrectness(DailyLessonsDTO dailyLessonsDTO) {
        if (lessonTimerAvailable()) {
            if (adapter != null && timerSyncRetryCount <= 2 && lessonTimer != null && lessonTimer.hasTimeToSolveLessons()) {
                if (dailyLessonsDTO != null && dailyLessonsDTO.getLessons() != null && dailyLessonsDTO.getLessons().size() > 0 && dailyLessonsDTO.getLessons().get(0) != null && dailyLessonsDTO.getLessons().get(0).getSubscriptionState() != null) {
                    if (dailyLessonsDTO.getLessons().get(0).getSubscriptionState() != SubscriptionState.AVAILABLE) {
                        timerSyncRetryCount++;
                        needRefreshProBannerForLessonTimer = true;
                        refreshDailyLessons(true);
                        return;
                    }
                }
            }
            // Reached when the states agree, when the guard fails, or when retries are used up;
            // each case resets the counter for the next mismatch.
            timerSyncRetryCount = 0;
        }
    }

    @UiThread
    protected void updateDailyLessonAdapter(DailyLessonsDTO dailyLessonDTO) {
        // Rebuild order: tutorial card if due, the lessons, then the special card for non-pro
        // users. Example: five lessons, tooltip due, non-pro user gives seven items, plus the
        // loading footer if another page exists.
        if (dailyLessonDTO != null && dailyLessonDTO.getLessons() != null) {
            adapter.clear();
            if (shouldTooltipShow()) {
                adapter.add(new LessonDTO(LessonCardView.CardType.TUTORIAL_CARD));
            }
            adapter.addAll(dailyLessonDTO.getLessons());
            if (showSpecialCard()) {
                LessonDTO _9thSpecialItem = new LessonDTO(LessonCardView.CardType.SPECIAL_CARD);
                adapter.add(_9thSpecialItem);
            }
            adapter.notifyDataSetChanged();
            adapter.setIsNewItems(true);
            // A next value that is null or empty means there are no more pages, so no loading
            // footer is added.
            if (dailyLessonDTO.getNext() != null && !dailyLessonDTO.getNext().equals("")) {
                adapter.showLoading();
            }
        }
    }

    private boolean shouldTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.DAILY_LESSON);
    }

    private boolean showSpecialCard() {
        return !salesFlowManager.isUserPro();
    }

    /**
     * Always three placeholders; when the tooltip is due the first one is the tutorial card
     * instead of a skeleton.
     */
    protected void setupShimmerSkeleton() {
        if (shouldTooltipShow()) {
            adapter.add(new LessonDTO(LessonCardView.CardType.TUTORIAL_CARD));
        } else {
            adapter.add(new LessonDTO(true));
        }
        adapter.add(new LessonDTO(true));
        adapter.add(new LessonDTO(true));
    }

    @UiThread
    protected void addTimeInLessonsCallback() {
        if (isAdded()) {
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(getContext());
            }
            // The flag is cleared only when a banner is actually bound; otherwise it stays set for
            // a later call.
            if (needRefreshProBannerForLessonTimer && salesFlowManager.hasProBanner()) {
                proBanner.bind(getXActivity(), salesFlowManager.hasProBanner() ?
                        ProBannerView.VisibilityState.VISIBLE : ProBannerView.VisibilityState.NOT_VISIBLE);
                needRefreshProBannerForLessonTimer = false;
            }

            LessonTimer.LessonTimerCallback lessonTimerCallback = new LessonTimer.LessonTimerCallback() {
                @Override
                public void provideInitialAvailableTime(String formattedTime) {
                    if (remainingTimeUntilBlock != null) {
                        remainingTimeUntilBlock.setText(formattedTime);
                        if (remainingTimeUntilBlock.getVisibility() != View.VISIBLE) {
                            remainingTimeUntilBlock.setVisibility(View.VISIBLE);
                            timerProgressBar.setVisibility(View.GONE);
                            AnimationHelper.alphaFadeInAnimation(remainingTimeUntilBlock, 200);
                        }
                    }
                }

                @Override
                public void onAvailableTimeTick(String timeString) {

                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String timeString) {
                    if (proBanner != null) {
                        if (!proBanner.isBoundAsLessonLimitTimer()) {
                            proBanner.startLessonTimerInAnim();
                        }
                        proBanner.setRemainingTimeUntilSessionRestart(timeString);
                    }
                }

                @Override
                public void onSessionRestarted() {
                    if (!isAdded()) {
                        return;
                    }

                    if (proBanner != null) {
                        if (proBanner.isBoundAsLessonLimitTimer()) {
                            needRefreshProBannerForLessonTimer = true;
                            Log.d("XTIMER->", "onSessionRestarted: called");
                            proBanner.startLessonTimerOutAnim();
                        }
                        if (isAlreadyInitialized) {
                            refreshDailyLessons(true);
                        }
                    }
                }
            };

            // Filled right away so the countdown shows before the timer's first callback.
            remainingTimeUntilBlock.setText(lessonTimer.getFormattedAvailableTime());
            if (remainingTimeUntilBlock.getVisibility() != View.VISIBLE) {
                remainingTimeUntilBlock.setVisibility(View.VISIBLE);
                timerProgressBar.setVisibility(View.GONE);
                AnimationHelper.alphaFadeInAnimation(remainingTimeUntilBlock, 200);
            }
            remainingTimeUntilBlockContainer.setVisibility(View.VISIBLE);

            // The "skills" tag matches the one sent with TimerClickEvent in onTimerClick.
            lessonTimer.addLessonTimerCallback(lessonTimerCallback, "skills");
        }
    }

    /**
     * Each button handler logs analytics, starts its activity and disables all three buttons;
     * onResume and onStart make them clickable again.
     */
    public void onExpressionLearnerClick(View view) {
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.START_WORD_LEARNER);
        ExpressionLearnerActivity_.intent(getContext()).start();
        setButtonsClickable(false);
    }

    public void onChatBotClick(View view) {
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.START_SPEAK_BOT);
        // The current island is passed as the level for the chat bot list, and likewise for
        // grammar below.
        ChatBotListActivity_.intent(getContext())
                .level(app.getCurrentIsland())
                .start();
        setButtonsClickable(false);
    }

    public void onGrammarClick(View view) {
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.START_GRAMMAR);
        GrammarActivity_.intent(getContext())
                .level(app.getCurrentIsland())
                .start();
        setButtonsClickable(false);
    }

    public void onTimerClick(View view) {
        if (isAdded()) {
            ServiceBus.triggerEvent(new TimerClickEvent(TimerClickEvent.Place.ISLAND, "skills"));
        }
    }

    public void onDailyLessonAction(View v, int pos, DailyLessonBasicCardView.ClickAction action) {
        LessonDTO clickedItem = adapter.getItem(pos);
        switch (action) {
            case OPEN_LESSON:
                // Only real lessons start: tutorial cards, skeleton placeholders and items with id
                // 0 are ignored.
                if (clickedItem != null && !clickedItem.getCardType().equals(LessonCardView.CardType.TUTORIAL_CARD) && !clickedItem.isSkeleton() && clickedItem.getId() != 0) {
                    LessonManager.LessonCallback lessonCallback = new LessonManager.LessonCallback() {

                        @Override
                        public void onLessonLocked() {
                            if (!salesFlowManager.isUserPro()) {
                                showProPopUp();
                            }
                        }

                        @Override
                        public void onLessonStarted() {
                            openedItemPosition = pos;
                            // findViewByPosition returns null for an item that is not laid out,
                            // and instanceof is false for null, so only a visible card has its
                            // badge removed.
                            if (weeklyLessonRecycleView.getLayoutManager().findViewByPosition(pos) instanceof DailyLessonBasicCardView) {
                                DailyLessonBasicCardView dailyLessonView = (DailyLessonBasicCardView) weeklyLessonRecycleView.getLayoutManager().findViewByPosition(pos);
                                dailyLessonView.removeBadge();
                            }
                        }
                    };

                    // Request code 12341 is the value onDailyLessonCloseEvent checks and the one
                    // passed as parentRequestCode for details.
                    lessonManager.startLesson(getContext(), clickedItem, 12341, lessonCallback);
                }
                break;
            case OPEN_PRO_OFFER:
                if (!salesFlowManager.isUserPro()) {
                    showProPopUp();
                }
                break;
            case INFO:
                if (clickedItem != null) {
                    LessonDetailsActivity_.intent(getContext())
                            .lessonId(clickedItem.getId())
                            .lessonType(clickedItem.getLessonType())
                            .lessonName(clickedItem.getName())
                            .lessonCompleted(clickedItem.getBestResult() > 0)
                            .lessonLocked(clickedItem.getSubscriptionState() != null ? clickedItem.getSubscriptionState().equals(SubscriptionState.LOCKED) : true)
                            .parentRequestCode(12341)
                            .start();
                    openedItemPosition = pos;
                }
                break;
            case TUTORIAL_OK:
                // Dismissing the tutorial removes its card at the clicked position and redraws the
                // whole list.
                adapter.remove(pos);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private boolean purchaseFlowStarted;

    /**
     * Resets the buttons, the catalogue spinner and guard, then refreshes unless a purchase flow
     * just began; either way the purchase flag is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetButtons();
        setButtonsClickable(true);
        setCatalogueButtonLoading(false);
        openCatalogueInProgress = false;
        if (isAlreadyInitialized) {
            if (!purchaseFlowStarted) {
                refreshDailyLessons(lessonTimerAvailable() && lessonTimer != null);
            }
            purchaseFlowStarted = false;
        }
    }

    @Override
    public void onStart() {
        // The buttons are reset before super.onStart; the banner restarts only after the first
        // binding has bound it.
        resetButtons();
        setButtonsClickable(true);
        if (isAlreadyInitialized) {
            if (proBanner != null) {
                proBanner.restart(getXActivity());
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The banner is paused only while the sales flow says it is shown.
        if (proBanner != null && salesFlowManager.hasProBanner()) {
            proBanner.pause();
        }
        super.onStop();
    }

    private void resetButtons() {
        if (expressionLearnerButton != null && teachBotButton != null && grammarButton != null) {
            expressionLearnerButton.hideProgress();
            teachBotButton.hideProgress();
            grammarButton.hideProgress();
        }
    }

    private void setButtonsClickable(boolean clickable) {
        if (expressionLearnerButton != null && teachBotButton != null && grammarButton != null) {
            expressionLearnerButton.setButtonClickable(clickable);
            teachBotButton.setButtonClickable(clickable);
            grammarButton.setButtonClickable(clickable);
        }
    }

    /**
     * Badge updates apply to the expression learner button only.
     */
    private void updateBadges(BadgeInfo badgeInfo) {
        expressionLearnerButton.updateBadge(badgeInfo);
    }

    @Background
    void reFetchLesson(final int lessonId) {
        webServerService.getLessonInfo(lessonId, new Callback<LessonInfoDTO>() {
            @Override
            public void success(LessonInfoDTO lessonInfoDTO, Response response) {
                LessonDTO oldLesson = adapter.getItem(openedItemPosition);
                adapter.refresh(openedItemPosition, updateLessonWithResult(oldLesson, lessonInfoDTO.getBestResult()));
                adapter.notifyItemChanged(openedItemPosition);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    String errorString = "";
                    if (error != null && error.getCause() != null) {
                        errorString = error.getCause().toString();
                    }
                    getXActivity().handleError(new DialogMessage(errorString, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                reFetchLesson(lessonId);
                            }
                        }
                    }));
                }
            }
        });
    }

    /**
     * Changes the given DTO and returns that same object, so the adapter refresh gets back the
     * instance it already holds.
     */
    final LessonDTO updateLessonWithResult(LessonDTO lesson, int result) {
        lesson.setBestResult(result);
        return lesson;
    }

    private void removeBadge(int pos) {
        // Does nothing for a lesson already marked seen; otherwise it marks it seen and refreshes
        // that position.
        if (!adapter.getItem(pos).seenBefore()) {
            LessonDTO lesson = adapter.getItem(pos);
            lesson.setSeenBefore(true);
            adapter.refresh(pos, adapter.getItem(pos));
        }
    }

    @Subscribe
    public void onDailyLessonCloseEvent(final DailyLessonCloseEvent event) {
        // A successful close re-fetches the lesson to show its new best result; any other result
        // only clears its new badge.
        if (12341 == event.getRequestCode()) {
            if (event.getResultCode().equals(DailyLessonCloseEvent.ResultCode.SUCCESS)) {
                reFetchLesson(adapter.getItem(openedItemPosition).getId());
            } else {
                removeBadge(openedItemPosition);
            }
        }
    }

    @UiThread
    protected void hideRemainingTimeUntilBlockContainer() {
        if (isAdded()) {
            remainingTimeUntilBlockContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lessonTimerAvailable()) {
            if (lessonTimer != null) {
                setRemainingTimerUntilBlockLoading(true);
            }
        }
    }

    public void showTimerProgress() {
        if (remainingTimeUntilBlock != null) {
            remainingTimeUntilBlock.setVisibility(View.INVISIBLE);
            timerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches end with the text hidden and the spinner shown: true does it after 300 ms
     * through showTimerProgress, false at once.
     */
    public void setRemainingTimerUntilBlockLoading(boolean loading) {
        if (remainingTimeUntilBlockContainer != null) {
            if (loading) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTimerProgress();
                    }
                }, 300);
            } else {
                remainingTimeUntilBlock.setVisibility(View.INVISIBLE);
                timerProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onShowProBannerEvent(ShowProBannerEvent event) {
        // Rebinds the banner to match the current sales state; nothing happens while the banner
        // view is null.
        if (proBanner != null) {
            if (salesFlowManager.hasProBanner()) {
                proBanner.bind(getXActivity(), ProBannerView.VisibilityState.VISIBLE);
            } else {
                proBanner.bind(getXActivity(), ProBannerView.VisibilityState.NOT_VISIBLE);
            }
        }
    }

    @Subscribe
    public void onUpdateExpressionLearnerButtonBadgeEvent(UpdateExpressionLearnerButtonBadgeEvent event) {
        if (event != null && event.getBadgeInfo() != null) {
            updateBadges(event.getBadgeInfo());
        }
    }

    @Click(R.id.fullCatalogueButton)
    protected void fullCatalogueClick() {
        // A second tap before onResume does nothing; the spinner replaces the icon and text
        // meanwhile.
        if (!openCatalogueInProgress) {
            openCatalogueInProgress = true;
            setCatalogueButtonLoading(true);
            analyticsManager.trackEvent(AnalyticsManager.CTAEvent.START_CATALOG);
            LessonCatalogueActivity_.intent(getContext()).start();
        }
    }

    /**
     * true shows the spinner and hides the label and icon; false does the reverse.
     */
    private void setCatalogueButtonLoading(boolean states) {
        fullCatalogueText.setVisibility(states ? View.GONE : View.VISIBLE);
        fullCatalogueIcon.setVisibility(states ? View.GONE : View.VISIBLE);
        fullCatalogueLoading.setVisibility(states ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null when the host activity is not a BaseIslandActivity.
     */
    public BaseIslandActivity getBaseIslandActivity() {
        if (getActivity() instanceof BaseIslandActivity) {
            return (BaseIslandActivity) getActivity();
        }
        return null;
    }

    private void setNotchContainerVisibility(boolean visible) {
        if (notchContainer != null) {
            // Animates the spacer height between 0 and the notch height over 300 ms: from 0 up
            // when showing, down to 0 when hiding.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(visible ? 0 : UiUtils.getNotchHeight(getXActivity()), visible ? UiUtils.getNotchHeight(getXActivity()) : 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyNotchHeight(animation);
                }
            });
            // When the animation ends, the button container is laid out again to settle at the
            // final spacer height.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (buttonContainer != null) {
                        buttonContainer.requestLayout();
                    }
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }
    }

    /**
     * Writes each animated value into the spacer's layout params; the caller's end listener
     * handles the final layout pass.
     */
    public void applyNotchHeight(ValueAnimator valueAnimator) {
        if (notchContainer != null) {
            notchContainer.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
        }
    }

    protected void addItems(DailyLessonsDTO dto) {
        // A null or empty lesson list is ignored. Each paged item is appended before the loading
        // footer is shown again.
        if (dto != null && dto.getLessons() != null && dto.getLessons().size() != 0) {
            // The footer is hidden first so new lessons land before it, then shown again after
            // them.
            if (weeklyLessonRecycleView != null && adapter != null) {
                adapter.hideLoading();
                if (dto.getLessons() != null) {
                    for (final LessonDTO item : dto.getLessons()) {
                        adapter.add(item);
                        adapter.notifyItemInserted(adapter.size());
                    }
                    adapter.showLoading();
                }
                // Clears the adapter's in-progress flag and keeps paging on only while next is
                // non-empty; a null or empty next stops further page requests.
                adapter.setNewDataInProgress(false);
                adapter.setIsNewItems(dto.getNext() != null && !dto.getNext().equals(""));
            }
        }
    }

    @Background
    protected void fetchPage(int page) {
        webServerService.getWeeklyLessons(page, new Callback<DailyLessonsDTO>() {

            @Override
            public void success(DailyLessonsDTO dailyLessonDTO, Response response) {
                Log.d(TAG, "fetchPage: has been called");
                addItems(dailyLessonDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Failure", "failure: ");
            }
        });
    }

    @Subscribe
    public void onUserLoggedInEvent(UserLoggedInEvent event) {
        Log.d(TAG, "onUserLoggedInEvent");
        // After login, page zero is loaded again, but only once the first binding has happened.
        if (isAlreadyInitialized) {
            getDailyLessons();
        }
    }

    final void showProPopUp() {
        // The pro popup appears only when the host activity provides a shop; otherwise nothing is
        // shown.
        if (getActivity() instanceof ShopProvider) {
            ((ShopProvider) getActivity()).getShop().showProPopup(getXActivity(), ProPopUpFactory.Type.CATALOGUE_PRO);
        }
    }

}
