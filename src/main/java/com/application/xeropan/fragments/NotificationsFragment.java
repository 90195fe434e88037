/*
 * Shows the user's in-app notifications as a paged, sectioned list, with a shimmer placeholder
 * while the first page loads. After the views exist, init builds the adapter and a notification
 * provider that turns each page into new or extended sections, sets up the shimmer loader and item
 * clicks, and starts the shimmer. bind starts the first fetch on a background thread. Its result
 * reaches initInAppNotifications on the UI thread, which stops the shimmer and appends the page.
 * Reaching the list bottom calls loadMoreIfAvailable, which fetches the next page. The flags
 * currentPage, noMorePages, loadingMore, refreshInProgress and bindFinished decide when fetches
 * may start, and refreshNotifications resets them to reload from page zero.
 */
package com.application.xeropan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.R;
import com.application.xeropan.adapters.InAppNotificationAdapter;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.AuthFragmentClosedEvent;
import com.application.xeropan.models.dto.InAppNotificationGroupDTO;
import com.application.xeropan.models.dto.InAppNotificationsDTO;
import com.application.xeropan.models.dto.InAppNotificationsWrapperDTO;
import com.application.xeropan.models.dto.NotificationsEventDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.profile.controller.InAppNotificationProvider;
import com.application.xeropan.profile.controller.ProfilePageProvider;
import com.application.xeropan.tests.view.NotificationEmptyView;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ShimmerLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_notifications)
public class NotificationsFragment extends XFragment {

    public static final String LOGIN_FRAGMENT_TAG = "notifications_login_fragment";
    public static final String TAG = NotificationsFragment.class.getSimpleName();
    @App
    public XeropanApplication app;
    @ViewById
    NotificationEmptyView emptyView;
    @ViewById
    RecyclerView sectionRecyclerView;
    @ViewById
    RelativeLayout notificationsRoot;
    @ViewById
    ShimmerFrameLayout shimmerLayout;
    @Bean
    WebServerService service;
    /**
     * Cleared while a friend profile is being fetched, so repeated taps do not open it twice;
     * openFriendProfile sets it back when it finishes or gives up.
     */
    boolean friendsProfileCanBeOpened = true;
    private InAppNotificationAdapter notificationAdapter;
    /**
     * Set once the first fetch has succeeded or failed; refreshNotifications does nothing until
     * then.
     */
    private boolean bindFinished;
    private ShimmerLoader shimmerLoader;
    private InAppNotificationProvider inAppNotificationProvider;
    private ProfilePageProvider listener;
    /**
     * Starts true, so load-more stays blocked until the shimmer loader's onLoaded sets it false;
     * it becomes true again when a page has no next link or a refresh begins.
     */
    private boolean noMorePages = true;
    /**
     * Page index sent with each request; raised by one each time a response carries a next link.
     */
    private int currentPage;
    private boolean refreshInProgress;
    /**
     * Set before a load-more request and cleared in both of its callbacks, so only one next-page
     * request runs at a time.
     */
    private boolean loadingMore;
    /**
     * Height given by the parent in bind, used to size the full-page empty view; it stays 0 until
     * bind is called.
     */
    private int emptyViewHeight;

    public NotificationsFragment() {
    }

