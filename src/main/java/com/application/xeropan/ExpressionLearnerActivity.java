/*
 * Runs the expression learner screen. It loads expression counts and categories from the web
 * server in the background, then fills the counters, the bar chart and a three-column category
 * grid. From this screen the user opens a details fragment for active, passive, favourite or
 * category practice, or starts a passive test that opens ContentActivity. Each refresh follows one
 * path: refreshScreen resets the views and disables the buttons, fetchData requests the data off
 * the UI thread, and notifyUi fills the views on the UI thread, after which categories can be
 * opened. A refresh runs on resume (unless the user is returning from the info overlay), when the
 * back stack empties, on a pro subscription event and when the lesson timer session restarts. For
 * users who are not pro, favourites, locked categories and practice with no time left on the
 * lesson timer lead to pro popups instead.
 */
package com.application.xeropan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.adapters.ExpressionCategoryRecyclerAdapter;
import com.application.xeropan.adapters.ExpressionCategoryRecyclerAdapter_;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.fragments.ExpressionLearnerDetailsFragment;
import com.application.xeropan.fragments.ExpressionLearnerDetailsFragment_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.dto.ExpressionLearnerDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.ExpressionGroup;
import com.application.xeropan.models.enums.ExpressionLearnerTab;
import com.application.xeropan.models.enums.ExpressionLearnerType;
import com.application.xeropan.models.enums.ExpressionType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.ExpressionBarChart;
import com.application.xeropan.views.ExpressionCategoryListItemView;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.SubscriptionStateTag;
import com.application.xeropan.views.UxMainButtonView;
import com.application.xeropan.views.WhiteButtonWhitShadowView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_expression_learner)
public class ExpressionLearnerActivity extends XActivity {

    /**
     * Min number of available expression needed for practice
     */
    public static final int MIN_REQUIRED_EXPRESSIONS_TO_PRACTICE = 1;

    /**
     * Activity requests
     */
    public static final int RESOLVE_LESSON = 2000;
    /**
     * Request code for the info overlay; its result sets needToRefresh to false, so the onResume
     * that follows skips one reload.
     */
    public static final int INFO_DIALOG = 2001;


    @ViewById
    RecyclerView categoryRecyclerView;
    @ViewById
    RelativeLayout root;
    @Bean
    LessonManager lessonManager;
    @ViewById
    UxMainButtonView startPracticeButton;
    @ViewById
    WhiteButtonWhitShadowView favoriteExpressionsButton;
    @ViewById
    FrameLayout tooltipContainer;
    @FragmentById
    TitleBar titleBar;
    @ViewById
    ExpressionBarChart expressionBarChart;
    @ViewById
    TextView activeExpressionCounter, passiveExpressionCounter, expressionMaxCounter;
    @ViewById
    CircularProgressView activeProgressBar, passiveProgressBar;
    @ViewById
    SubscriptionStateTag subscriptionTag;
    @ViewById
    FrameLayout notchContainer;
    @ViewById
    LinearLayout statisticalContainer;
    @ViewById
    ObservableScrollView scrollableRoot;
    @ViewById
    FrameLayout expressionLearnerContainer;
    /**
     * Intent extra read by handleInitialScroll, which notifyUi hands to hideXLoading; when true
     * the scroll view jumps to its bottom.
     */
    @Extra
    boolean scrollToCategories = false;
    /**
     * Intent extra read by handleInitialScroll; when true, the category icons pulse shortly after
     * the data is shown.
     */
    @Extra
    boolean pulseCategoryIcons = false;

    @ViewById
    RelativeLayout shopContainer;

    @Bean
    TooltipManager tooltipManager;
    @Bean
    SalesFlowManager salesFlowManager;

    @ViewById
    MaterialRippleLayout activeExpressionsContainer, passiveExpressionsContainer;

    /**
     * Last non-null response passed to notifyUi; it stays null until the first successful fetch,
     * and onPassivePracticeClicked treats null as too few expressions.
     */
    private ExpressionLearnerDTO expressionLearnerDTO;

    private ExpressionCategoryRecyclerAdapter adapter;

