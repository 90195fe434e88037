package com.application.xeropan.classroom.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ClassRoomOnboardingActivity_;
import com.application.xeropan.R;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.adapter.ClassRoomAdapter;
import com.application.xeropan.classroom.classroom_list.ClassRoomListItemView;
import com.application.xeropan.classroom.model.ClassRoomButtonItem;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.ClassRoomJoinOrLeaveEvent;
import com.application.xeropan.classroom.model.ClassRoomListItem;
import com.application.xeropan.classroom.model.ClassroomItemClickedEvent;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomWebServerService;
import com.application.xeropan.classroom.net.UnseenMessagesWrapper;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.fragments.ClassroomJoinDialogActivity_;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.profile.controller.ProfilePageProvider;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profile page listing the student's classrooms, with a button to join another one. A row opens
 * the classroom pager; the unread chat messages of each classroom are fetched after the list.
 */
@EFragment(R.layout.fragment_my_classrooms)
public class MyClassRoomsFragment extends XFragment {

    public static final String TAG = MyClassRoomsFragment.class.getSimpleName();
    private static final int JOIN_CLASSROOM_REQUEST_CODE = 4304;
    /**
     * Result code of the join dialog when the student has to go through the classroom onboarding;
     * the classroom to join is then kept by ClassRoomDataHolder.
     */
    private static final int START_CLASSROOM_ONBOARDING_RESULT = 1;
    /**
     * Id of the placeholder rows; ClassRoomListItemView keeps these in their loading state.
     */
    private static final String MOCK_CLASSROOM_ID = "MOCK_SHIMMING_CLASSROOM_ITEM_ID";
    private static final int MOCK_CLASSROOM_COUNT = 3;

    @ViewById
    FrameLayout tooltipContainer;
    @ViewById
    UxMainButtonView joinToClassroomButton;
    @ViewById
    RecyclerView classRoomRecyclerView;
    @ViewById
    ShimmerFrameLayout shimmerLayout;

    @Bean
    ClassRoomWebServerService service;
    @Bean
    TooltipManager tooltipManager;

    private ClassRoomAdapter adapter;
    private ShimmerLoader shimmerLoader;
    private RecyclerItemClickListener recyclerItemClickListener;
    private ProfilePageProvider listener;
    /**
     * Set by the profile while this page is shown; the list is then loaded again on resume, for
     * example after the join dialog closes.
     */
    private boolean hasToReload;

