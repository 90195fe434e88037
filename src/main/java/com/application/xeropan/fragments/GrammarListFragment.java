/*
 * Shows a list of grammar lessons in one of two modes, chosen by whether the level argument is
 * still -1. With a level set, lessons go to a GrammarRecyclerAdapter_ fed by a level subscription
 * on GrammarDataProvider. At -1, search results are grouped by level under titled LessonGroupDTOs
 * in a LessonRecyclerAdapter fed by a search subscription. init builds the adapter, subscribes and
 * starts a shimmer that fills the list with blank rows. Each provider refresh calls bind, which
 * refreshes the adapter, switches between the empty view and the list, and stops the shimmer.
 */
package com.application.xeropan.fragments;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.application.xeropan.GrammarActivity;
import com.application.xeropan.LessonListActivity;
import com.application.xeropan.R;
import com.application.xeropan.adapters.GrammarRecyclerAdapter_;
import com.application.xeropan.adapters.LessonRecyclerAdapter;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.interfaces.ILessonAdapter;
import com.application.xeropan.models.dto.GrammarsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonGroupDTO;
import com.application.xeropan.modules.GrammarDataProvider;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_grammar_list)
public class GrammarListFragment extends Fragment implements GrammarDataProvider.GrammarUpdateSubscriber {

    /**
     * -1 selects search mode via isSearchResult; any other value is a level to subscribe to.
     */
    @FragmentArg
    int level = -1;

    /**
     * When true, init gives the list a negative top margin; resetDefaultMargin sets it back to 0.
     */
    @FragmentArg
    boolean tooltipOnScreen;

    @Bean
    GrammarDataProvider grammarDataProvider;

    @ViewById
    RecyclerView lessonsRecyclerView;

    @ViewById
    ShimmerFrameLayout shimmerLayout;

    @ViewById
    GrammarSearchEmptyView emptyView;

    private ShimmerLoader shimmerLoader;

    /**
     * Its class is picked in init by mode, and bind and the shimmer always use it through
     * ILessonAdapter.
     */
    RecyclerView.Adapter adapter;

    private SimplePopupHelper simplePopupHelper;

    private boolean isSearchResult() {
        return this.level == -1;
    }

    /**
     * Set true by bind and reset to false each time the shimmer starts loading.
     */
    private boolean isBound = false;

    public GrammarListFragment() {
    }

    /**
     * Five blank lessons that fill the level list while the shimmer runs.
     */
    private List<LessonDTO> provideMockData() {
        return Arrays.asList(
                new LessonDTO(),
                new LessonDTO(),
                new LessonDTO(),
                new LessonDTO(),
                new LessonDTO()
        );
    }

    /**
     * The search adapter takes groups, so the same five blank lessons are wrapped in a single
     * group.
     */
    private List<LessonGroupDTO> provideMockDataForSearch() {
        List<LessonGroupDTO> result = new ArrayList<>();
        result.add(new LessonGroupDTO(provideMockData()));
        return result;
    }

