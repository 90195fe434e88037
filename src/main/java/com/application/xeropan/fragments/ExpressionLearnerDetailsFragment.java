/*
 * Shows a tabbed pager of expression lists, with a header, a tab bar and a start-lesson button,
 * and starts a practice lesson for the selected tab. init builds two or three
 * ExpressionListFragment pages based on tabType and wires the tab bar to the pager. The first
 * scroll event selects the starting page and sets tabInitialized; only after that are page changes
 * handled. Pages are bound with this fragment as their ExpressionTabController, and updateTabBar
 * receives the header counts that drive the tab counters and the button. A button click checks the
 * count and any lesson timer, then locks the UI, fetches a lesson on a background thread and
 * launches it on the UI thread. On any failure the UI is unlocked and a retry dialog is shown.
 */
package com.application.xeropan.fragments;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ExpressionLearnerActivity;
import com.application.xeropan.R;
import com.application.xeropan.adapters.ExpressionLearnerAdapter;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.interfaces.ExpressionTabController;
import com.application.xeropan.models.dto.ExpressionHeaderInfoDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.ExpressionLearnerTab;
import com.application.xeropan.models.enums.ExpressionLearnerType;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.uielements.ExpressionLearnerViewPager;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.ExpressionLearnerTabView;
import com.application.xeropan.views.ExpressionLearnerTabView_;
import com.application.xeropan.views.UxMainButtonView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_expression_learner_details)
public class ExpressionLearnerDetailsFragment extends XFragment implements SmartTabLayout.TabProvider, ExpressionTabController {

    /**
     * Used only as the tag of the debug log in the page change listener.
     */
    private static final String TAG = ExpressionLearnerDetailsFragment.class.getSimpleName();

    /**
     * Sets how many pages and tabs are built (two for active and passive, three for category and
     * favourite) and which counts go to which tab; the default applies when no argument is passed.
     */
    @FragmentArg
    protected ExpressionLearnerType tabType = ExpressionLearnerType.ACTIVE_AND_PASSIVE_EXPRESSIONS;

    /**
     * Must be non-null, because init and the switches dereference it; onPageSelected replaces it
     * with the tab the user moves to.
     */
    @FragmentArg
    protected ExpressionLearnerTab selectedTab;

    /**
     * When non-null, lessons are fetched by category instead of the general endpoint, and the id
     * is also passed to every bound page.
     */
    @FragmentArg
    protected Integer categoryId;

    @ViewById
    protected RelativeLayout expressionLearnerHeader;

    @ViewById
    protected SmartTabLayout expressionTabBar;

    @ViewById
    protected ExpressionLearnerViewPager expressionViewPager;

    @ViewById
    protected UxMainButtonView startLessonButton;

    @Bean
    protected WebServerService webServerService;

    @Bean
    protected LessonManager lessonManager;

    /**
     * Created in init; getPage(i) may be null for a page that has not been instantiated yet, so
     * callers check before casting.
     */
    private ExpressionLearnerAdapter adapter;

    private FragmentPagerItems pages;
    /**
     * Stays null until updateTabBar first delivers counts; the start button is kept disabled until
     * then.
     */
    private ExpressionHeaderInfoDTO expressionHeaderInfo;

    /**
     * False until initFirstPage completes; onPageSelected and onResume do nothing while it is
     * false.
     */
    private boolean tabInitialized;
    /**
     * True until the first updateTabCounters call, so only binds made before any counts arrived
     * pass true to the page.
     */
    private boolean enableTabRefresh = true;

    @FragmentArg
    protected String title;

    private ExpressionLearnerActivity getExpressionLearnerActivity() {
        return (ExpressionLearnerActivity) getActivity();
    }

    /**
     * Jumps to the starting tab once the pager has laid out. A negative position or a detached
     * fragment leaves tabInitialized false, so the next scroll event tries again.
     */
    private void initFirstPage(final int startPosition) {
        if (isAdded() && startPosition >= 0) {
            // The pixel offset is screen width times page index, e.g. index 2 on a 1080-pixel-wide
            // screen gives x = 2160.
            int scrollPos = UiUtils.getWidth(getContext()) * startPosition;
            if (expressionViewPager != null) {
                expressionViewPager.setCurrentItem(startPosition);
                expressionViewPager.scrollTo(scrollPos, 0);
            }
            if (expressionTabBar != null && expressionTabBar.getTabAt(startPosition) != null)
                ((ExpressionLearnerTabView) expressionTabBar.getTabAt(startPosition)).itemSelected(true);
            // The starting page has to be bound here, because onPageSelected ignores events until
            // tabInitialized is set.
            if (adapter != null && adapter.getPage(startPosition) != null) {
                ((ExpressionListFragment) adapter.getPage(startPosition))
                        .bind(selectedTab, tabType.getExpressionType(), this, categoryId, enableTabRefresh);
            }
            tabInitialized = true;
        }
    }