    @AfterViews
    void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        classRoomRecyclerView.setLayoutManager(layoutManager);
        adapter = new ClassRoomAdapter(new MyClassRoomsClickListener(this));
        classRoomRecyclerView.setAdapter(adapter);
        recyclerItemClickListener = new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemTapped(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                openClassRoom(position);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });
        classRoomRecyclerView.addOnItemTouchListener(recyclerItemClickListener);
        joinToClassroomButton.bind(getResources().getString(R.string.my_classrooms_fragment_join_new_class_button_label), new MyClassRoomsClickListener(this));
        joinToClassroomButton.setVisibility(View.GONE);

        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
                adapter.clear();
                adapter.addAll(provideMockData());
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onLoaded() {

            }
        };
        shimmerLoader.startLoading();
    }

    private List<ClassRoomDTO> provideMockData() {
        List<ClassRoomDTO> mockList = new ArrayList<>();
        for (int i = 0; i < MOCK_CLASSROOM_COUNT; i++) {
            mockList.add(new ClassRoomDTO(MOCK_CLASSROOM_ID));
        }
        return mockList;
    }

    /**
     * Called by the profile the first time this page is selected.
     */
    public void bind() {
        getClassRooms();
    }

    @UiThread
    public void refresh() {
        getClassRooms();
    }

    public void setHasToReload(boolean hasToReload) {
        this.hasToReload = hasToReload;
    }

    @Background
    void getClassRooms() {
        if (app.getCurrentUser() == null) {
            return;
        }
        service.getClassRooms(app.getCurrentUser().getId(), new Callback<List<ClassRoomDTO>>() {
            @Override
            public void success(List<ClassRoomDTO> classRooms, Response response) {
                // The cache is shared with the island and the notifications, so they see the same
                // objects and unread counts as this list.
                ClassRoomDataHolder.setClassRooms(classRooms);
                updateUi(classRooms);
                getUnreadMessagesForClasses(classRooms);
            }

            @Override
            public void failure(RetrofitError error) {
                ClassRoomErrorHandler.handleError(error, getXActivity(), new ClassRoomRetryListener(MyClassRoomsFragment.this));
            }
        });
    }

    /**
     * Positions are list indexes, so they match the rows of the adapter, which lists the
     * classrooms first and the join button after them.
     */
    @Background
    void getUnreadMessagesForClasses(List<ClassRoomDTO> classRooms) {
        for (int i = 0; i < classRooms.size(); i++) {
            getUnreadMessageByClassId(classRooms.get(i), i);
        }
    }

    /**
     * A classroom without a chat room is skipped. A failed count is dropped, so the badge keeps
     * what it showed.
     */
    @Background
    void getUnreadMessageByClassId(final ClassRoomDTO classRoom, final int position) {
        if (getXActivity() != null && classRoom != null && classRoom.getChatRoomId() != null) {
            getXActivity().classRoomChatService.getUnseenMessages(classRoom.getChatRoomId(), new Callback<UnseenMessagesWrapper>() {
                @Override
                public void success(UnseenMessagesWrapper unseenMessages, Response response) {
                    updateClassListItem(classRoom, position, unseenMessages.getTotal());
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    @UiThread
    void updateClassListItem(ClassRoomDTO classRoom, int position, int unreadMessages) {
        classRoom.setUnreadMessages(unreadMessages);
        ClassRoomDataHolder.setUnreadMessagesCountForClassroom(classRoom.getId(), unreadMessages);
        updateUnseenMessagesForItem(classRoom.getId(), position, unreadMessages);
    }

    /**
     * Called when another screen refreshed the unread count of a cached classroom.
     */
    @UiThread
    public void updateClassListItemWithLocalData(String classId, int position) {
        ClassRoomDTO classRoom = ClassRoomDataHolder.getClassRoomById(classId);
        if (classRoom != null) {
            updateUnseenMessagesForItem(classId, position, classRoom.getUnreadMessages());
        }
    }

    /**
     * Only the badge of a row that is on screen and still shows this classroom is changed; other
     * rows show the count when they are bound.
     */
    @UiThread
    void updateUnseenMessagesForItem(String classId, int position, int unseenMessages) {
        if (adapter == null || classRoomRecyclerView == null || position >= adapter.getItemCount()
                || classId == null || !classId.equals(adapter.getItem(position).getId())) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = classRoomRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder.itemView instanceof ClassRoomListItemView) {
            ((ClassRoomListItemView) viewHolder.itemView).setBadge(adapter.getItem(position).getUnresolvedAssignments(), unseenMessages);
        }
    }

    /**
     * With no classroom only the join button is shown; otherwise the list ends with the join row.
     */
    @UiThread
    public void updateUi(List<ClassRoomDTO> classRooms) {
        if (!isAdded() || adapter == null) {
            return;
        }
        shimmerLoader.stopLoading();
        adapter.clear();
        adapter.addAll(classRooms);
        if (classRooms.isEmpty()) {
            joinToClassroomButton.setVisibility(View.VISIBLE);
        } else {
            adapter.add(new ClassRoomButtonItem());
            joinToClassroomButton.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        if (!classRooms.isEmpty() && tooltipContainer.getVisibility() != View.VISIBLE
                && tooltipManager.shouldShow(TooltipType.CLASSROOM_LIST)) {
            showTooltip();
        }

        if (listener != null) {
            listener.viewBindingFinished(TAG);
        }
    }

    /**
     * The list is pulled up under the tooltip; the margin is animated back when it is dismissed.
     */
    private void showTooltip() {
        int margin = Math.round(getResources().getDimension(R.dimen.tooltip_container_negative_margin));
        UiUtils.setMargin(shimmerLayout, null, margin, null, null);
        tooltipContainer.setVisibility(View.VISIBLE);
        tooltipManager.createTooltip(getXActivity(), TooltipType.CLASSROOM_LIST, tooltipContainer, new MyClassRoomsTooltipOkListener(this, margin));
    }

    public void completeTooltip(int margin) {
        tooltipManager.setTooltipCompleted(TooltipType.CLASSROOM_LIST);
        ValueAnimator marginAnimator = ValueAnimator.ofInt(margin, 0);
        marginAnimator.addUpdateListener(new MyClassRoomsAnimatorListener(this));
        marginAnimator.setDuration(200L);
        marginAnimator.start();
        new Handler(Looper.getMainLooper()).postDelayed(new MyClassRoomsRefreshRunnable(this), 200);
    }

    public void applyAnimatedMargin(ValueAnimator valueAnimator) {
        int margin = (Integer) valueAnimator.getAnimatedValue();
        UiUtils.setMargin(shimmerLayout, null, margin, null, null);
    }

    public void hideTooltipContainer() {
        if (tooltipContainer != null) {
            tooltipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The join row and the placeholder rows are not classrooms, so tapping them opens nothing.
     */
    private void openClassRoom(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        ClassRoomListItem item = adapter.getItem(position);
        if (item instanceof ClassRoomDTO && !MOCK_CLASSROOM_ID.equals(item.getId())) {
            ServiceBus.triggerEvent(new ClassroomItemClickedEvent());
            ClassRoomPagerActivity_.intent(this).classRoom((ClassRoomDTO) item).start();
        }
    }

    public void onJoinToClassroomClicked(View view) {
        showManualJoinToClassroomPopup();
    }

    @UiThread
    public void showManualJoinToClassroomPopup() {
        ClassroomJoinDialogActivity_.intent(this).startForResult(JOIN_CLASSROOM_REQUEST_CODE);
    }

    /**
     * Joins the signed-in user to the classroom and loads the list again; a failure offers a retry
     * of the same join.
     */
    @Background
    void startJoinRequest(final ClassRoomDTO classRoom) {
        UserDTO user = app.getCurrentUser();
        Student student = new Student(user.getName(), app.getAccessToken(), user.getProfileImageUrl(),
                user.getEmail(), user.getState().getPayment().isProStatus() ? 1 : 0, user.getId(),
                user.getLevel().getPoints(), Calendar.getInstance().getTime().toString(), new ArrayList<>(), user.getProvider().getValue());
        if (user.isDktMember() && user.getDktInfo() != null) {
            student.setDktInfo(user.getDktInfo());
        }
        service.joinToClassWithoutInvitationToken(classRoom.getCode(), student, new Callback<Student>() {
            @Override
            public void success(Student joinedStudent, Response response) {
                app.setStudent(joinedStudent);
                ServiceBus.triggerEvent(new ClassRoomJoinOrLeaveEvent(true, classRoom, false, false, true, false));
                getClassRooms();
            }

            @Override
            public void failure(RetrofitError error) {
                ClassRoomErrorHandler.handleError(error, classRoom.getTeacher().getFullName(), getXActivity(),
                        new ClassRoomRetryListener(MyClassRoomsFragment.this, classRoom));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JOIN_CLASSROOM_REQUEST_CODE && resultCode == START_CLASSROOM_ONBOARDING_RESULT) {
            ClassRoomOnboardingActivity_.intent(this).classRoom(ClassRoomDataHolder.getClassroomToJoin())
                    .isNameChooserAndLoginNeeded(app.getCurrentUser().getClassroomInfo().isNeedToShowChangeNameScreen()).start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent fragment implementing ProfilePageProvider is told when the list is bound.
        if (getParentFragment() instanceof ProfilePageProvider) {
            listener = (ProfilePageProvider) getParentFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasToReload) {
            refresh();
        }
    }

    /**
     * Without an adapter, list results that arrive after the views are gone are dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }
}
