/*
 * Shows a vertical list of level islands built from a fixed table of thirteen entries merged with
 * the user's progression map from the server, and lets the user open an island, take a monster
 * lesson for a locked level, or take a placement test. startBinding and later onResume calls run
 * fetchIslands in the background; on success it caches the map, and initLevelList copies
 * availability and the current flag into the shared view models, fills the adapter and scrolls.
 * Locked items go through fetchMonster and showMonsterLesson, and unlocked ones through
 * showIsland. The placement test path runs from the button through a dialog, getPlacementTest,
 * onActivityResult and recommendLevel. The map cache, the click gate and the oldLevel/newLevel
 * pair are shared state across these paths.
 */
package com.application.xeropan;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.adapters.LevelRecyclerAdapter;
import com.application.xeropan.adapters.LevelRecyclerAdapter_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.fallback.models.MapFallbackItemVM;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.game.GameActivity;
import com.application.xeropan.models.DialogItemVM;
import com.application.xeropan.models.UxDialogItemLevel;
import com.application.xeropan.models.UxDialogItemWithIconVM;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.MapDTO;
import com.application.xeropan.models.dto.MapIslandDTO;
import com.application.xeropan.models.enums.ChosenLevel;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.ux.hud.BottomBarView;
import com.application.xeropan.views.UxMainButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_level_list)
public class LevelListFragment extends XFragment {

    /**
     * Static, so these view models outlive any one fragment, and initLevelList and
     * setUpLevelsAfterMonsterSuccess mutate them in place. Each entry sits at the index equal to
     * its island id, which lets recommendLevel use islands.get(n) to fetch island n; valid ids are
     * 0 to 12.
     */
    private static List<MapFallbackItemVM> islands = new ArrayList<>();

    static {
        // Each entry pairs an island id with its icon and a level code string, and several ids
        // share one code, e.g. ids 0 and 1 both use level_code_a1.
        islands.add(new MapFallbackItemVM(0, R.drawable.ic_level_0, R.string.level_code_a1));
        islands.add(new MapFallbackItemVM(1, R.drawable.ic_level_1, R.string.level_code_a1));
        islands.add(new MapFallbackItemVM(2, R.drawable.ic_level_2, R.string.level_code_a2));
        islands.add(new MapFallbackItemVM(3, R.drawable.ic_level_3, R.string.level_code_a2));
        islands.add(new MapFallbackItemVM(4, R.drawable.ic_level_4, R.string.level_code_b1));
        islands.add(new MapFallbackItemVM(5, R.drawable.ic_level_5, R.string.level_code_b1));
        islands.add(new MapFallbackItemVM(6, R.drawable.ic_level_6, R.string.level_code_b2));
        islands.add(new MapFallbackItemVM(7, R.drawable.ic_level_7, R.string.level_code_b2));
        islands.add(new MapFallbackItemVM(8, R.drawable.ic_level_8, R.string.level_code_b2));
        islands.add(new MapFallbackItemVM(9, R.drawable.ic_level_9, R.string.level_code_c1));
        islands.add(new MapFallbackItemVM(10, R.drawable.ic_level_10, R.string.level_code_c1));
        islands.add(new MapFallbackItemVM(11, R.drawable.ic_level_11, R.string.level_code_c1));
        islands.add(new MapFallbackItemVM(12, R.drawable.ic_level_12, R.string.level_code_c1));
    }

    @App
    XeropanApplication app;

    @ViewById
    RecyclerView levelRecyclerView;

    @ViewById
    RelativeLayout root;

    /**
     * Created in init; initLevelList, refreshList and clearLevelList check it for null before use.
     */
    LevelRecyclerAdapter adapter;

    /**
     * Cached server map, null until the first successful fetchIslands and again after
     * clearLevelList; getMap and mapInitialized use it to decide whether a fetch is needed.
     */
    MapDTO map;

    @Bean
    WebServerService webServerService;

    @Bean
    AnalyticsManager analyticsManager;

    @Bean
    LessonManager lessonManager;

    @Bean
    ResourceManager resourceManager;

    @Bean
    TooltipManager tooltipManager;

    @ViewById
    protected UxMainButtonView startPlacementTestButton;

    @ViewById
    FrameLayout levelListTooltipContainer;

    private SimplePopupHelper simplePopupHelper;

    private RecyclerItemClickListener recyclerItemClickListener;

