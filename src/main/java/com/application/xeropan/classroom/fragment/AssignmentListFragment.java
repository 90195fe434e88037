/*
 * Shows a paged list of classroom assignments. It asks the subclass for each page as a promise and
 * collects the external lesson IDs of every assignment into one shared set. It fetches those
 * lessons from the web service in the background and attaches them to their assignments on the
 * main thread, then binds the adapter. The first page replaces the list, or shows the empty view
 * when it has no assignments, and later pages are appended. Open-lesson events from the ServiceBus
 * start a lesson, show the pro popup or open the lesson details screen, but only while this
 * fragment is the pager's selected page. Paging state is reset on pause, and every resume after
 * the first reloads from page 0.
 */
package com.application.xeropan.classroom.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.LessonDetailsActivity_;
import com.application.xeropan.R;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.classroom.adapter.AssignmentAdapter;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.model.LessonIdListRequest;
import com.application.xeropan.classroom.model.LessonIdWrapper;
import com.application.xeropan.classroom.view.AssignmentListEmptyView;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.OpenLessonEvent;
import com.application.xeropan.core.event.OpenLessonInfoEvent;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.ShopProvider;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment
public abstract class AssignmentListFragment extends XFragment {

    /**
     * Request code handed to LessonManager.startLesson with every lesson started here.
     */
    private static final int RESOLVE_LESSON = 200;
    /**
     * The two keys of the map returned by getTargetLessonPositionInLessonGroup.
     */
    private static final String TARGET_GROUP_INDEX = "target_group_index";
    private static final String LESSON_INDEX = "lesson_index";

    public enum Mode {
        THEMATIC_LESSONS, GRAMMAR_LESSONS, CHAT_BOT_LESSONS
    }

    @ViewById
    ShimmerFrameLayout shimmerLayout;
    @ViewById
    RecyclerView assignmentsRecyclerView;
    @ViewById
    AssignmentListEmptyView listEmptyView;
    @ViewById
    RelativeLayout contentRoot;
    @ViewById
    FrameLayout tooltipContainer;
    @ViewById
    TextView coinValue;
    @ViewById
    RelativeLayout root;
    @ViewById
    RelativeLayout mainRoot;
    /**
     * Created in init with placeholder rows and set to null in onDestroy; refreshAdapterData uses
     * it without a null check.
     */
    AssignmentAdapter adapter;
    /**
     * Kept across recreation through the saved instance state, and set again from the current
     * island in init.
     */
    @InstanceState
    IslandRes islandRes;
    /**
     * Gate for loadNextPage: closed when a page is requested, then set from the response in
     * setHasMorePages.
     */
    private boolean hasMorePages = false;
    /**
     * Index of the next page to request. It goes up by one for each response received and is reset
     * to 0 in initAssignmentsLists and onPause.
     */
    private int currentPage = 0;
    /**
     * Set by onLessonsLoaded once any page's lessons are matched, and cleared in onPause; the
     * shimmer's onLoaded reads it.
     */
    private boolean firstPageLoaded = false;
    private ShimmerLoader shimmerLoader;
    /**
     * Blocks onOpenLessonItem while a start is pending. It is cleared when the lesson is locked,
     * by bindAssignmentList, or when an event lacks lesson data.
     */
    private boolean openLessonInProgress;
    /**
     * Null until the first response; the first page replaces it and later pages are appended to
     * it.
     */
    private List<AssignmentDTO> assignments;
    private RecyclerItemClickListener recyclerItemClickListener;
    @Bean
    LessonManager lessonManager;

    @Bean
    protected TooltipManager tooltipManager;

    @Bean
    SalesFlowManager salesFlowManager;

    protected abstract void doOnViewCreated();

    protected abstract org.jdeferred.Promise getAssignments(int currentPage);

    protected abstract int getHeader();