    @UiThread
    public void bind(GrammarsDTO ev) {
        isBound = true;
        if (!isSearchResult()) {
            // Level mode gives the adapter the flat lesson list as it came.
            ClassRoomDataHolder.setAssignmentForLessonGroups(ev.getLessons());
            ((ILessonAdapter) adapter).refreshData(ev.getLessons());
        } else {
            // Search mode groups lessons by level: levels 2, 2, 5 give two groups, 2 with two
            // lessons and 5 with one. Group order follows HashMap iteration, not the input order.
            HashMap<Integer, List<LessonDTO>> resultGroups = new HashMap<>();
            for (LessonDTO lesson : ev.getLessons()) {

                if (resultGroups.get(lesson.getLevel()) == null) {
                    resultGroups.put(lesson.getLevel(), new ArrayList<LessonDTO>());
                }
                resultGroups.get(lesson.getLevel()).add(lesson);
            }

            List<LessonGroupDTO> result = new ArrayList<>();

            for (Map.Entry<Integer, List<LessonDTO>> entry : resultGroups.entrySet()) {
                // The group title comes from the string resource named "mapName_island_" plus the
                // level, so level 5 looks up mapName_island_5.
                result.add(new LessonGroupDTO(getResources().getString(UiUtils.getStringResName(getContext(), "mapName_island_" + entry.getKey())), entry.getValue()));
            }

            // In both modes, assignments are set on the flat lesson list before the adapter is
            // refreshed.
            ClassRoomDataHolder.setAssignmentForLessonGroups(ev.getLessons());
            ((ILessonAdapter) adapter).refreshData(result);
        }

        // The views are null once the view is destroyed; the visibility switch is then skipped,
        // but the shimmer is still stopped.
        if (emptyView != null && lessonsRecyclerView != null) {
            // Uses the adapter's own count after the refresh, so in search mode it counts what the
            // adapter reports for the groups.
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                lessonsRecyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                lessonsRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Ends the loading started by loading(); bind needs init to have created shimmerLoader
        // first.
        shimmerLoader.stopLoading();
    }

    public void loading() {
        // Starting the shimmer triggers onLoading, which refills the adapter with blank rows until
        // the next bind.
        shimmerLoader.startLoading();
    }

    @UiThread
    void refreshUi() {
        // Hides the host's loading indicator first, then, only when the host is a GrammarActivity,
        // asks it to fetch this fragment's level; in search mode that is -1.
        XActivity activity = getXActivity();
        activity.hideXLoading();

        if (getXActivity() instanceof GrammarActivity) {
            ((GrammarActivity) getXActivity()).fetchPage(level);
        }
    }

    protected XActivity getXActivity() {
        // The host must be an XActivity or the cast throws; before attach or after detach this
        // returns null.
        return (XActivity) getActivity();
    }


    @AfterViews
    void init() {
        // The layout manager goes on the list before the adapter is set.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lessonsRecyclerView.setLayoutManager(layoutManager);

        simplePopupHelper = new SimplePopupHelper();

        // The mode picks both the adapter and the subscription: a level subscribes to that level's
        // data, while -1 subscribes to search results.
        if (!isSearchResult()) {
            adapter = GrammarRecyclerAdapter_.getInstance_(getContext());
            grammarDataProvider.subscribeTo(this.level, this);
        } else {
            adapter = new LessonRecyclerAdapter(getContext(), new ArrayList<>());
            ((LessonRecyclerAdapter) adapter).setMode(LessonListActivity.Mode.GRAMMAR_LESSONS);
            ((LessonRecyclerAdapter) adapter).setSearchResult(true);
            grammarDataProvider.subscribeToSearch(this);
        }

        lessonsRecyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator itemAnimator = lessonsRecyclerView.getItemAnimator();
        // Turning off change animations makes a refreshed row rebind in place without the change
        // animation.
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        if (this.tooltipOnScreen) {
            // The dimension is rounded to whole pixels and used as the list's top margin.
            int topMargin = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
            UiUtils.setMargin(lessonsRecyclerView, null, topMargin, null, null);
        }
        emptyView.setEmptyIcon(getResources().getDrawable(R.drawable.ic_empty_teach_bot_list));
        emptyView.setText(null, getResources().getString(R.string.empty_grammar_level_text));
        emptyView.setOnEmptyTeachBotList();
        // The loader is created after the subscription, and its onLoading clears isBound and fills
        // blank rows of the right shape for the mode.
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
                isBound = false;
                if (!isSearchResult()) {
                    ((ILessonAdapter) adapter).refreshData(provideMockData());
                } else {
                    ((ILessonAdapter) adapter).refreshData(provideMockDataForSearch());
                }
            }

            @Override
            protected void onLoaded() {
            }
        };
        // Loading starts as soon as the views are set up and lasts until the first bind.
        loading();
    }

    public void resetDefaultMargin() {
        // Skipped when the view has been destroyed and the list field cleared.
        if (lessonsRecyclerView != null) {
            UiUtils.setMargin(lessonsRecyclerView, null, 0, null, null);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The provider may be null if injection never ran; the unsubscribe uses this fragment's
        // level.
        if (grammarDataProvider != null) {
            grammarDataProvider.unSubscribeFrom(this.level, this);
        }
    }

    @Override
    public void onDataRefreshed(int level, GrammarsDTO ev) {
        // The level parameter is only logged; bind relies on the fragment's own mode.
        Log.d("GRAMMAR_BINDING", level + " refreshed!");
        bind(ev);
    }

    public GrammarDataProvider getGrammarDataProvider() {
        return grammarDataProvider;
    }
}