    private RecyclerItemClickListener categoryRecyclerViewClickListener;

    private SimplePopupHelper simplePopupHelper;

    private GridLayoutManager layoutManager;


    private static final int SLOW_ANIM_DURATION = 500;
    private static final int FAST_ANIM_DURATION = 200;

    /**
     * One-shot skip flag: onActivityResult for INFO_DIALOG clears it, then the next onResume sees
     * false, skips refreshScreen and sets it back to true.
     */
    private boolean needToRefresh = true;

    /**
     * False until the first notifyUi with data; before that, refreshScreen locks scrolling and
     * categories are added with the fade animation.
     */
    private boolean initialized;

    /**
     * Guards category taps: cleared by refreshScreen and by each accepted tap, and set again when
     * categories arrive or when a pro popup is shown instead of the details.
     */
    private boolean categoryCanBeOpen;

    /**
     * Puts the header back into its loading state (counters hidden, spinners shown). It needs
     * adapter and layoutManager, so it must not run before init has created them.
     */
    private void resetValues() {
        activeExpressionCounter.setVisibility(View.INVISIBLE);
        passiveExpressionCounter.setVisibility(View.INVISIBLE);
        expressionMaxCounter.setVisibility(View.INVISIBLE);
        activeProgressBar.setVisibility(View.VISIBLE);
        passiveProgressBar.setVisibility(View.VISIBLE);
        expressionBarChart.reset();
        startPracticeButton.resetButton();
        favoriteExpressionsButton.setBadge(false);
        subscriptionTag.setVisibility(View.GONE);
        adapter.prepareViewHoldersToRefresh(layoutManager);
    }

    /**
     * Disabled for the whole fetch, so nothing can be opened from half-loaded counts; notifyUi and
     * startFetchOnUI enable them again.
     */
    private void setButtonsEnabled(boolean enabled) {
        activeExpressionsContainer.setEnabled(enabled);
        passiveExpressionsContainer.setEnabled(enabled);
        favoriteExpressionsButton.setEnabled(enabled);
        startPracticeButton.setEnabled(enabled);
    }