    /**
     * Counts from offset down to 0 over 200 ms, and each frame is applied through
     * updateRecyclerMargin; with an offset of 48, the margin falls from 48 to 0.
     */
    private void animateMarginChange(int offset) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(offset, 0);
        valueAnimator.addUpdateListener(this::updateRecyclerMargin);
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Keys lessons by getId so matchAssignmentsWithLessons can look them up by external ID; if two
     * lessons share an ID, the later one wins.
     */
    private Map<Integer, LessonDTO> getHashMapFromLessonList(List<LessonDTO> lessonDTOList) {
        final Map<Integer, LessonDTO> lessonMap = new HashMap<>();
        for (LessonDTO lessonDTO : lessonDTOList) {
            lessonMap.put(lessonDTO.getId(), lessonDTO);
        }

        return lessonMap;
    }

    /**
     * Scans groups and then lessons in order, and the labelled break stops both loops at the first
     * hit. A lesson at position 3 of group 2 gives group index 2 and lesson index 3.
     */
    private HashMap<String, Integer> getTargetLessonPositionInLessonGroup(LessonVM lessonVM) {
        HashMap<String, Integer> map = new HashMap<>();
        // both indexes stay 0 when the lesson is not found
        int i = 0, j = 0;
        loop1:
        for (int groupIndex = 0; groupIndex < assignments.size(); groupIndex++) {
            for (int lessonIndex = 0; lessonIndex < assignments.get(groupIndex).getLessons().size(); lessonIndex++) {
                if (assignments.get(groupIndex).getLessons().get(lessonIndex).getExternalId() == lessonVM.getId()) {
                    i = groupIndex;
                    j = lessonIndex;
                    break loop1;
                }
            }
        }
        map.put(TARGET_GROUP_INDEX, i);
        map.put(LESSON_INDEX, j);
        return map;
    }

    /**
     * Every page of the pager is registered on the bus, so this keeps only the page that is
     * currently selected.
     */
    private boolean isFragmentActive() {
        if (isAdded() && getXActivity() instanceof ClassRoomPagerActivity) {
            return ((ClassRoomPagerActivity)getXActivity()).getSelectedPage().equals(this);
        }
        return false;
    }

    /**
     * Uses only the first lesson of the group that has a chatbot, and returns true when that
     * lesson contains the given expression learner ID.
     */
    private boolean isItChatbotExpressionLearner(int targetGroupIndex, int lessonId) {
        LessonDTO chatbotLessonDTO = null;
        for (LessonDTO l : assignments.get(targetGroupIndex).getXeroLessons()) {
            if (l.getChatbot() != null) {
                chatbotLessonDTO = l;
                break;
            }
        }
        if (chatbotLessonDTO != null && chatbotLessonDTO.containsSpecificExpressionLearner(lessonId)) {
            return true;
        }
        return false;
    }

    /**
     * One assignment with an empty title and five blank lessons, giving the shimmer rows to draw
     * over while loading.
     */
    private List<AssignmentDTO> provideMockData() {
        List<AssignmentDTO> mockList = new ArrayList<>();
        mockList.add(new AssignmentDTO("",
                Arrays.asList(new LessonDTO(), new LessonDTO(), new LessonDTO(), new LessonDTO(), new LessonDTO())));

        return mockList;
    }

    /**
     * Counts every page received, so after the first response currentPage is 1 and loadNextPage
     * asks for page 1.
     */
    private void setHasMorePages(AssignmentResponse response) {
        hasMorePages = response.hasMoreItems();
        currentPage++;
    }

    private boolean shouldThematicTooltipShow() {
        return tooltipManager.shouldShow(TooltipType.THEMATIC_LESSON);
    }

    /**
     * The texts come from getEmptyViewHeader and getEmptyViewDescription, which subclasses may
     * override; emoji in the description are parsed before binding.
     */
    private void showEmptyList() {
        listEmptyView.bind(getXActivity().getResources().getString(getEmptyViewHeader()),
            StringUtils.parseEmoji(getXActivity().getResources().getString(getEmptyViewDescription())).toString());
        AnimationHelper.crossfade(assignmentsRecyclerView, listEmptyView);
    }