    /**
     * Tap gate: the first accepted item click sets it false so repeated taps are ignored until
     * enableClickOnLevel sets it back.
     */
    private boolean levelsClickable = true;

    @ViewById
    CircularProgressView circularProgressView;

    TitleBar titleBar;

    private UXDialogManager uxDialogManager;

    /**
     * Set after the first successful fetch so startBinding does not reload; clearLevelList resets
     * it to force a reload.
     */
    private boolean isAlreadyInitialized = false;

    private boolean levelChanged;

    /**
     * False until the first onResume, which only sets it, so the first resume never triggers a
     * fetch.
     */
    private boolean shouldRefresh;

    private int newLevel;

    private int oldLevel;

    @ViewById
    protected FrameLayout notchContainer;

    /**
     * Kept in saved instance state so prepareForNotch can apply a size measured earlier without
     * waiting for a layout pass.
     */
    @InstanceState
    protected int notchSize;

    /**
     * Treats oldLevel and newLevel as adapter positions: e.g. with oldLevel 2 and newLevel 3, item
     * 2 loses its current flag, item 3 gains it, and only those two rows are redrawn. levelChanged
     * is cleared even when the adapter is empty, so a pending change is dropped in that case.
     */
    @UiThread
    public void refreshList() {
        if (levelChanged && oldLevel >= 0 && newLevel >= 0) {
            if (adapter != null && adapter.size() != 0) {
                adapter.getItem(oldLevel).setCurrent(false);
                adapter.notifyItemChanged(oldLevel);
                adapter.getItem(newLevel).setCurrent(true);
                adapter.notifyItemChanged(newLevel);
            }
            levelChanged = false;
        }
    }

    /**
     * Runs the margin from defaultMargin down to 0 over 200 ms; onMarginAnimationUpdate is the
     * method that writes each animated value onto the recycler's margin.
     */
    private void animateMarginChange(int defaultMargin) {
        final ValueAnimator animator = ValueAnimator.ofInt(defaultMargin, 0);
        animator.addUpdateListener(new LevelListAnimationListener(this));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Returns false here, but subclasses can override it; when true, initLevelList marks every
     * island available and scrolls to the chosen level instead of the current island.
     */
    protected boolean isInTutorialState() {
        return false;
    }

    private int getChosenLevel() {
        int chosenLevel = app.getSettings().getChosenLevel();

        // -1 in settings means no level was chosen, so the beginner level is used instead.
        if (chosenLevel == -1) {
            chosenLevel = ChosenLevel.BEGINNER.getLevel();
        }

        return chosenLevel;
    }

    /**
     * Applies a stored notch height at once; otherwise it waits for the next global layout, when
     * the activity's notch can be measured, and stores the result in notchSize.
     */
    private void prepareForNotch() {
        if (notchSize > 0) {
            notchContainer.getLayoutParams().height = notchSize;
            notchContainer.requestLayout();
        } else {
            notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (notchContainer == null) {
                        return;
                    }

                    // Removed first so the measurement runs once and not on every later layout
                    // pass.
                    notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (UiUtils.hasNotch(getXActivity())) {
                        if (notchContainer != null) {
                            notchSize = UiUtils.getNotchHeight(getXActivity());
                            notchContainer.getLayoutParams().height = notchSize;
                            notchContainer.requestLayout();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a dialog that shows the recommended island's icon, and passes the level to the
     * next-button callback. recommendedLevel indexes the static table, so any value outside 0 to
     * 12 makes islands.get throw. Nothing is shown when the fragment has no activity.
     */
    private void recommendLevel(final int recommendedLevel) {
        if (getActivity() != null) {
            uxDialogManager = new UXDialogManager.Builder().
                    setTitle(getResources().getString(R.string.placement_test_completed_on_level_chooser_title)).
                    setMessage(resourceManager.getPlacementTestCompletedOnLevelChooserText(getContext())).
                    setNextButtonText(getResources().getString(R.string.placement_test_completed_on_level_chooser_button)).
                    addDialogItem(new UxDialogItemLevel(DialogItemVM.DialogItemType.ITEM_LEVEL, islands.get(recommendedLevel).getIslandId(), islands.get(recommendedLevel).getImageResourceId())).
                    setNextButtonListener(new LevelListNextCallback(this, recommendedLevel)).
                    setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Placement_test_popUp_nextButtonTopMargin))).
                    showCloseButton().
                    build();

            simplePopupHelper.showUXDialog(getActivity(), uxDialogManager, true);
        }
    }

    private boolean shouldTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.LEVEL_LIST);
    }

