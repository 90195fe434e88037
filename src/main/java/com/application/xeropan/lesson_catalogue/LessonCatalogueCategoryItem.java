/*
 * A catalogue row that shows one category's lessons as a horizontal list of cards, with a title,
 * an optional tag and a solved/total counter. `bind` fills the row from a category, or, for a
 * skeleton category, shows three shimmering placeholder cards. It expects `init` to have run
 * first, since `init` creates the adapter and the shimmer loader. When the list end is reached,
 * further pages are requested in the background and appended by `addItems`. Clicking a card hands
 * the lesson to the provider with a done-callback. When the lesson closes, the callback either
 * refetches its best result and bumps the counter, or clears its badge.
 */
package com.application.xeropan.lesson_catalogue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.application.xeropan.R;
import com.application.xeropan.adapters.DailyLessonCardAdapter;
import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.models.LessonInfoDTO;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.models.dto.LessonCatalogueLessonDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.CardStyleHolder;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.views.DailyLessonBasicCardView;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.ScrollHandleRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_lesson_catalogue_category_item)
public class LessonCatalogueCategoryItem extends LessonCatalogueCategoryBasicItem {
    private static final String TAG = LessonCatalogueCategoryItem.class.getSimpleName() + "-->";
    private static final int FADE_IN_DURATION = 300;

    @ViewById
    protected RelativeLayout root;
    @ViewById
    protected RelativeLayout placeHolder;
    @ViewById
    protected LinearLayout header;
    @ViewById
    protected LinearLayout titleContainer;
    @ViewById
    protected TextView catalogueCategoryTitle;
    @ViewById
    protected ShimmerFrameLayout shimmerLayout;
    @ViewById
    protected RelativeLayout itemTagContainer;
    @ViewById
    protected TextView itemTagText;
    @ViewById
    protected TextView stateCounter;
    @ViewById
    protected FrameLayout lessonContainer;
    @ViewById
    protected RelativeLayout stateContainer;
    @Bean
    protected WebServerService webServerService;
    @ViewById
    protected ScrollHandleRecyclerView lessonRecycleView;
    /**
     * Created in `init`; it holds the cards, the loading footer, the paging flags and the click
     * listener.
     */
    protected DailyLessonCardAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * The last non-skeleton category bound. It supplies the group number and tag id for page
     * requests and the counter state. While it is null, page requests and counter bumps do
     * nothing.
     */
    private LessonCatalogueCategoryDTO lessonCatalogueCategoryDTO;
    /**
     * Set only by a non-skeleton `bind`. Every click, retry and error path checks it for null
     * before use.
     */
    LessonCatalogueProvider lessonCatalogueProvider;
    private ShimmerLoader shimmerLoader;
    /**
     * Position of the most recently clicked card. The done-callback, `reFetchLesson` and
     * `removeBadge` read it when they run rather than capturing it, so a later click redirects
     * which card an earlier lesson's result lands on.
     */
    int openedItemPosition;
    private DailyLessonItemClickListener dailyLessonItemClickListener;


    public LessonCatalogueCategoryItem(Context context) {
        super(context);
    }

    public LessonCatalogueCategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonCatalogueCategoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LessonCatalogueCategoryItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Adds one to the solved count and re-renders the counter, for example 3/10 becomes 4/10. It
     * does nothing when no category or state is bound or when `update` is false.
     */
    final void increaseSolvedLessonsCounter(boolean update) {
        if(lessonCatalogueCategoryDTO != null && lessonCatalogueCategoryDTO.getCategoryState() != null && update) {
            lessonCatalogueCategoryDTO.getCategoryState().setSolved(lessonCatalogueCategoryDTO.getCategoryState().getSolved() + 1);
            setCategoryState(lessonCatalogueCategoryDTO);
        }
    }