    /**
     * The lesson counts as completed when its best result is above 0, and as locked when its
     * subscription state is missing or LOCKED.
     */
    private void showLessonInfo(LessonVM lesson, int specificLessonIdForChatbot, boolean showSolvePrevLessonsPopup, boolean showClassMatesResults, String classRoomCode, String assignmentId) {
        LessonDetailsActivity_
                .intent(this)
                .lessonId(lesson.getId())
                .lessonType(lesson.getLessonType())
                .lessonName(lesson.getName())
                .classRoomCode(classRoomCode)
                .assignmentId(assignmentId)
                .showClassMatesResults(showClassMatesResults)
                .lessonCompleted(lesson.getBestResult() > 0)
                .lessonLocked(lesson.getSubscriptionState() == null || lesson.getSubscriptionState().equals(SubscriptionState.LOCKED))
                .expressionLearnerLessonIdForChatbot(specificLessonIdForChatbot)
                .showSolvePrevLessonsPopup(showSolvePrevLessonsPopup)
                .start();
    }

    /**
     * The popup type is fixed; the lesson is only checked for null.
     */
    private void showProPopUp(LessonVM lessonVM, String teacherImageUrl) {
        if (lessonVM != null) {
            ProPopUpFactory.Type type = ProPopUpFactory.Type.CLASSROOM_ASSIGNMENT_PRO;
            getXActivity().initAndShowProPopup(type, ((ClassRoomPagerActivity) getXActivity()).getShopContainer(), teacherImageUrl);
        }
    }

    /**
     * The flag is set before the call; onLessonStarted leaves it set, so further taps are ignored
     * until bindAssignmentList clears it.
     */
    private void startLesson(LessonVM lesson, String assignmentId) {
        String classroomCode = ((ClassRoomPagerActivity) getXActivity()).getClassroomCode();
        openLessonInProgress = true;
        lessonManager.startLesson(getContext(), lesson, RESOLVE_LESSON, new LessonManager.LessonCallback() {
            @Override
            public void onLessonLocked() {
                AssignmentListFragment.this.openLessonInProgress = false;
                showProPopUp(lesson, ((ClassRoomPagerActivity) getXActivity()).getTeacherImageUrl());
            }

            @Override
            public void onLessonStarted() {
                // Skips the shop change when the activity is finishing or has no shop.
                if (!getXActivity().isFinishing() && getXActivity().getShop() != null){
                    getXActivity().getShop().setEnablePurchaseFromMoreAboutPro(false);
                }
            }
        }, assignmentId, ((ClassRoomPagerActivity) getXActivity()).isShowClassMatesResults(), classroomCode);

    }

    /**
     * Used as the animator's update listener; the animated value is an int because the animator is
     * built with ofInt.
     */
    public void updateRecyclerMargin(ValueAnimator valueAnimator) {
        int offset = (int) valueAnimator.getAnimatedValue();
        UiUtils.setMargin(assignmentsRecyclerView, null, offset, null, null);
    }

    /**
     * A failed list request leaves the list as it is; the request's error dialog offers the retry.
     */
    static void handleAssignmentLoadFail(Object error) {
    }

    /**
     * Handles a first page: it replaces the list, collects lesson IDs into the shared set,
     * advances paging and loads lessons with firstInit true. A null response changes nothing. The
     * set removes duplicate IDs shared between assignments.
     */
    public void handleAssignmentResponse(Object assignmentResponse) {
        if (assignmentResponse != null) {
            AssignmentResponse response = ((AssignmentResponse) assignmentResponse);
            assignments = response.getAssignments();

            for (AssignmentDTO assignmentDTO : assignments) {
                for (LessonIdWrapper l : assignmentDTO.getLessons()) {
                    lessonIds.add(l.getExternalId());
                }
            }

            setHasMorePages(response);
            loadLessonsForAssignments(lessonIds, true, null);
        }
    }