    /**
     * Casts the host to GameActivity, so this only works inside that activity; a different host
     * throws ClassCastException.
     */
    private void showIsland() {
        ((GameActivity) getXActivity()).showIsland();
    }

    /**
     * Selects the learning tab, then opens the island. With shouldSuccess true, a registered user
     * gets the island and the method returns before level tracking is updated, while an
     * unregistered user is sent to login. Every caller shown passes false, so only the plain path
     * runs.
     */
    private void showIsland(int islandId, boolean shouldSuccess) {

        ((GameActivity) getXActivity()).getBottomBar().setSelectedItem(BottomBarView.MenuItem.LEARNING);

        if (shouldSuccess) {
            if (app.getCurrentUser().isRegistered()) {
                ((GameActivity) getXActivity()).showIsland(islandId);
                return;
            }
            ((GameActivity) getXActivity()).showLogin();
        } else {
            ((GameActivity) getXActivity()).showIsland(islandId);
        }

        levelChanged = true;


        // Shifts the highlight pair: e.g. newLevel 3 followed by a tap on island 5 gives oldLevel
        // 3 and newLevel 5, which refreshList later applies. A negative newLevel leaves oldLevel
        // as it was.
        if (newLevel >= 0) {
            oldLevel = newLevel;
        }
        newLevel = islandId;
    }

    final void showMonsterLesson(LessonDTO lesson) {
        if (getXActivity() instanceof GameActivity) {
            // The monster level is 1-based while the selected level is 0-based, e.g. monster level
            // 4 selects index 3.
            int index = lesson.getMonsterInfo().getLevel() - 1;
            ((GameActivity) getXActivity()).setSelectedLevel(index);
        }
        hideXLoading();
        // Started for result with LEVELUP_MONSTER so that onActivityResult reloads the map when
        // the lesson returns.
        ContentActivity_.intent(getActivity()).startFromContentStart(false).lesson(lesson).startForResult(GameActivity.LEVELUP_MONSTER);
    }