    private boolean isExpressionLearnerActivity() {
        return getActivity() instanceof ExpressionLearnerActivity;
    }

    private boolean isXActivityInstance() {
        return getActivity() instanceof XActivity;
    }

    /**
     * Only changes the button's look, not whether it is clickable. The count comes from the header
     * field that matches selectedTab. With no header yet, or a tab outside the three cases, the
     * count stays 0 and the disabled style is used.
     */
    private void setButtonState() {
        if (isAdded()) {
            int count = 0;
            if (expressionHeaderInfo != null) {
                switch (selectedTab) {
                    case UNKNOWN_WORDS:
                        count = expressionHeaderInfo.getUnknownExpressionCount();
                        break;
                    case PASSIVE_WORDS:
                        count = expressionHeaderInfo.getPassiveExpressionCount();
                        break;
                    case ACTIVE_WORDS:
                        count = expressionHeaderInfo.getActiveExpressionCount();
                        break;
                }
            }
            if (count < 1) {
                startLessonButton.setDisabledStyle();
            } else {
                startLessonButton.setEnabledStyle();
            }
        }
    }

    /**
     * Must run after selectedTab has been updated. When the previous position is greater than the
     * new one the title slides RIGHT, e.g. moving from tab 2 to tab 0 gives RIGHT and from 0 to 1
     * gives LEFT.
     */
    private void setButtonTitle(final int previousTabPosition) {
        if (isAdded() && startLessonButton != null) {
            final UxMainButtonView.SlideDirection slideDirection = previousTabPosition > tabType.getTabPosition(selectedTab) ?
                    UxMainButtonView.SlideDirection.RIGHT : UxMainButtonView.SlideDirection.LEFT;
            startLessonButton.changeTitleWithSlideAnim(getResources().getString(selectedTab.getPracticeButtonTitleRes()), slideDirection);
            setButtonState();
        }
    }

    /**
     * Unlike setButtonState, this toggles whether the button can be pressed at all.
     */
    private void setStartButtonEnabled(boolean enabled) {
        if (enabled)
            startLessonButton.enableButton();
        else
            startLessonButton.disableButton(false);
    }

    /**
     * Reverses the locking done in startExpressionLerner: header controls, pager swiping and the
     * button state. It does nothing until both views are injected.
     */
    private void setUIEnabled() {
        if (startLessonButton != null && expressionLearnerHeader != null) {
            UiUtils.setEnabledAll(expressionLearnerHeader, true);
            expressionViewPager.setSwipeable(true);
            startLessonButton.resetButton();
        }
    }

    /**
     * The popup is shown only when the host is an ExpressionLearnerActivity; in any other host
     * nothing is shown.
     */
    private void showNotEnoughExpressionPopUp() {
        if (isExpressionLearnerActivity()) {
            final ExpressionLearnerActivity expressionLearnerActivity = getExpressionLearnerActivity();
            expressionLearnerActivity.showNotEnoughExpressionPopUp(startLessonButton, tabType, false);

        }
    }

    /**
     * Repeats the per-tab count lookup from setButtonState, so a tab with a zero count shows the
     * popup instead of fetching a lesson. Only an ExpressionLearnerActivity host is checked for a
     * lesson timer that has run out.
     */
    void startButtonClicked() {
        int txCount = 0;
        switch (selectedTab) {
            case UNKNOWN_WORDS:
                txCount = expressionHeaderInfo.getUnknownExpressionCount();
                break;
            case PASSIVE_WORDS:
                txCount = expressionHeaderInfo.getPassiveExpressionCount();
                break;
            case ACTIVE_WORDS:
                txCount = expressionHeaderInfo.getActiveExpressionCount();
                break;
        }
        if (txCount < 1) {
            showNotEnoughExpressionPopUp();
        } else {
            if (getContext() instanceof ExpressionLearnerActivity) {
                ExpressionLearnerActivity activity = (ExpressionLearnerActivity) getContext();
                if (activity.lessonTimerAvailable() && !activity.hasTimeToSolveLessons()) {
                    // The button is reset so it can be pressed again after the popup.
                    activity.showRunOutOfTimeProPopup();
                    startLessonButton.resetButton();
                } else {
                    startExpressionLerner();
                }
            } else {
                startExpressionLerner();
            }
        }
    }