    /**
     * Stops the shimmer and shows the real rows; the pro banner shop is shown only while the
     * fragment is attached. Both branches hide the loader, ask the pager to look for available
     * time, and clear openLessonInProgress.
     */
    @UiThread
    protected void bindAssignmentList() {
        if (assignments != null) {
            if (shimmerLoader != null) {
                shimmerLoader.stopLoading();
            }
            if (adapter != null) {
                refreshAdapterData(assignments);
            }
            hideXLoading();
            if (salesFlowManager.hasProBanner() && isAdded()) {
                getXActivity().initShopFragment(((ClassRoomPagerActivity) getXActivity()).getShopContainer(), ShopProvider.ProvideFor.BANNER);
            }
        } else {
            hideXLoading();
        }
        if (getXActivity() instanceof ClassRoomPagerActivity) {
            ((ClassRoomPagerActivity) getXActivity()).startLookingForAvailableTimeIfRequired();
        }
        openLessonInProgress = false;
    }

    /**
     * Passed to the tooltip in init as the callback that slides the list back up.
     */
    public void changeRecyclerMargin(int offset) {
        animateMarginChange(offset);
    }

    /**
     * Handles later pages: the new assignments get their lessons, are appended, and the ID set is
     * emptied. With a null response or null assignments nothing changes, and paging stays closed
     * because loadNextPage closed it.
     */
    @UiThread
    void doOnAssignmentsLoaded(AssignmentResponse response, List<LessonDTO> lessons) {
        if (response != null && response.getAssignments() != null) {
            matchAssignmentsWithLessons(response.getAssignments(), lessons);
            this.assignments.addAll(response.getAssignments());
            lessonIds.clear();
            setHasMorePages(response);
            if (assignments != null) {
                // Posted behind the matching above, which runs on the UI thread's queue, so the
                // page is shown with its lessons.
                assignmentsRecyclerView.post(() -> refreshAdapterData(assignments));
            }
        }
    }

    /**
     * Subclasses may override this to show their own empty-list text.
     */
    protected int getEmptyViewDescription() {
        return R.string.assignments_empty_description;
    }

    protected int getEmptyViewHeader() {
        return R.string.assignments_empty_text;
    }

    /**
     * A later page takes the later-page way: the lessons of its assignments are fetched, then
     * doOnAssignmentsLoaded appends it. Paging stays closed until the page has come, so reaching
     * the bottom again meanwhile asks for no second copy of it.
     */
    public void loadNextPage() {
        if (hasMorePages) {
            hasMorePages = false;
            // Collects the page's lesson IDs into the shared set, so any IDs still in it from an
            // earlier request are sent again.
            getAssignments(currentPage).done(response -> {
                if (response != null) {
                    for (AssignmentDTO assignmentDTO : ((AssignmentResponse) response).getAssignments()) {
                        for (LessonIdWrapper l : assignmentDTO.getLessons()) {
                            lessonIds.add(l.getExternalId());
                        }
                    }
                    // Passes the response along so doOnAssignmentsLoaded can append its
                    // assignments after the lessons arrive.
                    loadLessonsForAssignments(lessonIds, false, (AssignmentResponse) response);
                }
            });
        }
    }

    /**
     * Cleared in onPause.
     */
    boolean firstVisit = true;
    /**
     * Becomes true after the first onResume, so that resume does not reload the list that init has
     * already requested.
     */
    boolean initialized = false;

    @AfterViews
    void init() {
        // onLoading shows placeholder rows. onLoaded reattaches the click listener, removing it
        // first so it is never registered twice.
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoaded() {
                if (assignmentsRecyclerView != null) {
                    assignmentsRecyclerView.removeOnItemTouchListener(recyclerItemClickListener);
                    assignmentsRecyclerView.addOnItemTouchListener(recyclerItemClickListener);
                }
                // If the shimmer finishes before the first page arrives, paging stays closed; the
                // first response opens it.
                if (!firstPageLoaded && currentPage == 0) {
                    hasMorePages = false;
                }
            }

            @Override
            protected void onLoading() {
                adapter.refreshData(provideMockData());
            }

        };