    /**
     * Builds the intro dialog with three instruction rows; its next button goes through
     * LevelListNextCallbackList, which receives this fragment. Nothing is shown when the fragment
     * has no activity.
     */
    private void showPlacementTestDialog() {
        if (getActivity() != null) {
            uxDialogManager = new UXDialogManager.Builder().
                    setTitle(getResources().getString(R.string.placement_test_dialog_title)).
                    setNextButtonText(getResources().getString(R.string.placement_test_dialog_button)).
                    setTitleBottomPadding(Math.round(getResources().getDimension(R.dimen.Placement_test_popUp_titleBottomPadding))).
                    addDialogItem(new UxDialogItemWithIconVM(DialogItemVM.DialogItemType.ITEM_WITH_ICON, resourceManager.getPlacementTestDescriptionInstruction(getContext(), app.getCurrentUser().getLearnedLanguageCode()), R.drawable.placement_test_target_icon)).
                    addDialogItem(new UxDialogItemWithIconVM(DialogItemVM.DialogItemType.ITEM_WITH_ICON, getResources().getString(R.string.placement_test_level_instruction), R.drawable.placement_test_level_icon)).
                    addDialogItem(new UxDialogItemWithIconVM(DialogItemVM.DialogItemType.ITEM_WITH_ICON, getResources().getString(R.string.placement_test_time_instruction), R.drawable.placement_test_timer_icon)).
                    setNextButtonListener(new LevelListNextCallbackList(this)).
                    setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Placement_test_popUp_nextButtonTopMargin))).showCloseButton().
                    build();

            simplePopupHelper.showUXDialog(getActivity(), uxDialogManager, true);
        }
    }

    /**
     * The list argument is not used; only the level is passed on.
     */
    public void onLevelRecommended(int recommendedLevel, List list) {
        jumpToRecommendedLevel(recommendedLevel);
    }

    public void onMarginAnimationUpdate(ValueAnimator animation) {
        // The cast holds because the animator was created with ofInt.
        int value = (Integer) animation.getAnimatedValue();

        UiUtils.setMargin(levelRecyclerView, null, value, null, null);
    }

    public void onShowIslandClick(View view) {
        showIsland();
    }

    public void onPlacementTestStart(List list) {
        // The loading overlay stays up until a callback in getPlacementTest or onActivityResult
        // hides it.
        getXActivity().showFullScreenLoading(200, 0.5f);
        getPlacementTest();
        analyticsManager.trackEvent(AnalyticsManager.CTAEvent.PLACEMENT_TEST_START);
    }

    public void onPlacementTestButtonClick(View view) {
        if (isAdded()) {
            analyticsManager.trackEvent(AnalyticsManager.CTAEvent.PLACEMENT_TEST_CLICK);
            showPlacementTestDialog();
        }
    }

    public void onTooltipMarginChange(int startMargin) {
        animateMarginChange(startMargin);
    }

    /**
     * Empties the list and resets tracking, the map cache and the init flag, so the next
     * startBinding fetches again. When the adapter is null, nothing is reset, including map.
     */
    public void clearLevelList() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();

            oldLevel = 0;
            newLevel = 0;

            isAlreadyInitialized = false;
            map = null;
        }
    }

    public void enableClickOnLevel() {
        levelsClickable = true;
    }

    /**
     * Runs on a background thread. On success it acts only while the fragment is attached: it
     * hides the spinner, caches the map, builds the list when an activity is present, and resolves
     * the deferred. On failure it rejects the deferred whether or not the fragment is attached.
     */
    @Background
    public void fetchIslands(final Deferred deferred) {

        webServerService.getIslandsProgression(new retrofit.Callback<MapDTO>() {
            @Override
            public void success(final MapDTO mapDTO, Response response) {
                if (isAdded()) {
                    isAlreadyInitialized = true;

                    if (circularProgressView != null) {
                        circularProgressView.setVisibility(View.GONE);
                    }

                    map = mapDTO;
                    if (getXActivity() != null) {
                        hideXLoading();
                        initLevelList();
                    }

                    if (deferred != null) {
                        deferred.resolve(mapDTO);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Uses the text of the error's cause when there is one, otherwise an empty
                // message.
                String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";

                if (getXActivity() != null) {
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                // Retries pass null because the caller's deferred is rejected just
                                // below and cannot be settled again.
                                fetchIslands(null);
                            }
                        }
                    }));
                }

                if (deferred != null) {
                    deferred.reject(error);
                }
            }
        });
    }

    /**
     * Shows loading and re-enables item clicks before the request, so the list takes taps again
     * while it runs. A valid lesson opens the monster lesson; an invalid or null lesson or a
     * network failure shows an error dialog whose retry repeats the same level and whose cancel
     * hides the loading.
     */
    @Background
    public void fetchMonster(final int level) {
        showXLoading(300, 0.5f);
        enableClickOnLevel();
        webServerService.getMonsterLesson(level, new retrofit.Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lessonDTO, Response response) {
                if (lessonDTO != null && lessonDTO.isValid()) {
                    showMonsterLesson(lessonDTO);
                } else {
                    // Uses the server's error message when the lesson carries one, otherwise an
                    // empty string.
                    String errorMessage = lessonDTO != null && lessonDTO.getErrorMessage() != null ? lessonDTO.getErrorMessage() : "";

                    if (getXActivity() == null) {
                        return;
                    }

                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                fetchMonster(level);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (isAdded()) {
                                hideXLoading();
                            }
                        }
                    }));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";

                if (getXActivity() == null) {
                    return;
                }

                getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (isAdded()) {
                            fetchMonster(level);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (isAdded()) {
                            hideXLoading();
                        }
                    }
                }));
            }
        });
    }

    /**
     * Resolves at once from the cache when the map is loaded; otherwise the result comes from
     * fetchIslands, so callers attach done and fail callbacks to the returned object.
     */
    public Promise<MapDTO, RetrofitError, Object> getMap() {
        DeferredObject<MapDTO, RetrofitError, Object> deferred = new DeferredObject<>();

        if (map != null) {
            deferred.resolve(map);
        } else {
            fetchIslands(deferred);
        }

        deferred.promise();
        return deferred;
    }

    /**
     * Requests the test for the user's learned language. Success closes the intro dialog, opens
     * the test and hides the loading overlay; failure shows a retry dialog, closes open dialogs
     * and hides the overlay. Both callbacks do nothing once the fragment is detached.
     */
    @Background
    protected void getPlacementTest() {
        lessonManager.getPlacementTest(app.getCurrentUser().getLearnedLanguageCode(), new retrofit.Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lesson, Response response) {
                if (isAdded() && simplePopupHelper != null) {
                    simplePopupHelper.closeDialogs();
                    // 7893: request code of the placement test
                    ContentActivity_.intent(getActivity()).lessonType(LessonType.PLACEMENT_TEST).lesson(lesson).title(lesson.getName()).placementTest(true).startForResult(7893);
                    getXActivity().hideFullScreenLoading(null, false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded() && getXActivity() != null && simplePopupHelper != null) {
                    String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";

                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                getPlacementTest();
                            }
                        }
                    }));

                    simplePopupHelper.closeDialogs();
                    getXActivity().hideFullScreenLoading(null, false);
                }
            }
        });
    }

    @Override
    public XActivity getXActivity() {
        return (XActivity) getActivity();
    }

    /**
     * Runs after view injection. It wires the title bar, whose back action returns to the island,
     * sets up the vertical list and its adapter, binds the placement test button and installs the
     * item tap handler. It then shows the tooltip when due, sets up the notch spacer and opens the
     * click gate.
     */
    @AfterViews
    void init() {
        titleBar = (TitleBar) getChildFragmentManager().findFragmentById(R.id.titleBar);
        titleBar.init(getXActivity(), getResources().getString(R.string.LevelListActivity_titleBarText));
        titleBar.setBackListener(new LevelListShowIslandClickListener(this));
        titleBar.hideCoin();

        root.setVisibility(View.VISIBLE);
        simplePopupHelper = new SimplePopupHelper();
        LinearLayoutManager llm = new LinearLayoutManager(getXActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        levelRecyclerView.setLayoutManager(llm);
        adapter = LevelRecyclerAdapter_.getInstance_(getXActivity());
        levelRecyclerView.setAdapter(adapter);
        startPlacementTestButton.bind(new LevelListClickListener(this));

        recyclerItemClickListener = new RecyclerItemClickListener(getXActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemTapped(View view, int position) {

            }

            @Override
            public void onItemReleased(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are dropped before the gate, so they do not close it.
                if (position < 0) {
                    return;
                }
                if (levelsClickable) {
                    levelsClickable = false;
                    MapFallbackItemVM fallbackItem = adapter.getItem(position);
                    // A locked level either shows the level-jump popup and reopens the gate, or
                    // fetches the monster lesson, which reopens the gate itself. An unlocked level
                    // opens its island without the login check.
                    if (!fallbackItem.isAvailable()) {
                        if (((GameActivity) getXActivity()).shouldShowPopupOnLevelList(position)) {
                            ((GameActivity) getXActivity()).showLevelJumpPopUp();
                            enableClickOnLevel();
                        } else {
                            fetchMonster(fallbackItem.getIslandId());
                        }
                    } else {
                        showIsland(fallbackItem.getIslandId(), false);
                    }
                }
            }
        });

        levelRecyclerView.addOnItemTouchListener(recyclerItemClickListener);

        if (shouldTooltipShow()) {
            // The list starts at the negative tooltip margin; the tooltip listener receives the
            // same value, and onTooltipMarginChange animates it back to 0.
            int defaultMargin = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
            UiUtils.setMargin(levelRecyclerView, null, defaultMargin, null, null);
            levelListTooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(getContext(), TooltipType.LEVEL_LIST, levelListTooltipContainer, new LevelListTooltipListener(this, defaultMargin));
        }

        prepareForNotch();
        enableClickOnLevel();
    }

    /**
     * Runs on the UI thread and dereferences map, so map must be set first, as fetchIslands does.
     * Each fixed island is looked up as "island_<id>", and islands missing from the map are left
     * out, so adapter positions match island ids only when no earlier island is missing.
     */
    @UiThread
    void initLevelList() {
        if (isAdded() && root != null && adapter != null) {
            root.setVisibility(View.VISIBLE);
            root.setBackgroundColor(getResources().getColor(R.color.white));

            adapter.clear();

            for (MapFallbackItemVM vm : islands) {
                MapIslandDTO mapIslandDTO = map.findMapIsland(("island_" + vm.getIslandId()));
                if (mapIslandDTO != null) {
                    if (!isInTutorialState()) {
                        vm.setIsAvailable(mapIslandDTO.isAvailable());
                    } else {
                        vm.setIsAvailable(true);
                    }
                    vm.setMapIsland(mapIslandDTO);
                    // An island is current when its name matches the current island, e.g. current
                    // island 4 flags "island_4".
                    vm.setCurrent(mapIslandDTO.getName().equals(("island_" + app.getCurrentIsland())));

                    // Both values are the same on every pass, so after the loop oldLevel and
                    // newLevel equal the current island whenever at least one island was found.
                    oldLevel = app.getCurrentIsland();
                    newLevel = app.getCurrentIsland();

                    adapter.add(vm);
                }
            }

            adapter.notifyDataSetChanged();

            levelRecyclerView.setVisibility(View.VISIBLE);

            if (!isInTutorialState()) {
                scrollToCurrentLevel();
            } else {
                levelRecyclerView.scrollToPosition(getChosenLevel());
            }
        }
    }

    /**
     * Closes any open dialog, then opens the recommended island without the login check, which
     * also updates level tracking.
     */
    public void jumpToRecommendedLevel(final int recommendedLevel) {
        if (simplePopupHelper != null) {
            simplePopupHelper.closeDialogs();
        }

        showIsland(recommendedLevel, false);
    }

    public boolean mapInitialized() {
        return map != null;
    }

    /**
     * A finished monster lesson reloads the map. For the placement test, RESULT_OK tracks the end
     * event and shows the recommendation dialog; the recommended level defaults to 0 when the
     * extra is missing. Other results show a retry dialog only when the server_error extra is
     * true, and a null intent counts as false. The loading overlay is hidden after any placement
     * test result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GameActivity.LEVELUP_MONSTER) {
            Log.d("activityResult", "activityResult NOW");
            fetchIslands(null);
        } else if (requestCode == 7893) {
            if (analyticsManager != null && resultCode == Activity.RESULT_OK) {
                analyticsManager.trackEvent(AnalyticsManager.CTAEvent.PLACEMENT_TEST_END);
                int recommendedLevel = data.getIntExtra("recommended_level", 0);
                recommendLevel(recommendedLevel);
            } else {
                boolean serverError = data != null ? data.getBooleanExtra("server_error", false) : false;

                if (serverError) {
                    String errorText = getString(R.string.placement_test_error);
                    getXActivity().handleError(new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                getPlacementTest();
                            }
                        }
                    }));
                }
            }

            getXActivity().hideFullScreenLoading(null, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads only when shouldRefresh is already set, the views exist, the host is GameActivity
     * and its pager shows page 0; otherwise it just sets shouldRefresh for the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (shouldRefresh &&
                root != null &&
                this.getXActivity() instanceof GameActivity &&
                ((GameActivity) this.getXActivity()).getViewPager().getCurrentItem() == 0) {

            fetchIslands(null);
        } else {
            shouldRefresh = true;
        }
    }

    /**
     * Uses the current island id as the adapter position, and does nothing until the map is
     * loaded.
     */
    public void scrollToCurrentLevel() {
        if (levelRecyclerView != null && map != null) {
            levelRecyclerView.smoothScrollToPosition(app.getCurrentIsland());
        }
    }

    /**
     * Marks only the levelUp island as current across all static view models and shifts the
     * tracking pair, e.g. newLevel 5 and levelUp 6 give oldLevel 5 and newLevel 6. levelChanged is
     * set and cleared within this call, so a later refreshList does not repeat the change.
     */
    @UiThread
    public void setUpLevelsAfterMonsterSuccess(int levelUp) {
        levelChanged = true;
        for (MapFallbackItemVM vm : islands) {
            vm.setCurrent(vm.getIslandId() == levelUp);
        }

        if (newLevel >= 0) {
            oldLevel = newLevel;
        }
        newLevel = levelUp;

        adapter.notifyDataSetChanged();
        levelChanged = false;
    }

    /**
     * Starts the first load only while the list has not been initialized; the spinner shown here
     * stays visible until a successful fetchIslands hides it.
     */
    @Override
    public void startBinding() {
        super.startBinding();

        if (!isAlreadyInitialized) {
            if (isAdded() && circularProgressView != null) {
                circularProgressView.setVisibility(View.VISIBLE);
                fetchIslands(null);
            }
        }
    }
}