    /**
     * Swiping and header controls are locked so the tab cannot change while the request is in
     * flight; setUIEnabled unlocks them on error and onResume does so after the lesson.
     */
    private void startExpressionLerner() {
        expressionViewPager.setSwipeable(false);
        UiUtils.setEnabledAll(expressionLearnerHeader, false);
        if (categoryId != null) {
            getExpressionTestByCategory();
        } else {
            getExpressionTest();
        }
    }

    /**
     * Called by the tab bar once per position; each tab view gets its tab enum and the total tab
     * count.
     */
    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        return ExpressionLearnerTabView_.build(getContext(), tabType.getTabAtPosition(position), tabType.getTabsSize());
    }

    /**
     * Runs on a background thread. The expression type key and the selected tab's group key pick
     * the test.
     */
    @Background
    protected void getExpressionTest() {
        if (isAdded()) {
            lessonManager.getExpressionTest(tabType.getExpressionType().getKey(), selectedTab.getExpressionGroup().getKey(),
                    new Callback<LessonDTO>() {
                        @Override
                        public void failure(RetrofitError error) {
                            // Retrying calls this same method again, which issues a new request.
                            handleError(error, () -> getExpressionTest());
                        }

                        @Override
                        public void success(LessonDTO lesson, Response response) {
                            if (lesson != null) {
                                showExpressionLearner(lesson);
                            } else {
                                // A successful response without a lesson is treated as an error.
                                // The retry re-fetches only if the fragment is still attached.
                                handleError(getResources().getString(R.string.lesson_null_error), () -> {
                                    if (isAdded())
                                        getExpressionTest();
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as getExpressionTest, with categoryId added to the request; its retries call this
     * method again.
     */
    @Background
    protected void getExpressionTestByCategory() {
        if (isAdded()) {
            lessonManager.getExpressionTestByCategory(tabType.getExpressionType().getKey(), selectedTab.getExpressionGroup().getKey(), categoryId,
                    new Callback<LessonDTO>() {
                        @Override
                        public void failure(RetrofitError error) {
                            handleError(error, () -> getExpressionTestByCategory());
                        }

                        @Override
                        public void success(LessonDTO lesson, Response response) {
                            if (lesson != null) {
                                showExpressionLearner(lesson);
                            } else {
                                handleError(getResources().getString(R.string.lesson_null_error), () -> {
                                    if (isAdded())
                                        getExpressionTestByCategory();
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Runs on the UI thread. The UI is unlocked before the dialog is shown, so the screen stays
     * usable if the user dismisses it. A dialog appears only when the host is an XActivity.
     */
    @UiThread
    void handleError(String message, final SimpleSuccessCallback retryCallback) {
        if (isAdded()) {
            setUIEnabled();
            if (getActivity() != null && isXActivityInstance()) {
                getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        // The dialog may outlive the fragment, so attachment is checked again
                        // before retrying.
                        if (isAdded())
                            retryCallback.success();
                    }
                }));
            }
        }
    }

    /**
     * The dialog text is the cause's toString, or an empty string when the error has no cause. A
     * null error is passed on to the string overload with a generic resource message.
     */
    @UiThread
    void handleError(RetrofitError error, final SimpleSuccessCallback retryCallback) {
        if (isAdded()) {
            if (error != null) {
                setUIEnabled();
                if (getActivity() != null && isXActivityInstance()) {
                    String errorMessage = error.getCause() != null ? error.getCause().toString() : "";
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded())
                                retryCallback.success();
                        }
                    }));
                }
            } else {
                handleError(getResources().getString(R.string.unkonown_error_in_expression_learner_details_fragment), retryCallback);
            }
        }

    }

    /**
     * Runs after views are injected. The custom tab provider is set before setViewPager, because
     * the tab views are built through createTabView when the pager is attached.
     */
    @AfterViews
    protected void init() {
        expressionTabBar.setCustomTabView(this);

        // The title bar shadow and optional title are changed only when the host is an
        // ExpressionLearnerActivity; an empty title leaves the current title in place.
        if (getXActivity() instanceof ExpressionLearnerActivity) {
            getXActivity().getTitleBar().setShadowInvisible(true);
            if (title != null && !title.isEmpty())
                getXActivity().getTitleBar().setTitle(title);
        }
        switch (tabType) {
            case ACTIVE_AND_PASSIVE_EXPRESSIONS:
                FragmentPagerItems.Creator twoExpressionTypesPages = FragmentPagerItems.with(getActivity());
                twoExpressionTypesPages.add(ExpressionListFragment.class.getSimpleName(), ExpressionListFragment_.class);
                twoExpressionTypesPages.add(ExpressionListFragment.class.getSimpleName(), ExpressionListFragment_.class);
                pages = twoExpressionTypesPages.create();
                break;
            // With three pages an offscreen limit of 2 keeps every page alive, so getPage returns
            // an instance for each one after creation.
            case CATEGORY_EXPRESSIONS:
            case FAVOURITE_EXPRESSIONS:
                FragmentPagerItems.Creator threeExpressionTypesPages = FragmentPagerItems.with(getActivity());
                threeExpressionTypesPages.add(ExpressionListFragment.class.getSimpleName(), ExpressionListFragment_.class);
                threeExpressionTypesPages.add(ExpressionListFragment.class.getSimpleName(), ExpressionListFragment_.class);
                threeExpressionTypesPages.add(ExpressionListFragment.class.getSimpleName(), ExpressionListFragment_.class);
                pages = threeExpressionTypesPages.create();
                expressionViewPager.setOffscreenPageLimit(2);
                break;
        }
        adapter = new ExpressionLearnerAdapter(getChildFragmentManager(), pages);
        expressionViewPager.setSwipeable(true);
        expressionViewPager.setAdapter(adapter);
        expressionTabBar.setViewPager(expressionViewPager);

        // One indicator color per tab, in tab order, taken from each tab's color resource.
        int[] colorArray = new int[tabType.getTabsSize()];
        for (int i = 0; i < tabType.getTabsSize(); i++) {
            colorArray[i] = getResources().getColor(tabType.getTabAtPosition(i).getColorRes());
        }
        expressionTabBar.setSelectedIndicatorColors(colorArray);

        expressionTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d(TAG, "onPageSelected: ");
            }

            // The first scroll callback, fired once the pager lays out, selects the starting page
            // through initFirstPage.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (!tabInitialized)
                    initFirstPage(tabType.getTabPosition(selectedTab));
            }

            @Override
            public void onPageSelected(int i) {
                if (tabInitialized) {
                    // Read before selectedTab changes, so the button title can slide in the right
                    // direction.
                    final int previousTabPosition = tabType.getTabPosition(selectedTab);
                    selectedTab = tabType.getTabAtPosition(i);

                    // Highlights only the tab at the new position and clears the others.
                    for (int j = 0; j < adapter.getCount(); j++) {
                        ((ExpressionLearnerTabView) expressionTabBar.getTabAt(j)).itemSelected(j == i);
                    }
                    setButtonTitle(previousTabPosition);
                    // Binds the newly selected page with the new tab, passing the current
                    // enableTabRefresh value.
                    if (adapter != null && tabType != null && tabType.getExpressionType() != null &&
                            adapter.getPage(i) != null) {
                        ExpressionListFragment fragment = (ExpressionListFragment) adapter.getPage(i);
                        fragment.bind(selectedTab, tabType.getExpressionType(), ExpressionLearnerDetailsFragment.this, categoryId, enableTabRefresh);
                    }
                }
            }
        });

        // The button title comes from the starting tab. It stays disabled until updateTabBar
        // supplies counts.
        startLessonButton.bind(getResources().getString(selectedTab.getPracticeButtonTitleRes()), view -> startButtonClicked());
        setStartButtonEnabled(false);
    }

    /**
     * On return from the lesson activity, the UI is unlocked. The button is disabled until fresh
     * counts arrive, and the pages are refreshed. Skipped on the first resume, before
     * tabInitialized is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tabInitialized) {
            setUIEnabled();
            setStartButtonEnabled(false);
            final int currentTabPosition = tabType.getTabPosition(selectedTab);
            refreshCurrentPage(currentTabPosition);
        }
    }

    /**
     * Refreshes the given page at once, then flags every existing page, the current one included,
     * as needing a refresh. Nothing happens if that page has no instance yet.
     */
    protected void refreshCurrentPage(int tabIndex) {
        if (adapter != null && adapter.getPage(tabIndex) != null) {
            // Refresh current page
            ((ExpressionListFragment) adapter.getPage(tabIndex)).refresh();
            for (int j = 0; j < adapter.getCount(); j++) {
                if (adapter.getPage(j) != null) {
                    // Mark every existing page as needing a refresh
                    ((ExpressionListFragment) adapter.getPage(j)).needToRefresh();
                }
            }
        }
    }

    /**
     * Runs on the UI thread. An invalid lesson shows its own error message, and the retry
     * re-checks the same lesson object without fetching again. A lesson with no expression tests
     * shows the not-enough popup.
     */
    @UiThread
    void showExpressionLearner(LessonDTO lesson) {
        if (isAdded()) {
            if (lesson.isValid()) {
                if (lesson.getExpressionTests() == null || lesson.getExpressionTests().size() == 0) {
                    showNotEnoughExpressionPopUp();
                    setUIEnabled();
                } else {
                    // True only for the category type together with the unknown-words tab.
                    boolean unknownExpressionExercise = tabType != null && selectedTab != null &&
                            tabType.equals(ExpressionLearnerType.CATEGORY_EXPRESSIONS) &&
                            selectedTab.equals(ExpressionLearnerTab.UNKNOWN_WORDS);
                    ContentActivity_.intent(this)
                            .lesson(lesson)
                            .unknownExpressionExercise(unknownExpressionExercise)
                            .startForResult(2000);
                    // Resets the button half a second after launch if the fragment is still
                    // attached. The pager and header stay locked until onResume.
                    new Handler().postDelayed(() -> {
                        if (isAdded()) {
                            startLessonButton.resetButton();
                        }
                    }, 500);
                }
            } else {
                handleError(lesson.getErrorMessage(), () -> {
                    if (isAdded()) {
                        showExpressionLearner(lesson);
                    }
                });
            }
        }
    }

    /**
     * Called with header counts. Null counts or a tab bar that is not yet injected are ignored.
     * Otherwise the counts are stored and the button becomes clickable before counters and style
     * are updated.
     */
    @Override
    public void updateTabBar(ExpressionHeaderInfoDTO expressionHeaderInfo) {
        if (expressionHeaderInfo != null && expressionTabBar != null) {
            this.expressionHeaderInfo = expressionHeaderInfo;
            setStartButtonEnabled(true);
            updateTabCounters(expressionHeaderInfo);
            setButtonState();
        }
    }

    /**
     * Writes counts into tab views by index: unknown, passive and active for the three-tab types,
     * and passive and active for the two-tab type. It also turns off enableTabRefresh for later
     * binds.
     */
    protected void updateTabCounters(ExpressionHeaderInfoDTO expressionHeaderInfo) {
        enableTabRefresh = false;
        switch (tabType) {
            case CATEGORY_EXPRESSIONS:
            case FAVOURITE_EXPRESSIONS:
                ((ExpressionLearnerTabView) expressionTabBar.getTabAt(0)).setTabCounter(expressionHeaderInfo.getUnknownExpressionCount());
                ((ExpressionLearnerTabView) expressionTabBar.getTabAt(1)).setTabCounter(expressionHeaderInfo.getPassiveExpressionCount());
                ((ExpressionLearnerTabView) expressionTabBar.getTabAt(2)).setTabCounter(expressionHeaderInfo.getActiveExpressionCount());
                break;

            case ACTIVE_AND_PASSIVE_EXPRESSIONS:
                ((ExpressionLearnerTabView) expressionTabBar.getTabAt(0)).setTabCounter(expressionHeaderInfo.getPassiveExpressionCount());
                ((ExpressionLearnerTabView) expressionTabBar.getTabAt(1)).setTabCounter(expressionHeaderInfo.getActiveExpressionCount());
                break;
        }
    }
}