    /**
     * Marks the card at the given position as seen and redraws only that card. A card already seen
     * is left untouched, so repeated closes cause no extra refresh.
     */
    private void removeBadge(int openedItemPosition) {
        if(!adapter.getItem(openedItemPosition).seenBefore()) {
            adapter.getItem(openedItemPosition).setSeenBefore(true);
            adapter.refresh(openedItemPosition, adapter.getItem(openedItemPosition));
        }
    }

    /**
     * Only the last row gets bottom padding, equal to the title bar height rounded to whole
     * pixels. For example, position 4 of size 5 is padded and positions 0 to 3 get 0. The bottom
     * padding is reset on every bind because rows can be rebound to other positions.
     */
    private void setPadding(int position, int size) {
        int padding;
        if(position == size-1) {
            padding = Math.round(getResources().getDimension(R.dimen.ux_title_bar_height));
        }
        else {
            padding = 0;
        }

        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(),root.getPaddingRight(),padding);
    }

    /**
     * Mutates the given lesson in place and returns that same object, so the adapter refresh
     * receives the updated instance.
     */
    final LessonDTO updateLessonWithResult(LessonDTO lesson, int result) {
        lesson.setBestResult(result);
        return lesson;
    }

    /**
     * Appends one fetched page. Null or empty pages, or an uninitialised view, are ignored without
     * clearing the in-progress flag.
     */
    @UiThread
    protected void addItems(LessonCatalogueLessonDTO dto) {
        if (dto == null || dto.getLessons() == null || dto.getLessons().size() == 0 || lessonRecycleView == null || adapter == null) {
            return;
        }
        // The loading footer is hidden while cards are appended and shown again afterwards, so the
        // footer stays after the new cards.
        adapter.hideLoading();
        if (dto.getLessons() != null) {
            for (LessonDTO lessonDTO : dto.getLessons()) {
                adapter.add(lessonDTO);
                adapter.notifyItemInserted(adapter.size());
            }
            adapter.showLoading();
        }
        adapter.setNewDataInProgress(false);
        // A null or empty next link ends paging, for example next "" leads to
        // `setIsNewItems(false)`; any other value keeps more pages expected.
        if (dto.getNext() != null && !dto.getNext().equals("")) {
            adapter.setIsNewItems(true);
        } else {
            adapter.setIsNewItems(false);
        }
    }

    /**
     * Null arguments leave the row as it was.
     */
    @UiThread
    public void bind(LessonCatalogueCategoryDTO catalogueVM, LessonCatalogueProvider lessonCatalogueProvider, int position, int size) {
        if (catalogueVM == null || lessonCatalogueProvider == null) {
            return;
        }
        if (lessonRecycleView != null) {
            // Clears the in-progress flag and drops card views left from an earlier bind, before
            // either branch repopulates the list.
            adapter.setNewDataInProgress(false);
            lessonRecycleView.removeAllViews();
        }
        if(!catalogueVM.isSkeleton()) {
            this.lessonCatalogueCategoryDTO = catalogueVM;
            this.lessonCatalogueProvider = lessonCatalogueProvider;

            // Stops the shimmer started by a previous skeleton bind.
            shimmerLoader.stopLoading();
            setCategoryState(catalogueVM);
            placeHolder.setVisibility(View.INVISIBLE);
            if (catalogueVM.getLabel() != null && catalogueVM.getLabel().getLabelText() != null) {
                itemTagText.setText(catalogueVM.getLabel().getLabelText());
                itemTagContainer.setVisibility(View.VISIBLE);
                fadeIn(itemTagContainer);
            } else {
                itemTagContainer.setVisibility(View.GONE);
            }
            // A category with lessons replaces the adapter contents wholesale. Only a non-null
            // next link turns on the loading footer and the bottom-reached paging.
            if (catalogueVM.getCategoryLessons().getLessons() != null && catalogueVM.getCategoryLessons().getLessons().size() != 0) {
                catalogueCategoryTitle.setText(catalogueVM.getTitle());
                root.setVisibility(VISIBLE);
                adapter.clear();
                adapter.addAll(catalogueVM.getCategoryLessons().getLessons());
                adapter.notifyDataSetChanged();
                if (catalogueVM.getCategoryLessons().getNext() != null) {
                    adapter.showLoading();
                    adapter.setIsNewItems(true);
                    setBottomReachedListener();
                }
                else {
                    adapter.setOnBottomReachedListener(null);
                }
            } else {
                // A category with no lessons hides the whole row.
                adapter.clear();
                adapter.notifyDataSetChanged();
                root.setVisibility(GONE);
            }
            if(lessonRecycleView != null) {
                lessonRecycleView.setScrollingEnabled(true);
            }
            fadeIn(titleContainer);
        }
        else {
            bindForLoading();
        }
        // Applied in both branches, so placeholder rows are padded the same way as real ones.
        setPadding(position, size);
    }

    /**
     * Hides the title and counter, fills the list with three placeholder lessons and starts the
     * shimmer. Scrolling is disabled and the list is reset to the start, so the placeholders
     * cannot be dragged.
     */
    protected void bindForLoading() {
        if(lessonRecycleView != null && adapter != null) {
            lessonRecycleView.setScrollingEnabled(false);
            root.setVisibility(VISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            stateContainer.setVisibility(View.INVISIBLE);
            placeHolder.setVisibility(VISIBLE);
            adapter.clear();
            adapter.addAll(Arrays.asList(new LessonDTO(true), new LessonDTO(true), new LessonDTO(true)));
            adapter.notifyDataSetChanged();
            lessonRecycleView.scrollToPosition(0);
            shimmerLayout.startShimmer();
        }
    }

    @UiThread
    protected void fadeIn(View view) {
        AnimationHelper.alphaFadeInAnimation(view);
    }


    /**
     * Requests one catalogue page for this category's group and tag.
     */
    @Background
    protected void fetchPage(int groupNumber, int page, int tagId) {
        webServerService.getCatalogue(groupNumber, page, tagId, new Callback<List<LessonCatalogueCategoryDTO>>() {
            @Override
            public void failure(RetrofitError error) {
                if (lessonCatalogueProvider != null) {
                    // On failure, the provider gets a retry action that repeats the same request
                    // with the same arguments.
                    lessonCatalogueProvider.onError(error, new SimpleSuccessCallback() {
                        @Override
                        public void success() {
                            fetchPage(groupNumber, page, tagId);
                        }
                    });
                }
            }

            @Override
            public void success(List<LessonCatalogueCategoryDTO> lessonVMs, Response response) {
                if (lessonVMs != null && !lessonVMs.isEmpty()) {
                    // Only the first returned category is used. An empty list adds nothing.
                    addItems(lessonVMs.get(0).getCategoryLessons());
                }
            }
        });
    }


    /**
     * Runs once the views are bound. It builds the adapter, the layout manager, the click listener
     * and the shimmer loader that `bind` and the paging code rely on.
     */
    @AfterViews
    protected void init() {
        adapter = new DailyLessonCardAdapter(new CardStyleHolder(R.drawable.catalogue_rounded_card_frame, R.drawable.catalogue_badge)) {
            @Override
            public void addNewItems(int page) {
                if(lessonCatalogueCategoryDTO != null) {
                    fetchPage(lessonCatalogueCategoryDTO.getGroupNumber(), page, lessonCatalogueCategoryDTO.getTagId());
                }
            }
        };
        // Horizontal, not reversed, so cards scroll left to right from the first lesson.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        lessonRecycleView.setLayoutManager(layoutManager);
        lessonRecycleView.setHasFixedSize(true);
        // With no item animator, inserts and single-card refreshes appear without animation.
        lessonRecycleView.setItemAnimator(null);
        lessonRecycleView.setAdapter(adapter);
        dailyLessonItemClickListener = new DailyLessonItemClickListener() {
            @Override
             public void onClick(View view, final int position, DailyLessonBasicCardView.ClickAction clickAction) {
                final LessonDTO lessonDTO = adapter.getItem(position);
                // Stored before the provider is called, so the done-callback can later find the
                // card that was opened.
                openedItemPosition = position;
                if (lessonCatalogueProvider != null && lessonDTO != null) {
                    LessonCatalogueDoneCallback doneCallback = new LessonCatalogueDoneCallback() {
                        @Override
                        public void lessonClosed(int result) {
                            // result 200: the lesson's result has to be reloaded
                            if(result == 200) {
                                reFetchLesson(adapter.getItem(openedItemPosition).getId());
                            }
                            else {
                                removeBadge(openedItemPosition);
                            }
                        }
                    };
                    // INFO opens the lesson info and OPEN_LESSON opens the lesson itself. Any
                    // other action opens nothing.
                    switch(clickAction) {
                        case INFO:
                            lessonCatalogueProvider.lessonInfoOpened(lessonDTO, doneCallback);
                            break;
                        case OPEN_LESSON:
                            lessonCatalogueProvider.lessonOpened(lessonDTO, doneCallback);
                            break;
                    }

                }
                // Runs for every click while a provider is set, even when no lesson was opened.
                if(lessonCatalogueProvider != null) {
                    lessonCatalogueProvider.setNeedToRefresh(false);
                }
            }
        };
        adapter.setClickListener(dailyLessonItemClickListener);

        // The hooks are empty; the loader is only used by `bind` to stop the shimmer.
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {

            }

            @Override
            protected void onLoaded() {

            }
        };
    }

    /**
     * Reloads the opened lesson's info and writes its best result back into the card at
     * `openedItemPosition`.
     */
    @Background
    void reFetchLesson(final int lessonId) {
        webServerService.getLessonInfo(lessonId, new Callback<LessonInfoDTO>() {
            @Override
            public void failure(RetrofitError error) {
                if(lessonCatalogueProvider != null) {
                    lessonCatalogueProvider.onError(error, new SimpleSuccessCallback() {
                        @Override
                        public void success() {
                            reFetchLesson(lessonId);
                        }
                    });
                }
            }

            @Override
            public void success(final LessonInfoDTO lessonDTO, Response response) {
               if(lessonDTO != null && lessonDTO.isValid()) {
                   LessonDTO lesson = adapter.getItem(openedItemPosition);
                   // A best result of 0 counts as not yet solved, so the first completion bumps
                   // the counter. For example, a lesson going from 0 to 80 adds one; going from 60
                   // to 80 adds nothing.
                   boolean shouldCountSolved = lesson.getBestResult() == 0 ? true : false;
                   increaseSolvedLessonsCounter(shouldCountSolved);
                   adapter.refresh(openedItemPosition, updateLessonWithResult(lesson, lessonDTO.getBestResult()));
                   adapter.notifyItemChanged(openedItemPosition);
               }
            }
        });
    }

    /**
     * On reaching the list end, the adapter is asked for more lessons through `fetchNewLessons`.
     */
    protected void setBottomReachedListener() {
        adapter.setOnBottomReachedListener(new ObservableScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                adapter.fetchNewLessons();
            }
        });
    }

    /**
     * Shows "solved of count" through the string resource, for example 3 and 10. With `hideState`
     * the counter is made INVISIBLE, so it keeps its space in the layout.
     */
    protected void setCategoryState(LessonCatalogueCategoryDTO catalogueVM) {
        if(catalogueVM.isHideState()) {
            stateContainer.setVisibility(INVISIBLE);
        }
        else {
            stateCounter.setText(getResources().getString(R.string.lesson_catalogue_state_counter,
                    catalogueVM.getCategoryState().getSolved(),
                    catalogueVM.getCategoryState().getCount()));
            stateContainer.setVisibility(VISIBLE);
        }
    }

}