    private boolean shouldTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.EXPRESSION_LEARNER);
    }

    // refreshes the screen when the lesson timer session restarts
    private void startLookingForAvailableTime() {
        // Of the four timer callbacks only onSessionRestarted acts; the tick callbacks are empty
        // because the screen shows no countdown.
        if (!isFinishing()) {
            LessonTimer.LessonTimerCallback timerCallback = new LessonTimer.LessonTimerCallback() {
                @Override
                public void onAvailableTimeTick(String availableTime) {
                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String remainingTime) {
                }

                @Override
                public void onSessionRestarted() {
                    if (!isFinishing()) {
                        // The refresh waits FAST_ANIM_DURATION (200 ms), and isFinishing is
                        // checked again because the activity may close within that delay.
                        new Handler().postDelayed(() -> {
                            if (!isFinishing()) {
                                refreshScreen();
                            }
                        }, FAST_ANIM_DURATION);
                    }
                }

                @Override
                public void provideInitialAvailableTime(String availableTime) {
                }
            };
            // Watching stops in onPause and onProSubscriptionEvent, and onResume starts it again.
            lessonTimer.startLookingForRestartTimer(timerCallback, "expression_learner");
        }
    }

    /**
     * Resets the button; when cancellable is false it then puts the button back in its disabled
     * style.
     */
    public static void resetButtonState(UxMainButtonView button, boolean cancellable) {
        button.resetButton();
        if (!cancellable)
            button.setDisabledStyle();
    }

    /**
     * Next-button handler of the not-enough-expressions dialog: resets the button, closes every
     * dialog that simplePopupHelper shows, and keeps the disabled style when the popup is not
     * cancellable.
     */
    public void resetButtonAndClosePopups(UxMainButtonView uxMainButtonView, boolean cancellable, List dialogs) {
        uxMainButtonView.resetButton();
        simplePopupHelper.closeDialogs();
        if (!cancellable)
            uxMainButtonView.setDisabledStyle();
    }

    /**
     * Opens the shared active/passive details on the active tab; the passive button opens the same
     * fragment on the other tab.
     */
    @Click(R.id.activeExpressionsButton)
    protected void activeExpressionsButtonClicked() {
        createExpressionLearnerDetailsFragment(ExpressionLearnerType.ACTIVE_AND_PASSIVE_EXPRESSIONS,
                ExpressionLearnerTab.ACTIVE_WORDS, null, getResources().
                        getString(R.string.Ux_Expression_Learner_Practice_Expressions_Title));
    }


    /**
     * Builds the details fragment from its arguments and pushes it onto the back stack. The
     * analytics label is String.valueOf(categoryId), so category 7 sends "7" and a null id sends
     * "null". Analytics errors are caught and printed so they cannot stop the navigation that has
     * already happened.
     */
    protected void createExpressionLearnerDetailsFragment(ExpressionLearnerType type, ExpressionLearnerTab selectedTab, Integer categoryId, String title) {
        ExpressionLearnerDetailsFragment fragment = ExpressionLearnerDetailsFragment_.builder().tabType(type).selectedTab(selectedTab).categoryId(categoryId).title(title).build();
        showFragment(fragment);
        try {
            AnalyticsManager_.getInstance_(this).trackEvent(
                    AnalyticsManager.CTAEvent.WORD_BUILDER_CATEGORY.setLabel(String.valueOf(categoryId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every back-stack change but acts only when the count is 0, that is after the last
     * details fragment is popped; it restores the main title and shadow and then reloads the data.
     */
    public void restoreTitleBar() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            titleBar.setShadowInvisible(false);
            titleBar.setTitle(getResources().getString(R.string.expressionLearnerTitle));
            refreshScreen();
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Opens the info overlay with message code 2. Its level is the current user's active plus
     * passive expression count, so 12 active and 30 passive give 42. The result comes back under
     * INFO_DIALOG.
     */
    public void openOverlayActivity(View view) {
        OverlayActivity_.intent(ExpressionLearnerActivity.this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .messageCode(2)
                .level(app.getCurrentUser()
                        .getActiveExpressionsCount() + app.getCurrentUser().getPassiveExpressionsCount())
                .startForResult(INFO_DIALOG);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Fades in the counters after notifyUi has filled them; the maximum counter and the
     * subscription tag fade slowly (500 ms), and the active and passive counters fade fast (200
     * ms).
     */
    public void animateCounters() {
        AnimationHelper.alphaFadeInAnimation(expressionMaxCounter, SLOW_ANIM_DURATION);
        AnimationHelper.alphaFadeInAnimation(activeExpressionCounter, FAST_ANIM_DURATION);
        AnimationHelper.alphaFadeInAnimation(passiveExpressionCounter, FAST_ANIM_DURATION);

        boolean hasLimitedTime = false;

        /* lessonTimerAvailable method checks if 'hasTimeInLessonsLimit && user!=null && !user.isPro()'.
        If that check goes through, then we also check if there is still time left.
        The subscription tag is shown only for non pro users without time left. */
        if (lessonTimerAvailable() && lessonTimer != null && lessonTimer.hasTimeToSolveLessons()) {
            hasLimitedTime = true;
        }

        // The tag shows for any user without pro payment status who has no timer time to use. A
        // non-pro user with time left has hasLimitedTime true and no tag, and a non-pro user
        // without the timer feature gets the tag.
        if (!app.getCurrentUser().getState().getPayment().isProStatus() && !hasLimitedTime) {
            AnimationHelper.alphaFadeInAnimation(subscriptionTag, SLOW_ANIM_DURATION);
        }

        // Scrolling is unlocked here because refreshScreen locks it before the first load.
        scrollableRoot.setScrollingEnabled(true);
    }

    /**
     * A user who is not pro reaches favourites only when the lesson timer applies and still has
     * time left; without the timer feature, or with no timer or no time, the favourites pro popup
     * shows and the method returns.
     */
    public void onFavouritesPracticeClicked(View view) {
        try {
            AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.WORD_BUILDER_PRACTICE_FAVOURITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!salesFlowManager.isUserPro()) {
            if (!lessonTimerAvailable()) {
                initAndShowProPopup(ProPopUpFactory.Type.FAVOURITES_PRO, shopContainer);
                return;
            } else if (lessonTimer == null || !lessonTimer.hasTimeToSolveLessons()) {
                initAndShowProPopup(ProPopUpFactory.Type.FAVOURITES_PRO, shopContainer);
                return;
            }
        }
        createExpressionLearnerDetailsFragment(ExpressionLearnerType.FAVOURITE_EXPRESSIONS, ExpressionLearnerTab.UNKNOWN_WORDS, null, getResources().
                getString(R.string.Ux_Expression_Learner_Practice_Favourites_Expressions_Title));
    }

    public void handleInitialScroll() {
        if (scrollToCategories) {
            swipeDownToCategories();
        }
        if (pulseCategoryIcons) {
            // Pulsing waits FAST_ANIM_DURATION and then touches only the positions that have a
            // view holder at that moment.
            RunTask.statTask(FAST_ANIM_DURATION, this::pulseIcons);
        }
    }

    /**
     * Starts a passive test when at least MIN_REQUIRED_EXPRESSIONS_TO_PRACTICE passive expressions
     * exist. With 0 passives, or before any data, the not-enough popup shows. With 5 passives and
     * a lesson timer that is out of time, the timer pro popup shows and the button resets.
     * Otherwise the test request starts.
     */
    public void onPassivePracticeClicked(View view) {
        try {
            AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.WORD_BUILDER_PRACTICE_PASSIVE);
        } catch (Exception e) {

        }
        if (expressionLearnerDTO != null && expressionLearnerDTO.getPassiveExpressionCount() >= MIN_REQUIRED_EXPRESSIONS_TO_PRACTICE) {
            if (lessonTimerAvailable() &&
                    lessonTimer != null &&
                    !lessonTimer.hasTimeToSolveLessons()) {
                initAndShowProPopup(ProPopUpFactory.Type.TIMER_PRO, shopContainer);
                startPracticeButton.resetButton();
            } else {
                startPassiveExpressionLerner();
            }
        } else {
            // The type passed is not FAVOURITE_EXPRESSIONS, so the popup shows the general
            // not-enough message and stays cancellable.
            showNotEnoughExpressionPopUp(startPracticeButton, ExpressionLearnerType.ACTIVE_AND_PASSIVE_EXPRESSIONS, true);
        }
    }

    /**
     * Runs off the UI thread; success goes to notifyUi on the UI thread. On failure the dialog
     * shows the error cause as text, or an empty string when none is present, and its retry calls
     * startFetchOnUI while the activity is still open.
     */
    @Background
    void fetchData() {
        webServerService.getExpressionCategories(new Callback<ExpressionLearnerDTO>() {
            @Override
            public void success(ExpressionLearnerDTO expressionLearnerDTO, Response response) {
                notifyUi(expressionLearnerDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                String cause = "";
                if (error != null && error.getCause() != null) {
                    cause = error.getCause().toString();
                }

                handleError(new DialogMessage(cause, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing())
                            startFetchOnUI();
                    }
                }));
            }

        });
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the skills fade animations.
        overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);
    }

    /**
     * Error path for the passive test request: hides the loader and shows an error dialog whose
     * retry starts the passive test again, not the category fetch.
     */
    @UiThread
    void handleError(RetrofitError error) {
        hideXLoading();
        String cause = "";
        if (error != null && error.getCause() != null) {
            cause = error.getCause().toString();
        }

        handleError(new DialogMessage(cause, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing())
                    startPassiveExpressionLerner();
            }
        }));
    }

    /**
     * With no timer instance this reports true, so time is limited only while a LessonTimer
     * exists.
     */
    public boolean hasTimeToSolveLessons() {
        return lessonTimer != null ? lessonTimer.hasTimeToSolveLessons() : true;
    }

    /**
     * Runs once the views are bound. Counters start hidden with spinners visible, and the grid is
     * given skeleton items so that it has content before the first fetch finishes.
     */
    @AfterViews
    void init() {
        /* Init xActivity elements */
        expressionMaxCounter.setVisibility(View.INVISIBLE);
        activeExpressionCounter.setVisibility(View.GONE);
        passiveExpressionCounter.setVisibility(View.GONE);
        activeProgressBar.setVisibility(View.VISIBLE);
        passiveProgressBar.setVisibility(View.VISIBLE);
        subscriptionTag.setStyleForExpressionLearner();
        // init automatic dialog manager
        simplePopupHelper = new SimplePopupHelper();
        titleBar.withInfoIcon(this, getString(R.string.expressionLearnerTitle), this::openOverlayActivity);

        // One-shot layout listener: it removes itself on the first layout pass, then sizes the
        // notch spacer to the notch height or hides the spacer when the screen has no notch.
        notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the listener is removed it cannot run again, and when the container is null
                // it returns without touching it.
                if (notchContainer != null) notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else return;
                if (UiUtils.hasNotch(ExpressionLearnerActivity.this)) {
                    notchContainer.getLayoutParams().height = UiUtils.getNotchHeight(ExpressionLearnerActivity.this);
                    notchContainer.requestLayout();
                } else {
                    notchContainer.setVisibility(View.GONE);
                }
            }
        });

        categoryRecyclerViewClickListener = new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemTapped(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // The flag is cleared before the fragment opens, so a second tap during the
                // transition is ignored until the next notifyUi sets it again.
                if (view instanceof ExpressionCategoryListItemView && categoryCanBeOpen) {
                    categoryCanBeOpen = false;
                    ExpressionCategoryListItemView itemView = (ExpressionCategoryListItemView) view;
                    // A tile with no model or no subscription state counts as locked: the pro
                    // popup shows and taps are allowed again.
                    if (itemView.getModel() != null && itemView.getModel().getSubscriptionState() != null) {
                        // Pro users open any category, and other users open only categories whose
                        // state is AVAILABLE.
                        if (salesFlowManager.isUserPro() || itemView.getModel().getSubscriptionState().equals(SubscriptionState.AVAILABLE)) {
                            createExpressionLearnerDetailsFragment(ExpressionLearnerType.CATEGORY_EXPRESSIONS, ExpressionLearnerTab.UNKNOWN_WORDS, ((ExpressionCategoryListItemView) view).getModel().getId(), ((ExpressionCategoryListItemView) view).getModel().getName());
                        } else {
                            initAndShowProPopup(ProPopUpFactory.Type.EXPRESSION_CATEGORIES_PRO, shopContainer);
                            categoryCanBeOpen = true;
                        }
                    } else {
                        initAndShowProPopup(ProPopUpFactory.Type.EXPRESSION_CATEGORIES_PRO, shopContainer);
                        categoryCanBeOpen = true;
                    }
                }
            }

            @Override
            public void onItemReleased(View view, int position) {
            }
        });

        categoryRecyclerView.setNestedScrollingEnabled(false);
        categoryRecyclerView.addOnItemTouchListener(categoryRecyclerViewClickListener);
        // The adapter first receives placeholder categories; notifyUi replaces them with the
        // server list.
        adapter = ExpressionCategoryRecyclerAdapter_.getInstance_(this);

        adapter.addAll(ExpressionLearnerDTO.createSkeletonExpressionCategories());
        // Three category tiles per row.
        layoutManager = new GridLayoutManager(this, 3);
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setAdapter(adapter);


        // Both header buttons go through their own bind handlers rather than @Click, since they
        // are custom button views.
        favoriteExpressionsButton.bind(this::onFavouritesPracticeClicked);

        startPracticeButton.bind(this::onPassivePracticeClicked);

        //show tutorial if needed
        if (shouldTooltipShow()) {
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(this, TooltipType.EXPRESSION_LEARNER, tooltipContainer);
        }

        // back stack changes restore the title bar once the details fragment is gone
        getSupportFragmentManager().addOnBackStackChangedListener(this::restoreTitleBar);

    }

    /**
     * True only when the inherited time limit applies and a current user exists who is not pro;
     * the timer branches throughout this class depend on it.
     */
    public boolean lessonTimerAvailable() {
        return super.hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    @UiThread
    void notifyUi(ExpressionLearnerDTO expressionLearnerDTO) {
        // A null response is ignored, which leaves the loading state and the disabled buttons in
        // place.
        if (expressionLearnerDTO != null) {
            this.expressionLearnerDTO = expressionLearnerDTO;
            setButtonsEnabled(true);
            root.setVisibility(View.VISIBLE);
            hideXLoading();

            int actives = expressionLearnerDTO.getActiveExpressionCount();
            int passives = expressionLearnerDTO.getPassiveExpressionCount();
            int maxCount = expressionLearnerDTO.getAllExpressionCount();
            expressionMaxCounter.setText(getResources().getString(R.string.Ux_Expression_Learner_Max_Expressions_Counter, String.valueOf(maxCount)));
            expressionBarChart.bind(expressionLearnerDTO);
            passiveExpressionCounter.setText(String.valueOf(passives));
            activeExpressionCounter.setText(String.valueOf(actives));
            activeProgressBar.setVisibility(View.GONE);
            passiveProgressBar.setVisibility(View.GONE);

            favoriteExpressionsButton.setBadge(expressionLearnerDTO.getFavouriteBadge());
            favoriteExpressionsButton.setFavouriteExpressionsCounter(expressionLearnerDTO.getFavouriteActiveCount(), expressionLearnerDTO.getFavouriteCount());
            // Counters fade in after SLOW_ANIM_DURATION (500 ms) through animateCounters, which
            // also unlocks scrolling.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateCounters();
                }
            }, SLOW_ANIM_DURATION);

            // Categories are replaced only when the list is non-null; otherwise the earlier items
            // stay and categoryCanBeOpen stays false.
            if (expressionLearnerDTO.getCategories() != null) {
                adapter.clear();
                // The fade animation runs only on the first fill, because initialized is set
                // afterwards, at the end of this method.
                adapter.addAllWithFadeAnim(expressionLearnerDTO.getCategories(), !initialized);
                adapter.notifyDataSetChanged();
                categoryCanBeOpen = true;
            }

            // handleInitialScroll is handed to hideXLoading as its callback, so the scroll and
            // pulse requested by the extras follow the loading step.
            hideXLoading(this::handleInitialScroll, false);
            initialized = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so clearing needToRefresh here makes the return
        // from the info overlay skip its reload.
        switch (requestCode) {
            case RESOLVE_LESSON:
                break;
            case INFO_DIALOG:
                needToRefresh = false;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the title bar and recycler listeners and the tooltip views so that they no
        // longer reference this activity.
        titleBar.removeListenerrs();
        categoryRecyclerView.removeOnItemTouchListener(categoryRecyclerViewClickListener);
        categoryRecyclerViewClickListener = null;
        if (tooltipManager != null)             tooltipManager.removeTooltipViews(tooltipContainer);
        hideXLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timer watching pauses with the screen; onResume creates the timer if needed and starts
        // watching again.
        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
        }
    }


    /**
     * Event bus handler: reloads the screen and stops and drops the timer, so later null checks
     * treat the user as unlimited.
     */
    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        refreshScreen();
        if (lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
            lessonTimer = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is skipped for one resume only, and the flag is set back for the next one.
        if (needToRefresh) {
            refreshScreen();
        } else {
            needToRefresh = true;
        }

        if (lessonTimerAvailable()) {
            // The timer is created lazily and only when the time limit applies to this user.
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(this);
            }

            startLookingForAvailableTime();
        }
    }

    @Click(R.id.passiveExpressionsButton)
    protected void passiveExpressionsButtonClicked() {
        createExpressionLearnerDetailsFragment(ExpressionLearnerType.ACTIVE_AND_PASSIVE_EXPRESSIONS,
                ExpressionLearnerTab.PASSIVE_WORDS, null, getResources().
                        getString(R.string.Ux_Expression_Learner_Practice_Expressions_Title));
    }

    public void pulseIcons() {
        if (adapter != null && categoryRecyclerView != null) {
            // Only positions with a bound view holder pulse; each holder's view is cast to
            // ExpressionCategoryListItemView.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = categoryRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    ((ExpressionCategoryListItemView) holder.itemView).pulseIcon();
                }
            }
        }
    }

    /**
     * Blocks category taps, resets the views, locks scrolling before the first load and disables
     * the buttons, all before fetchData starts the background request.
     */
    protected void refreshScreen() {
        categoryCanBeOpen = false;
        resetValues();
        if (!initialized)
            scrollableRoot.setScrollingEnabled(false);
        setButtonsEnabled(false);
        fetchData();
    }

    @UiThread
    void showExpressionLearner(final LessonDTO lesson) {
        hideXLoading();

        // A valid lesson opens ContentActivity under RESOLVE_LESSON. An invalid one shows its
        // error message, or an empty string, and the retry checks the same lesson object again.
        if (lesson.isValid()) {
            ContentActivity_
                    .intent(this)
                    .lesson(lesson)
                    .startForResult(RESOLVE_LESSON);
        } else {
            String cause = "";
            if (lesson.getErrorMessage() != null) {
                cause = lesson.getErrorMessage();
            }

            handleError(new DialogMessage(cause, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (!isFinishing())
                        showExpressionLearner(lesson);
                }
            }));
        }
    }

    /**
     * Replaces the container contents and adds the change to the back stack, so Back pops it and
     * restoreTitleBar runs. commitAllowingStateLoss lets the commit run even after the activity
     * state has been saved.
     */
    protected void showFragment(Fragment fragment) {
        if (fragment != null && expressionLearnerContainer != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment fades in on enter and fades out when popped; the other two transitions
            // have no animation.
            transaction.setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out);
            transaction.replace(expressionLearnerContainer.getId(), fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    public void showNotEnoughExpressionPopUp(UxMainButtonView button, ExpressionLearnerType type, boolean cancellable) {
        // Favourites get their own message, and every other type gets the general one.
        String message = type.equals(ExpressionLearnerType.FAVOURITE_EXPRESSIONS) ? getResources().getString(R.string.favourites_expressions_not_enough_words_popup_message) :
                getResources().getString(R.string.Ux_Expression_Learner_Not_Enough_Expression_Message);
        UXDialogManager uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.Ux_Expression_Learner_Not_Enough_Expression_Title))
                .setTitleBottomPadding(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_titleBottomPadding)))
                .setMessage(message)
                .setNextButtonText(getResources().getString(R.string.Ux_Expression_Learner_Not_Enough_Expression_Button))
                .setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                .setNextButtonListener(dialogs -> resetButtonAndClosePopups(button, cancellable, dialogs))
                .setCancelCallback(() -> {
                    button.resetButton();
                    if (!cancellable)
                        button.setDisabledStyle();
                })
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(this, uxDialogManager, true);
    }

    /**
     * Shows the timer pro popup only when the shop container exists.
     */
    public void showRunOutOfTimeProPopup() {
        if (shopContainer != null)
            initAndShowProPopup(ProPopUpFactory.Type.TIMER_PRO, shopContainer);
    }

    /**
     * Retry entry point for the fetch dialog: the fetch starts in the background and the buttons
     * are enabled at once, before any data arrives.
     */
    @UiThread
    public void startFetchOnUI() {
        fetchData();
        setButtonsEnabled(true);
    }

    /**
     * Requests a test with all expression types from the passive group; success passes the lesson
     * to showExpressionLearner and failure goes to the RetrofitError error handler, each on the UI
     * thread.
     */
    @Background
    void startPassiveExpressionLerner() {
        lessonManager.getExpressionTest(ExpressionType.ALL_EXPRESSIONS.getKey(), ExpressionGroup.PASSIVE.getKey()
                , new Callback<LessonDTO>() {
                    @Override
                    public void success(LessonDTO lesson, Response response) {
                        showExpressionLearner(lesson);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Scrolls the outer scroll view to its bottom.
     */
    @UiThread
    void swipeDownToCategories() {
        scrollableRoot.fullScroll(View.FOCUS_DOWN);
    }


}
