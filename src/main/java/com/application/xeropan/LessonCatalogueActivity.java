/*
 * Shows the lesson catalogue as a list and lets the user search it. An `@Background` fetch from
 * `webServerService` hands its result to the `@UiThread` `bindCatalogue`, while
 * `CatalogueSearchHelper` and the title bar report search progress back through the listener
 * methods. The shared flag `searchHasBegun` decides whether fetched catalogue data or search
 * results own the adapter. `needToRefresh` controls what `onResume` does. The `doneCallback` saved
 * when a lesson is opened receives the outcome later, through `onActivityResult` or the
 * daily-lesson close event. For non-pro users under a time limit, a `LessonTimer` gates opening
 * lessons.
 */
package com.application.xeropan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.adapters.LessonCatalogueAdapter;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.DailyLessonCloseEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.interfaces.SearchInTitleListener;
import com.application.xeropan.lesson_catalogue.LessonCatalogueDoneCallback;
import com.application.xeropan.lesson_catalogue.LessonCatalogueProvider;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipListener;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.CatalogueSearchHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_lesson_catalogue)
public class LessonCatalogueActivity extends XActivity
        implements LessonCatalogueProvider, SearchInTitleListener, CatalogueSearchHelper.CatalogueSearchListener {

    /**
     * Request code passed to the lesson screens; both `onActivityResult` and
     * `onDailyLessonCloseEvent` match on it before calling `doneCallback`.
     */
    public static final int RESOLVE_CATALOGUE_LESSON = 11122;
    /**
     * Duration of the hint panel's height animation; `FAST_ANIM_DURATION` is used for the fade of
     * `hintRoot` that accompanies it.
     */
    private static final int ANIM_DURATION = 300;
    private static final int FAST_ANIM_DURATION = 150;
    private static final String TAG = LessonCatalogueActivity.class.getSimpleName() + "-->";

    @Bean
    protected CatalogueSearchHelper searchHelper;

    @Bean
    protected TooltipManager tooltipManager;

    @Bean
    protected LessonManager lessonManager;

    @FragmentById
    protected TitleBar titleBar;

    @ViewById
    protected FrameLayout notchContainer;

    @ViewById
    protected FrameLayout tooltipContainer;

    @ViewById
    protected RelativeLayout shopContainer;

    @ViewById
    protected RecyclerView catalogueRecycleView;

    @ViewById
    protected GrammarSearchEmptyView emptyView;

    @ViewById
    protected GrammarSearchEmptyView searchEmptyView;

    @ViewById
    protected RelativeLayout hintView;

    @ViewById
    protected TextView hintLabel;

    @ViewById
    protected CircularProgressView hintProgressView;

    @ViewById
    protected ConstraintLayout hintRoot;

    protected LinearLayoutManager linearLayoutManager;
    /**
     * Read in `onResume`. The `else` branch there sets it to true, and `onPause` sets it to false
     * while a search is active, so search results survive a trip to another screen.
     */
    protected boolean needToRefresh;
    /**
     * Full height of `hintView`, captured once by the layout listener in `init`; `showHintView`
     * animates up to it, so it is 0 if the hint is shown before that first layout.
     */
    protected int hintViewHeight;
    protected SimplePopupHelper simplePopupHelper;
    protected HintType hintType = HintType.MESSAGE;
    protected HintState hintState = HintState.CLOSED;
    /**
     * While true, `bindCatalogue` ignores fetched catalogue data so that a late network response
     * cannot overwrite search results.
     */
    protected boolean searchHasBegun;
    protected LessonCatalogueAdapter catalogueAdapter;
    /**
     * Callback from the adapter item the user last opened; it is kept after use, so later results
     * for the same request code reach the same callback.
     */
    protected LessonCatalogueDoneCallback doneCallback;

    /**
     * Animates the list's top margin from the given value to 0 over 200 ms. `init` uses it to
     * remove the negative margin that pulled the list under the tooltip.
     */
    private void animateMarginChange(final int topMargin) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(topMargin, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                UiUtils.setMargin(catalogueRecycleView, null, value, null, null);
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Collapses only an open hint. The current state, OPENED, is passed so the animation fades
     * `hintRoot` out at its start. `hintState` flips to CLOSED immediately rather than when the
     * animation ends.
     */
    private void hideHintView() {
        if (hintState.equals(HintState.OPENED)) {
            setHintViewVisibility(hintView.getMeasuredHeight(), 0, hintState);
            hintState = HintState.CLOSED;
        }
    }

    /**
     * Returns true unless at least one non-null category has a non-null, non-empty lesson list.
     * For example, three categories with null, empty and one-item lesson lists give false; a null
     * or empty input gives true.
     */
    private boolean isEmpty(List<LessonCatalogueCategoryDTO> catalogueItems) {
        boolean result = true;
        if (catalogueItems != null && !catalogueItems.isEmpty()) {
            for (LessonCatalogueCategoryDTO dto : catalogueItems) {
                if (dto != null && dto.getCategoryLessons() != null && dto.getCategoryLessons().getLessons() != null && !dto.getCategoryLessons().getLessons().isEmpty()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The lesson timer applies only when the time limit is active and a current user exists and is
     * not pro; a null user gives false.
     */
    private boolean lessonTimerAvailable() {
        return hasTimeInLessonsLimit() && app.getCurrentUser() != null
                && !app.getCurrentUser().isPro();
    }

    // Fills the list with skeleton placeholders while the catalogue loads
    private void setForLoading() {
        if (catalogueRecycleView != null && catalogueAdapter != null) {
            catalogueRecycleView.removeAllViews();
            catalogueAdapter.clear();
            // Three skeleton categories stand in for content. The lesson click handlers reject
            // skeleton lessons, so tapping a placeholder does nothing.
            catalogueAdapter.addAll(Arrays.asList(new LessonCatalogueCategoryDTO(true), new LessonCatalogueCategoryDTO(true), new LessonCatalogueCategoryDTO(true)));
            catalogueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates `hintView`'s layout height frame by frame. `state` is the state before the
     * transition: OPENED means closing, so `hintRoot` fades out at the start. CLOSED means
     * opening, so it fades in once the height has reached its target.
     */
    private void setHintViewVisibility(int fromHeight, int toHeight, HintState state) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = hintView.getLayoutParams();
                layoutParams.height = animatedValue;
                hintView.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (state.equals(HintState.OPENED)) {
                    AnimationHelper.alphaFadeOutAnimation(hintRoot, FAST_ANIM_DURATION);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (state.equals(HintState.CLOSED)) {
                    AnimationHelper.alphaFadeInAnimation(hintRoot, FAST_ANIM_DURATION);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.start();
    }

    private boolean shouldTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.CATALOGUE);
    }

    /**
     * MESSAGE shows the text label and hides the spinner, while PROGRESS does the reverse. The
     * type is switched even when the hint is already open, which swaps the content without
     * animating the height again.
     */
    private void showHintView(HintType hintType) {
        this.hintType = hintType;
        hintLabel.setVisibility(hintType.equals(HintType.MESSAGE) ? View.VISIBLE : View.GONE);
        hintProgressView.setVisibility(hintType.equals(HintType.MESSAGE) ? View.GONE : View.VISIBLE);

        if (hintState.equals(HintState.CLOSED)) {
            setHintViewVisibility(hintView.getMeasuredHeight(), hintViewHeight, HintState.CLOSED);
            hintState = HintState.OPENED;
        }
    }

    /**
     * Of the timer callbacks only `onSessionRestarted` acts. It posts a
     * `LessonCatalogueTaskRunnable` after 200 ms on a `Handler` bound to the calling thread's
     * looper, and rechecks `isFinishing` first because the activity may be closing by then.
     */
    private void startLookingForAvailableTime() {
        if (!isFinishing()){
            LessonTimer.LessonTimerCallback callback = new LessonTimer.LessonTimerCallback() {

                @Override
                public void onAvailableTimeTick(String availableTime) {

                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String remainingTime) {

                }

                @Override
                public void provideInitialAvailableTime(String availableTime) {

                }

                @Override
                public void onSessionRestarted() {
                    if (!isFinishing()) {
                        new Handler().postDelayed(new LessonCatalogueTaskRunnable(LessonCatalogueActivity.this), 200);
                    }
                }

            };
            lessonTimer.startLookingForRestartTimer(callback, "catalogue");
        }
    }

    /**
     * Runs on the UI thread because the network callback arrives from the background fetch. Search
     * is enabled only when the catalogue has at least one lesson, and the empty view is shown
     * otherwise.
     */
    @UiThread
    protected void bindCatalogue(List<LessonCatalogueCategoryDTO> catalogueItems) {
        if (catalogueAdapter != null && !searchHasBegun) {
            boolean empty = isEmpty(catalogueItems);
            catalogueAdapter.clear();
            catalogueAdapter.addAll(catalogueItems);
            catalogueAdapter.notifyDataSetChanged();
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            titleBar.setSearchEnabled(!empty);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after `super.finish()` so that the closing transition uses the fade animations
        // instead of the default.
        overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);
    }

    /**
     * Runs off the UI thread. Success goes through `bindCatalogue`, which hops back to the UI
     * thread. Failure goes to `onError` with a `LessonCatalogueSuccessCallback`, whose `success()`
     * is invoked when the user chooses retry.
     */
    @Background
    protected void getCatalogueLessons() {
        webServerService.getCatalogue(null, null, null, new Callback<List<LessonCatalogueCategoryDTO>>() {
            @Override
            public void failure(RetrofitError error) {
                onError(error, new LessonCatalogueSuccessCallback(LessonCatalogueActivity.this));
            }

            @Override
            public void success(List<LessonCatalogueCategoryDTO> catalogue_categoryDTOS, Response response) {
                bindCatalogue(catalogue_categoryDTOS);
            }
        });
    }

    public void retryCatalogueLessons() {
        if (!isFinishing()) {
            getCatalogueLessons();
        }
    }

    /**
     * Clears the flag before `resetCatalogue` so the fetch it starts is not dropped by
     * `bindCatalogue`; the title bar search is closed and reset without its `true` option.
     */
    public void resetCatalogueIfNotFinishing() {
        if (!isFinishing()) {
            searchHasBegun = false;
            titleBar.closeAndResetSearch(false);
            resetCatalogue();
        }
    }

    /**
     * The adapter must be attached before `setForLoading`, which bails out on a null adapter, and
     * before `getCatalogueLessons`, whose result is bound into it. Search stays disabled until
     * `bindCatalogue` finds content.
     */
    @AfterViews
    protected void init() {
        initTitleBar();
        titleBar.setSearchEnabled(false);
        catalogueAdapter = new LessonCatalogueAdapter(this);
        simplePopupHelper = new SimplePopupHelper();
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        catalogueRecycleView.setLayoutManager(linearLayoutManager);
        catalogueRecycleView.setHasFixedSize(true);
        catalogueRecycleView.setItemAnimator(null);
        catalogueRecycleView.setNestedScrollingEnabled(false);
        catalogueRecycleView.setAdapter(catalogueAdapter);
        searchHelper.setSearchListener(this);
        // Runs once after the first layout: it records the hint's laid-out height for
        // `showHintView`, then hides `hintRoot` and removes itself so later layouts don't
        // overwrite the value.
        hintRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (hintRoot != null) {
                    hintRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hintViewHeight = hintView.getHeight();
                    hintRoot.setVisibility(View.GONE);
                }
            }
        });
        setForLoading();
        getCatalogueLessons();

        // While the catalogue tooltip is showing, a negative top margin taken from `_minus18sdp`
        // pulls the list up under it; pressing OK animates the margin back to 0.
        if (shouldTooltipShow()) {
            int topMargin = Math.round(getResources().getDimension(R.dimen._minus18sdp));
            UiUtils.setMargin(catalogueRecycleView, null, topMargin, null, null);
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(this, TooltipType.CATALOGUE, tooltipContainer, new TooltipListener() {
                @Override
                public void okButtonClicked() {
                    animateMarginChange(topMargin);
                }
            });
        }

        emptyView.setEmptyIcon(getResources().getDrawable(R.drawable.ic_empty_teach_bot_list));
        emptyView.setText(null, getResources().getString(R.string.empty_catalogue_text));
        emptyView.setOnEmptyTeachBotList();

        // Sized once after the first layout: on devices with a notch the container takes the notch
        // height, otherwise it is hidden.
        notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (notchContainer != null) {
                    notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (UiUtils.hasNotch(LessonCatalogueActivity.this)) {
                        notchContainer.getLayoutParams().height = UiUtils.getNotchHeight(LessonCatalogueActivity.this);
                    } else {
                        notchContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @UiThread
    void initTitleBar() {
        // Also called from `onResume` when refreshing, so the title bar is set up again after
        // returning from another screen.
        titleBar.init(this, getResources().getString(R.string.lesson_catalogue_title), this);
        titleBar.hideCoin();
        titleBar.showShadow();
        titleBar.setSearchTextHint(getResources().getString(R.string.lesson_catalogue_search_hint));
    }

    @Override
    public void lessonInfoOpened(LessonDTO lessonDTO, LessonCatalogueDoneCallback doneCallback) {
        if (lessonDTO != null && !lessonDTO.isSkeleton() && lessonDTO.getId() != 0 && doneCallback != null) {
            this.doneCallback = doneCallback;

            LessonDetailsActivity_.intent(this)
                    .lessonId(lessonDTO.getId())
                    .lessonType(lessonDTO.getLessonType())
                    .lessonName(lessonDTO.getName())
                    .parentRequestCode(RESOLVE_CATALOGUE_LESSON)
                    .lessonCompleted(lessonDTO.getBestResult() > 0)
                    .lessonLocked(lessonDTO.getSubscriptionState() == null
                            || lessonDTO.getSubscriptionState().equals(SubscriptionState.LOCKED))
                    .start();
        }
    }

    @Override
    public void lessonOpened(LessonDTO lessonDTO, LessonCatalogueDoneCallback doneCallback) {
        if (lessonDTO != null && !lessonDTO.isSkeleton() && lessonDTO.getId() != 0 && doneCallback != null) {
            this.doneCallback = doneCallback;
            if (lessonTimerAvailable() && lessonTimer != null && !lessonTimer.hasTimeToSolveLessons()) {
                initAndShowProPopup(ProPopUpFactory.Type.CATALOGUE_PRO, shopContainer);
                hideSearchKeyboard();
            } else {
                lessonManager.startLesson(this, lessonDTO, RESOLVE_CATALOGUE_LESSON, new LessonManager.LessonCallback() {
                    @Override
                    public void onLessonLocked() {
                        Log.d(TAG, "onLessonLocked: ");
                        initAndShowProPopup(ProPopUpFactory.Type.CATALOGUE_PRO, shopContainer);
                        hideSearchKeyboard();
                    }

                    @Override
                    public void onLessonStarted() {
                        Log.d(TAG, "onLessonStarted: ");
                    }
                });
            }
        }
    }

    @Override
    public void noResult() {
        if (searchHasBegun) {
            searchEmptyView.setVisibility(View.VISIBLE);
            hideHintView();
            catalogueAdapter.clear();
            catalogueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notEnoughCharacter(String key) {
        Log.d(TAG, "notEnoughCharacter: " + key);
        showHintView(HintType.MESSAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESOLVE_CATALOGUE_LESSON:
                if (doneCallback != null)
                    doneCallback.lessonClosed(resultCode);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onDailyLessonCloseEvent(DailyLessonCloseEvent event) {
        if (RESOLVE_CATALOGUE_LESSON == event.getRequestCode() && doneCallback != null) {
            if (event.getResultCode().equals(DailyLessonCloseEvent.ResultCode.SUCCESS)) {
                doneCallback.lessonClosed(200);
            } else {
                doneCallback.lessonClosed(-1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's callback and empties the adapter so neither keeps references after
        // the activity is gone.
        doneCallback = null;
        catalogueAdapter.clear();
    }

    @Override
    public void onError(RetrofitError error, SimpleSuccessCallback retryCallback) {
        String errorString = error != null && error.getCause() != null ? error.getCause().toString() : "";
        handleError(new DialogMessage(errorString, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing()) {
                    if (retryCallback != null) {
                        retryCallback.success();
                    }
                }
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Keeps an active search alive: with `needToRefresh` false, the next `onResume` skips the
        // reset branch.
        if (searchHasBegun) {
            needToRefresh = false;
        }

        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
        }
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        // Resets search and reloads the catalogue so the new subscription state is fetched. The
        // timer is stopped and dropped; `onResume` creates a new one only if
        // `lessonTimerAvailable()` is still true.
        searchHasBegun = false;
        titleBar.closeAndResetSearch(false);
        resetCatalogue();
        if (lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
            lessonTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needToRefresh) {
            initTitleBar();

            // Before the reset, a non-empty search term triggers `searchClick()`; `resetCatalogue`
            // then reloads and the search is closed with the `true` option.
            if (titleBar.getSearchTerm() != null && !titleBar.getSearchTerm().isEmpty()) {
                titleBar.searchClick();
            }

            resetCatalogue();
            titleBar.closeAndResetSearch(true);
        } else {
            // Out of lesson time: without a search key the catalogue is reloaded; with one, every
            // lesson already in the adapter is marked LOCKED in place so the search results stay
            // visible.
            if (lessonTimerAvailable() && lessonTimer != null && !lessonTimer.hasTimeToSolveLessons()) {
                if (searchHelper.getSearchKey().isEmpty()) {
                    resetCatalogue();
                } else if ( catalogueAdapter != null) {
                    List<LessonCatalogueCategoryDTO> list = catalogueAdapter.getItems();

                    for (LessonCatalogueCategoryDTO category: list) {
                        for (LessonDTO lesson: category.getCategoryLessons().getLessons()) {
                            lesson.setSubscriptionState(SubscriptionState.LOCKED);
                        }
                    }

                    catalogueAdapter.notifyDataSetChanged();
                }
            }
            needToRefresh = true;
        }

        // Creates the timer lazily and starts listening for session restarts; `onPause` stops it
        // again.
        if (lessonTimerAvailable()) {
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(this);
            }

            startLookingForAvailableTime();
        }
    }

    @UiThread
    protected void resetCatalogue() {
        setForLoading();
        searchEmptyView.setVisibility(View.GONE);
        searchHelper.clearSearchKeys();
        titleBar.setSearchEnabled(false);
        searchHasBegun = false;
        getCatalogueLessons();
    }

    @Override
    public void search(String key) {
        searchHelper.search(key);
    }

    @Override
    public void searchBegun() {
        Log.d(TAG, "searchBegun: ");
        showHintView(HintType.PROGRESS);
        searchHasBegun = true;
    }

    @Override
    public void searchClosed() {
        if (searchHasBegun) {
            resetCatalogue();
            searchHasBegun = false;
        }
        hideHintView();
    }

    @Override
    public void searchIsPending() {
        Log.d(TAG, "searchIsPending: ");
    }

    @Override
    public void searchOpened() {
    }

    @UiThread
    @Override
    public void searchResult(List<LessonCatalogueCategoryDTO> catalogueDTOS) {
        if (catalogueRecycleView != null) {
            catalogueRecycleView.removeAllViews();
            hideHintView();
            searchEmptyView.setVisibility(View.GONE);
            if (searchHasBegun) {
                catalogueAdapter.clear();
                catalogueAdapter.addAll(catalogueDTOS);
                catalogueAdapter.notifyDataSetChanged();
                catalogueRecycleView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void searchTextCleared() {
        hideHintView();
        if (searchHasBegun) {
            resetCatalogue();
        }
    }

    @Override
    public void setNeedToRefresh(boolean needToRefresh) {
        this.needToRefresh = needToRefresh;
    }

    /**
     * Chooses the hint's content: MESSAGE shows the text label and PROGRESS shows the spinner.
     */
    private enum HintType {MESSAGE, PROGRESS}

    /**
     * Whether the hint is expanded; it is updated when an animation starts, not when it ends.
     */
    private enum HintState {OPENED, CLOSED}
}