    private void addNewNotificationsToList(InAppNotificationsWrapperDTO notifications) {
        // Returns silently when the fragment is detached, the views are not yet set up, or the
        // response is missing or invalid, so a late callback cannot touch a dead UI.
        if (!isAdded() || inAppNotificationProvider == null || notifications == null || !notifications.isValid()) {
            return;
        }

        // The empty screen appears only when this page has no items and the adapter is also empty;
        // an empty later page on a non-empty list just hides the empty view.
        if ((notifications.getNotifications() == null || notifications.getNotifications().size() == 0) && notificationAdapter.getItemCount() == 0) {
            notificationAdapter.clear();
            setFullPageEmptyScreen();
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (notifications.getNotifications() != null) {
            inAppNotificationProvider.processNotifications(notifications);
        }

        // A null or empty next link ends paging. Otherwise a loading footer is shown and the page
        // moves on, e.g. the first response at page 0 with a next link makes the following
        // load-more ask for page 1.
        if (notifications.getNext() == null || notifications.getNext().isEmpty()) {
            if (notificationAdapter.isLoadingOnScreen()) {
                notificationAdapter.hideLoading();
            }
            noMorePages = true;
        } else {
            notificationAdapter.showLoading();
            currentPage++;
        }
    }

    private void setFullPageEmptyScreen() {
        if (emptyView == null) {
            return;
        }
        // Makes the empty view full-width and emptyViewHeight tall, pinned to the parent top
        // instead of the bottom.
        RelativeLayout.LayoutParams emptyViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, emptyViewHeight);
        emptyViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        emptyViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        emptyView.setLayoutParams(emptyViewLayoutParams);
        emptyView.requestLayout();
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private boolean showLoginContainer() {
        return app.getCurrentUser().shouldDisplayAuth();
    }

    public void bind(int height) {
        // The fetch is handed to a background thread, so this returns before any result arrives,
        // and the parent is told binding finished right away.
        getInAppNotifications(false);
        emptyViewHeight = height;
        if (listener != null) {
            listener.viewBindingFinished(TAG);
        }
    }

    @Background
    public void getInAppNotifications(boolean isRefresh) {
        // Runs off the UI thread; the callback either hands a valid page to initInAppNotifications
        // or shows an error dialog.
        service.getInAppNotifications(currentPage, new Callback<InAppNotificationsWrapperDTO>() {
            @Override
            public void success(InAppNotificationsWrapperDTO dto, Response response) {
                // A response with no body or one marked invalid is handled like a failure, using
                // the server's message when one is given and an empty message otherwise.
                if (dto == null || !dto.isValid()) {
                    if (isAdded() && getXActivity() != null && !getXActivity().isFinishing()) {
                        String errorMessage = "";
                        if (dto != null && dto.getErrorMessage() != null) {
                            errorMessage = dto.getErrorMessage();
                        }
                        getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                            @Override
                            public void onRetry() {
                                if (isAdded()) {
                                    // Retry asks again for the current page as a non-refresh load.
                                    getInAppNotifications(false);
                                }
                            }
                        }));
                        // The flags are reset only inside the activity-alive check, so if the
                        // activity is gone a failed refresh leaves refreshInProgress set.
                        refreshInProgress = false;
                        bindFinished = true;
                    }
                } else {
                    initInAppNotifications(dto, isRefresh);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded() && getXActivity() != null && !getXActivity().isFinishing()) {
                    String errorMessage = "";
                    if (error != null && error.getCause() != null) {
                        errorMessage = error.getCause().toString();
                    }
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                getInAppNotifications(false);
                            }
                        }
                    }));
                    refreshInProgress = false;
                    bindFinished = true;
                }
            }
        });
    }

    public void loadMoreIfAvailable() {
        // Starts a request only when paging is open and no next-page request is running.
        if (!noMorePages && !loadingMore) {
            loadingMore = true;
            loadMoreNotifications();
        }
    }

    @AfterViews
    void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        sectionRecyclerView.setLayoutManager(linearLayoutManager);

        notificationAdapter = new InAppNotificationAdapter(getContext(), new ArrayList<>(), null, false);
        sectionRecyclerView.setAdapter(notificationAdapter);
        // The bottom-reached listener gets this fragment, which lets scrolling to the end drive
        // loadMoreIfAvailable.
        notificationAdapter.setOnBottomReachedListener(new NotificationsBottomListener(this));
        // The provider groups incoming notifications and pushes them into the adapter, either as a
        // new section or appended to the last one.
        inAppNotificationProvider = new InAppNotificationProvider(getContext()) {
            @Override
            public void insertNewNotificationSection(InAppNotificationGroupDTO groupDTO) {
                notificationAdapter.addNewSection(groupDTO);
            }

            @Override
            public void insertNotificationsToLastSection(List<InAppNotificationsDTO> notifications) {
                notificationAdapter.addNewItemsToLastSection(notifications);
            }
        };

        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoaded() {
                // When loading ends, the placeholder rows are cleared and paging is opened.
                notificationAdapter.refreshData(new ArrayList<>());
                noMorePages = false;
            }

            @Override
            protected void onLoading() {
                // While loading, placeholder notifications are created so the shimmer has rows to
                // animate.
                inAppNotificationProvider.createMockInAppNotificationsForLoading("");
            }
        };

        sectionRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ignores taps that do not resolve to an adapter item, such as a position
                        // of NO_POSITION.
                        if (position == RecyclerView.NO_POSITION || notificationAdapter.getItem(position) == null) {
                            return;
                        }
                        InAppNotificationsDTO notificationsDTO = (InAppNotificationsDTO) notificationAdapter.getItem(position);
                        // Types 13 to 15 open the profile named by the first USER_NAME event, 16
                        // opens the shop when the activity has one, and 17 opens the
                        // notification's classroom; other types do nothing.
                        switch (notificationsDTO.getNotificationType()) {
                            case 13:
                            case 14:
                            case 15:
                                if (friendsProfileCanBeOpened) {
                                    for (NotificationsEventDTO event : notificationsDTO.getEvents()) {
                                        if (event.getType() != null && event.getType().equals(NotificationsEventDTO.EvenType.USER_NAME)) {
                                            // The guard is cleared before the fetch starts so a
                                            // second tap during the request is ignored.
                                            friendsProfileCanBeOpened = false;
                                            openFriendProfile(event.getValue());
                                            return;
                                        }
                                    }
                                }
                                break;
                            case 16:
                                if (getXActivity() != null && getXActivity().getShop() != null) {
                                    getXActivity().showShop();
                                }
                                break;
                            case 17:
                                if (notificationsDTO.getClassroomId() != null && isAdded()) {
                                    navigateToClassroomPage(notificationsDTO.getClassroomId());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onItemTapped(View view, int position) {

                    }

                    @Override
                    public void onItemReleased(View view, int position) {

                    }
                }));
        shimmerLoader.startLoading();
    }

    @UiThread
    protected void initInAppNotifications(InAppNotificationsWrapperDTO notifications, boolean isRefresh) {
        // Nothing happens if init has not run yet. The shimmer is stopped before the page is
        // added, so the list is built after the placeholder state ends.
        if (shimmerLoader != null) {
            shimmerLoader.stopLoading();
            addNewNotificationsToList(notifications);
            bindFinished = true;
            refreshInProgress = false;
        }
    }

    @Background
    public void loadMoreNotifications() {
        service.getInAppNotifications(currentPage, new Callback<InAppNotificationsWrapperDTO>() {
            @Override
            public void success(InAppNotificationsWrapperDTO dto, Response response) {
                // loadingMore is cleared before the page is handled, so the next bottom-reached
                // event can request again.
                loadingMore = false;
                addNewNotificationsToList(dto);
            }

            @Override
            public void failure(RetrofitError error) {
                loadingMore = false;
                if (isAdded() && getXActivity() != null && !getXActivity().isFinishing()) {
                    String errorMessage = "";
                    if (error != null && error.getCause() != null) {
                        errorMessage = error.getCause().toString();
                    }
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                // Retry goes through getInAppNotifications with the unchanged
                                // currentPage, so the page that failed is requested again.
                                getInAppNotifications(false);
                            }
                        }
                    }));
                }
            }
        });
    }

    @UiThread
    void navigateToClassroomPage(String classroomId) {
        // Navigation happens only when ClassRoomDataHolder already holds a classroom with this id;
        // otherwise the tap is ignored.
        if (ClassRoomDataHolder.getClassRooms() == null || ClassRoomDataHolder.getClassRooms().isEmpty() || ClassRoomDataHolder.getClassRoomById(classroomId) == null) {
            return;
        }
        ClassRoomPagerActivity_.intent(getXActivity())
                .classRoom(ClassRoomDataHolder.getClassRoomById(classroomId))
                .startingPage(0)
                .openedFromIsland(true)
                .start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the parent fragment implements ProfilePageProvider;
        // otherwise bind notifies nobody.
        if (getParentFragment() instanceof ProfilePageProvider) {
            listener = (ProfilePageProvider) getParentFragment();
        }
    }

    @Subscribe
    public void onAuthFragmentClosedEvent(AuthFragmentClosedEvent event) {
        // When the auth screen closes over an empty list, the empty view is shown full-page.
        if (notificationAdapter.getItemCount() == 0) {
            setFullPageEmptyScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the fragment receives
        // bus events for its whole lifetime between them.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBus.unregister(this);
    }

    @Background
    public void openFriendProfile(int userId) {
        // Tapping a notification about the current user opens nothing and just re-enables profile
        // opening.
        if (userId == app.getCurrentUser().getId()) {
            friendsProfileCanBeOpened = true;
            return;
        }
        webServerService.getFriendProfile(userId, new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                if (profileDTO != null && profileDTO.getUser() != null && profileDTO.getUser().isValid()) {
                    // The followed flag from the profile response is copied onto the user object
                    // before it is passed to the profile screen.
                    profileDTO.getUser().setFollowed(profileDTO.isFollowed());
                    ProfileFriendActivity_.intent(getContext())
                            .userDTO(profileDTO.getUser())
                            .openFrom(ProfileFriendActivity.OpenFrom.NOTIFICATIONS)
                            .position(0).start();
                    friendsProfileCanBeOpened = true;
                } else {
                    friendsProfileCanBeOpened = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded() && getXActivity() != null && !getXActivity().isFinishing()) {
                    String errorMessage = "";
                    if (error != null && error.getCause() != null) {
                        errorMessage = error.getCause().toString();
                    }
                    getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                openFriendProfile(userId);
                            }
                        }
                    }));
                    // On failure the guard is reset only when the activity is still alive to show
                    // the error.
                    friendsProfileCanBeOpened = true;
                }
            }
        });
    }

    public void refreshNotifications() {
        // A refresh is skipped before the views and first load exist, or while another refresh is
        // running.
        if (!isAdded() || notificationAdapter == null || shimmerLayout == null || !bindFinished || refreshInProgress) {
            return;
        }
        refreshInProgress = true;
        friendsProfileCanBeOpened = true;
        currentPage = 0;
        // Paging is closed during the reload, so bottom-reached events cannot request a stale page
        // while page 0 is fetched again.
        noMorePages = true;
        // The provider is cleared before the fetch so that the reloaded page starts new sections
        // instead of extending the old ones.
        inAppNotificationProvider.clear();
        getInAppNotifications(true);
    }
}