        // Vertical list filled from the top; scrollOnUI casts back to this type.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.setStackFromEnd(false);
        assignmentsRecyclerView.setLayoutManager(mLayoutManager);
        // Starts with placeholder data so rows exist before the first page arrives.
        adapter = new AssignmentAdapter(getContext(), provideMockData(), null);
        adapter.setOnBottomReachedListener(new AssignmentListBottomReachedListener(this));
        assignmentsRecyclerView.setAdapter(adapter);
        // The first page is requested before the click listener and the shimmer are set up.
        initAssignmentsLists();
        assignmentsRecyclerView.setNestedScrollingEnabled(false);
        recyclerItemClickListener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemTapped(View child, int position) {

            }

            @Override
            public void onItemClick(View child, int position) {

            }

            @Override
            public void onItemReleased(View child, int position) {

            }
        });
        // Shows the placeholders through onLoading while the first request runs.
        shimmerLoader.startLoading();
        islandRes = UiUtils.getIslandResById(app.getCurrentIsland());

        // getDimension returns pixels, rounded here. The margin starts at 0 and, when the tooltip
        // calls back, animates from that dimension down to 0.
        if (shouldThematicTooltipShow()) {
            int offsetInDp = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
            UiUtils.setMargin(assignmentsRecyclerView, null, 0, null, null);
            tooltipContainer.setVisibility(View.VISIBLE);
            tooltipManager.createTooltip(getContext(), TooltipType.THEMATIC_LESSON, tooltipContainer, () -> changeRecyclerMargin(offsetInDp));
        } else {
            UiUtils.setMargin(assignmentsRecyclerView, null, 0, null, null);
        }

        // The subclass hook runs last, after the list, the shimmer and the tooltip are configured.
        doOnViewCreated();
    }

    /**
     * Resets paging before the request, so no next page can be asked for until the first response
     * arrives.
     */
    public void initAssignmentsLists() {
        currentPage = 0;
        hasMorePages = false;
        org.jdeferred.Promise getAsssignments = getAssignments(currentPage);
        org.jdeferred.DeferredManager helper = new org.jdeferred.impl.DefaultDeferredManager();
        helper.when(getAsssignments);
        // failures of this request are ignored
        getAsssignments.then(new AssignmentListDoneCallback(this)).fail(AssignmentListFailHandler.INSTANCE);

    }

    /**
     * An empty ID set skips the network and goes straight to onLessonsLoaded with no lessons. The
     * request is made only when the host is ClassRoomPagerActivity; otherwise nothing follows.
     */
    @Background
    void loadLessonsForAssignments(final HashSet<Integer> lessonIds,
                                          final boolean firstInit, final AssignmentResponse response) {
        if (!lessonIds.isEmpty()) {
            if (getActivity() != null && getActivity() instanceof ClassRoomPagerActivity) {
                String classLanguageCode = ((ClassRoomPagerActivity) getActivity()).getClassLanguageCode();
                webServerService.getLessonsByLessonIds(new LessonIdListRequest(new ArrayList<Integer>(lessonIds),
                        classLanguageCode), new Callback<List<LessonDTO>>() {

                    @Override
                    public void success(List<LessonDTO> lessons, Response httpResponse) {
                        AssignmentListFragment.this.onLessonsLoaded(firstInit, lessons, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The dialog shows the error's cause, or an empty text when there is none.
                        String errorReason = error != null && error.getCause() != null ? error.getCause().toString() : "";
                        if (getXActivity() != null) {
                            getXActivity().handleError(new DialogMessage(errorReason,
                                    DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                                @Override
                                public void onRetry() {
                                    if (!getXActivity().isFinishing()) {
                                        // A retry repeats the request with the same IDs, flag and
                                        // response unless the activity is finishing.
                                        loadLessonsForAssignments(lessonIds, firstInit, response);
                                    }
                                }
                            }));
                        }

                    }
                });
            }
        } else {
            onLessonsLoaded(firstInit, new ArrayList<LessonDTO>(), response);
        }
    }

    /**
     * Does nothing once the fragment is detached, and the ID set is then not cleared. An empty
     * first page shows the empty view. Otherwise the list is bound, and a visible empty view left
     * from an earlier load is crossfaded away.
     */
    @UiThread
    void loadLessonsForFirstInit(List<LessonDTO> lessons) {
        if (isAdded()) {
            matchAssignmentsWithLessons(assignments, lessons);
            if (assignments.isEmpty()) {
                showEmptyList();
            } else {
                bindAssignmentList();
                if (listEmptyView != null
                        && listEmptyView.getVisibility() != View.GONE) {
                    AnimationHelper.crossfade(listEmptyView, assignmentsRecyclerView);
                }
            }
            lessonIds.clear();
        }
    }

    /**
     * Adds each found lesson in the order of the assignment's lesson IDs and skips IDs with no
     * fetched lesson. A second call on the same assignments adds the lessons again.
     */
    @UiThread
    void matchAssignmentsWithLessons(List<AssignmentDTO> assignments,
                                            List<LessonDTO> lessons) {
        final Map<Integer, LessonDTO> lessonsMap = getHashMapFromLessonList(lessons);
        for (AssignmentDTO assignment : assignments) {
            if (assignment.getXeroLessons() == null) {
                assignment.setXeroLessons(new ArrayList<LessonDTO>());
            }
            for (LessonIdWrapper lessonId : assignment.getLessons()) {
                final LessonDTO lesson = lessonsMap.get(lessonId.getExternalId());
                if (lesson != null) {
                    assignment.addXeroLesson(lesson);
                }
            }
        }
    }

    /**
     * Registers for the open-lesson events; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceBus.register(this);
    }

    /**
     * The view teardown runs only while both the adapter and the list exist; in that case the shop
     * fragment is also disposed and detached.
     */
    @Override
    public void onDestroy() {
        if (adapter != null && assignmentsRecyclerView != null) {
            assignmentsRecyclerView.setAdapter(null);
            assignmentsRecyclerView.removeOnItemTouchListener(recyclerItemClickListener);
            recyclerItemClickListener = null;
            adapter.clear();
            tooltipManager.removeTooltipViews(tooltipContainer);
            adapter = null;
            if (getXActivity().getShopFragment() != null) {
                getXActivity().getShopFragment().onDispose();
                getXActivity().setShopFragment(null);
            }
        }
        ServiceBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the lessons to the first-page or the later-page path; either way firstPageLoaded
     * becomes true.
     */
    @UiThread
    protected void onLessonsLoaded(boolean firstInit,
                                      List<LessonDTO> lessons, AssignmentResponse response) {
        if (firstInit) {
            Log.d("ASSIGNMENT_MATCH", "START");
            loadLessonsForFirstInit(lessons);
        } else {
            doOnAssignmentsLoaded(response, lessons);
        }
        firstPageLoaded = true;
    }

    /**
     * Shared by the first-page and later-page loads, and cleared after each load's lessons are
     * matched.
     */
    HashSet<Integer> lessonIds = new HashSet<>();


    /**
     * A completed lesson opens its details directly. An expression learner inside the group's
     * chatbot lesson opens without the popup. For any other lesson the popup is flagged when an
     * earlier lesson in its group has a best result of 0. For a lesson at index 2 whose earlier
     * lessons scored 80 and 0, the popup is flagged.
     */
    @Subscribe
    public void onOpenLessonInfoEvent(final OpenLessonInfoEvent openLessonInfoEvent) {
        String classroomCode = ((ClassRoomPagerActivity) getXActivity()).getClassroomCode();
        if (isFragmentActive()
                && openLessonInfoEvent != null && assignments != null && openLessonInfoEvent.getLesson() != null && classroomCode != null) {
            LessonVM lesson = openLessonInfoEvent.getLesson();
            boolean showClassMatesResults = ((ClassRoomPagerActivity) getXActivity()).isShowClassMatesResults();
            boolean showPopUpForPreviousLessonsIfNeeded = false;
            // Stays -1 on every path here.
            int specificExpressionLessonIdForChatbot = -1;
            if (lesson.getBestResult() > 0) {
                showLessonInfo(lesson, specificExpressionLessonIdForChatbot, false, showClassMatesResults, classroomCode, openLessonInfoEvent.getAssignment().getId());
            } else {
                HashMap<String, Integer> lessonPositionsMap = getTargetLessonPositionInLessonGroup(lesson);
                if (lesson.getLessonType().equals(LessonType.EXPRESSION_LEARNER)) {
                    if (isItChatbotExpressionLearner(lessonPositionsMap.get(TARGET_GROUP_INDEX), lesson.getId())) {
                        showLessonInfo(lesson, specificExpressionLessonIdForChatbot, showPopUpForPreviousLessonsIfNeeded, showClassMatesResults, classroomCode, openLessonInfoEvent.getAssignment().getId());
                        return;
                    }
                }
                if (lessonPositionsMap.get(LESSON_INDEX) != 0) {
                    for (int i = 0; i < lessonPositionsMap.get(LESSON_INDEX); i++) {
                        if (assignments.get(lessonPositionsMap.get(TARGET_GROUP_INDEX)).getXeroLessons().get(i).getBestResult() == 0) {
                            showPopUpForPreviousLessonsIfNeeded = true;
                            break;
                        }
                    }
                }
                showLessonInfo(lesson, specificExpressionLessonIdForChatbot, showPopUpForPreviousLessonsIfNeeded, showClassMatesResults, classroomCode, openLessonInfoEvent.getAssignment().getId());
            }
        }
    }

    /**
     * Ignored while another lesson start is pending. A locked lesson shows the pro popup, and any
     * other lesson is started.
     */
    @Subscribe
    public void onOpenLessonItem(final OpenLessonEvent openLessonEvent) {
        if (isFragmentActive() && openLessonEvent.getAssignment() != null && !openLessonInProgress) {
            if (openLessonEvent.getLesson() != null && openLessonEvent.getLesson().getSubscriptionState() != null && assignments != null) {
                if (openLessonEvent.getLesson().getSubscriptionState().equals(SubscriptionState.LOCKED)) {
                    showProPopUp(openLessonEvent.getLesson(), ((ClassRoomPagerActivity) getXActivity()).getTeacherImageUrl());
                } else {
                    startLesson(openLessonEvent.getLesson(), openLessonEvent.getAssignment().getId());
                }
            } else {
                // Without lesson data, subscription state or a loaded list, the pending flag is
                // simply cleared.
                openLessonInProgress = false;
            }
        }
    }

    /**
     * Resets paging so the next resume reloads from page 0, and stops the pager's availability
     * search.
     */
    @Override
    public void onPause() {
        firstVisit = false;
        currentPage = 0;
        firstPageLoaded = false;
        hasMorePages = false;
        if (getXActivity() instanceof ClassRoomPagerActivity) {
            ((ClassRoomPagerActivity) getXActivity()).stopLookingForAvailableTimeIfRequired();
        }
        super.onPause();
    }

    /**
     * The first resume only marks the fragment as initialized, because init already requested the
     * list; later resumes reload it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (root != null && initialized) {
            refreshUi();
        }
        setInitialized();
    }

    protected void refreshAdapterData(List<AssignmentDTO> assignments) {
        adapter.refreshData(assignments);
    }

    public void refreshUi() {
        initAssignmentsLists();
    }

    /**
     * Places the row 100 pixels below the top of the list.
     */
    @UiThread
    public void scrollOnUI(int scrollToPosition) {
        if (assignmentsRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) assignmentsRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(scrollToPosition, 100);
        }
    }

    public void setInitialized() {
        initialized = true;
    }
}
