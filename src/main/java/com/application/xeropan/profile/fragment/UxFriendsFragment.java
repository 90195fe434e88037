/*
 * Shows a friends strip in the adapter header and a paged list of friend activity notifications in
 * a RecyclerView, with an optional embedded login fragment. init builds the adapter, a
 * notification provider that writes sections into it, and a shimmer loader, then bindFragment
 * fetches friends and the first notification page. Pages requested through getInAppNotifications
 * are throttled by lastLoadTime and applied by initInAppNotifications and
 * addNewNotificationsToList, which advance currentPage while the server reports a next page.
 * Reaching the bottom calls loadMoreIfAvailable, guarded by loadingMore and noMorePages, and
 * refresh resets paging and refetches both lists, guarded by bindFinished and
 * notificationRefreshInProgress.
 */
package com.application.xeropan.profile.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.R;
import com.application.xeropan.adapters.InAppNotificationAdapter;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.fragments.AuthFragment;
import com.application.xeropan.fragments.AuthFragment_;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.InAppNotificationGroupDTO;
import com.application.xeropan.models.dto.InAppNotificationsDTO;
import com.application.xeropan.models.dto.InAppNotificationsWrapperDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.profile.controller.InAppNotificationProvider;
import com.application.xeropan.profile.controller.ProfilePageProvider;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ShimmerLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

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

@EFragment(R.layout.fragment_ux_friends)
public class UxFriendsFragment extends XFragment {
    /**
     * Minimum gap in milliseconds between two loads made through getInAppNotifications;
     * loadMoreNotifications does not check it.
     */
    private static final long REFRESH_MIN_INTERVAL = 15000;
    public static final String TAG = UxFriendsFragment.class.getSimpleName();

    /**
     * Passed to the adapter in init; stays true unless the argument bundle holds a value.
     */
    @FragmentArg
    protected boolean hasHeader = true;

    /**
     * When true, init requests the first page itself, the adapter hides section titles, and
     * bindFragment skips the login fragment.
     */
    @FragmentArg
    protected boolean fromFriendsActivitiesActivity;

    @ViewById
    protected ShimmerFrameLayout recyclerViewShimmerLayout;

    @Bean
    protected WebServerService webServerService;

    @ViewById
    protected RecyclerView friendRecyclerView;
    /**
     * Set in onAttach only when the parent fragment implements ProfilePageProvider; bindFragment
     * reports to it only if it is non-null.
     */
    protected ProfilePageProvider listener;
    /**
     * Non-null only while the current user should see auth; refreshFriends then schedules its
     * container to open.
     */
    protected AuthFragment loginFragment;
    protected InAppNotificationAdapter notificationAdapter;
    /**
     * Page index sent to the server; addNewNotificationsToList raises it when a next page exists
     * and refreshNotifications resets it to 0.
     */
    private int currentPage;
    /**
     * Starts true, so no load-more starts until the shimmer loader's onLoaded clears it; set true
     * again when the server reports no next page or a refresh begins.
     */
    private boolean noMorePages = true;
    private InAppNotificationProvider inAppNotificationProvider;
    private ShimmerLoader shimmerLoader;
    /**
     * Set while a first or refresh load is pending so refresh does not start another; cleared on
     * throttle, on failure, or once the results are applied.
     */
    private boolean notificationRefreshInProgress;
    /**
     * Zero means nothing was loaded yet or the last request failed, which bypasses the throttle.
     */
    long lastLoadTime;
    /**
     * Set at the end of bindFragment; refresh does nothing until then.
     */
    private boolean bindFinished;
    /**
     * Keeps loadMoreIfAvailable from starting a second page request while one is pending; both
     * callbacks of loadMoreNotifications reset it.
     */
    private boolean loadingMore;

    /**
     * Hands a fetched page to the provider as sections under the friends activity title, then
     * decides paging from getNext. A non-empty next shows the adapter's loading row and raises
     * currentPage by one, for example from 0 to 1; a null or empty next sets noMorePages. Returns
     * without touching the list if the fragment is detached, init has not run, or the page is
     * missing, invalid or empty.
     */
    private void addNewNotificationsToList(InAppNotificationsWrapperDTO inAppNotificationsWrapperDTO) {
        if(!isAdded() || inAppNotificationProvider == null || inAppNotificationsWrapperDTO == null || inAppNotificationsWrapperDTO.getNotifications() == null || !inAppNotificationsWrapperDTO.isValid() || inAppNotificationsWrapperDTO.getNotifications().size() == 0 ){
            return;
        }

        if(inAppNotificationsWrapperDTO.getNotifications().size() == 0){
            Log.d("NOTTI","call clearItemsAndLeaveHeader from addNewNotificationsToList");
            notificationAdapter.clearItemsAndLeaveHeader(new ArrayList<>());
            return;
        }

        inAppNotificationProvider.createNotificationSectionsWithOneTitle(inAppNotificationsWrapperDTO,getResources()
                .getString(R.string.ProfileFriendsFragment_friends_activity));

        if (inAppNotificationsWrapperDTO.getNext() != null && !inAppNotificationsWrapperDTO.getNext().isEmpty()) {
            notificationAdapter.showLoading();
            currentPage++;
        } else {
            noMorePages = true;
        }
    }

    /**
     * Runs the first load: friends, the login fragment if needed, then the first notification
     * page, and finally tells the listener and marks binding done. init must have run first, since
     * fetchFriends and the shimmer loader use the objects it creates.
     */
    public void bindFragment(){
        fetchFriends();
        if(!fromFriendsActivitiesActivity) {
            if (app.getCurrentUser().shouldDisplayAuth()) {
                // Only one login fragment is added; later binds reuse it while auth is still
                // needed.
                if (loginFragment == null) {
                    // Bottom padding comes from the _10sdp dimension, rounded to whole pixels.
                    loginFragment = AuthFragment_.builder().openedByDefault(false).paddingBottom(Math.round(getResources().getDimension(R.dimen._10sdp))).build();

                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                    trans.replace(R.id.loginContainer, loginFragment);
                    trans.commit();
                }
            } else {
                // Dropping the reference stops refreshFriends from scheduling LoginOpenRunnable.
                loginFragment = null;
            }
        }

        if(isEnabledFetchNotifications()){
            // Marked before the request so a refresh arriving in the meantime is ignored.
            notificationRefreshInProgress = true;
            getInAppNotifications(currentPage,false);
        }else{
            // Apart from this line the shimmer is stopped only in initInAppNotifications, which
            // runs after a fetch, so it is stopped here when fetching is disabled.
            shimmerLoader.stopLoading();
        }

        if(listener != null) {
            listener.viewBindingFinished(TAG);
        }

        bindFinished = true;
    }

    /**
     * Marks the header as opened from the profile, then requests all friends; success passes them
     * to refreshFriends, and failure shows an error dialog whose retry calls fetchFriends again if
     * still attached.
     */
    public void fetchFriends() {
        setOpenFrom(ProfileFriendActivity.OpenFrom.PROFILE);
        webServerService.getAllFriends(new Callback<List<FriendDTO>>() {
            @Override
            public void success(List<FriendDTO> friends, Response response) {
                refreshFriends(friends);
            }
            @Override
            public void failure(RetrofitError error) {
                // The dialog text is the error's cause, or empty when there is none.
                String description = error != null && error.getCause() != null ? error.getCause().toString() : "";
                if(isAdded() && getXActivity() != null) {
                    getXActivity().handleError(new DialogMessage(description, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if(isAdded()) {
                                fetchFriends();
                            }
                        }
                    }));
                }
            }
        });
    }

    /**
     * Loads one page unless the last load began under REFRESH_MIN_INTERVAL ago; for example a load
     * at 100000 ms blocks calls until 115000 ms. forRefresh tells initInAppNotifications to clear
     * the old items first.
     */
    @Background
    public void getInAppNotifications(int page, final boolean forRefresh) {
        // Throttled calls reset notificationRefreshInProgress so later refreshes are not blocked.
        if(System.currentTimeMillis() - lastLoadTime < REFRESH_MIN_INTERVAL && lastLoadTime > 0) {
            notificationRefreshInProgress = false;
            return;
        }

        // Stamped before the request, so calls made while it is still pending are throttled too.
        lastLoadTime = System.currentTimeMillis();

        webServerService.getFriendsInAppNotifications(page,new Callback<InAppNotificationsWrapperDTO>() {
            @Override
            public void success(InAppNotificationsWrapperDTO inAppNotificationsWrapperDTO, Response response) {
                initInAppNotifications(inAppNotificationsWrapperDTO, forRefresh);
            }

            @Override
            public void failure(RetrofitError error) {
                notificationRefreshInProgress = false;
                // Zeroing it lets the retry, or the next refresh, pass the throttle at once.
                lastLoadTime = 0;
                String description = error != null && error.getCause() != null ? error.getCause().toString() : "";
                if(isAdded() && getXActivity() != null){
                    getXActivity().handleError(new DialogMessage(description, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if(isAdded()) {
                                // The retry refetches the current page without clearing the list.
                                getInAppNotifications(currentPage, false);
                            }
                        }
                    }));
                }
            }
        });
    }

    public AuthFragment getLoginFragment() {
        return loginFragment;
    }

    /**
     * Called when the list reaches its bottom; starts a page load only if more pages exist and
     * none is pending.
     */
    public void loadMoreIfAvailable() {
        if (!noMorePages && !loadingMore) {
            loadingMore = true;
            loadMoreNotifications();
        }
    }

    public void openLoginContainer() {
        // Requires loginFragment to be non-null.
        loginFragment.openContainer();
    }

    /**
     * Runs once the views are bound: sets up the list, the adapter and the helpers, then starts
     * the shimmer.
     */
    @AfterViews
    protected void init(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        friendRecyclerView.setLayoutManager(layoutManager);
        friendRecyclerView.setHasFixedSize(true);
        friendRecyclerView.setItemAnimator(null);

        notificationAdapter = new InAppNotificationAdapter(getActivity(), new ArrayList<>(),new ArrayList<>(), hasHeader);
        if(fromFriendsActivitiesActivity) {
            notificationAdapter.setHideSectionTitle(true);
        }
        friendRecyclerView.setAdapter(notificationAdapter);
        notificationAdapter.notifyDataSetChanged();
        // Bottom-reached events from the adapter go to loadMoreIfAvailable.
        notificationAdapter.setOnBottomReachedListener(this::loadMoreIfAvailable);

        // The provider's callbacks write sections and items straight into the adapter, so building
        // sections in the provider updates the list.
        inAppNotificationProvider = new InAppNotificationProvider(getContext()) {
            @Override
            public void insertNewNotificationSection(InAppNotificationGroupDTO notificationGroup) {
                notificationAdapter.addNewSection(notificationGroup);
            }

            @Override
            public void insertNotificationsToLastSection(List<InAppNotificationsDTO> notifications) {
                notificationAdapter.addNewItemsToLastSection(notifications);
            }
        };

        // While loading, the provider fills the list with mock items; once loaded, those are
        // cleared back to the header and paging is enabled by clearing noMorePages.
        shimmerLoader = new ShimmerLoader(recyclerViewShimmerLayout) {
            @Override
            protected void onLoading() {
                if(isEnabledFetchNotifications()) {
                    inAppNotificationProvider.createMockInAppNotificationsForLoading("");
                }
            }

            @Override
            protected void onLoaded() {
                notificationAdapter.clearItemsAndLeaveHeader(new ArrayList<>());
                noMorePages = false;
            }
        };
        shimmerLoader.startLoading();

        // In this mode the first page is requested as soon as the views are ready.
        if(fromFriendsActivitiesActivity) {
            getInAppNotifications(currentPage, false);
        }
}


    /**
     * Applies a fetched page on the UI thread: stops the shimmer, clears the old items on refresh,
     * adds the page and ends the in-progress flag. Does nothing if init has not created the
     * shimmer loader.
     */
    @UiThread
    protected void initInAppNotifications(InAppNotificationsWrapperDTO wrapperDTOS, boolean forRefresh){
        if(shimmerLoader != null){
            shimmerLoader.stopLoading();
            if(forRefresh) {
                notificationAdapter.clearItemsAndLeaveHeader(new ArrayList<>());
            }
            addNewNotificationsToList(wrapperDTOS);
            notificationRefreshInProgress = false;
        }
    }

    /**
     * Hook for subclasses; returning false makes bindFragment only stop the shimmer, makes
     * refreshNotifications only clear the in-progress flag, and skips the shimmer's mock items.
     */
    protected boolean isEnabledFetchNotifications(){
        return true;
    }

    /**
     * Fetches currentPage without the throttle; valid non-empty results are appended and anything
     * else is dropped. loadingMore is reset before any check so a later bottom event can try
     * again.
     */
    @Background
    public void loadMoreNotifications() {
        webServerService.getFriendsInAppNotifications(currentPage,new Callback<InAppNotificationsWrapperDTO>() {
            @Override
            public void success(InAppNotificationsWrapperDTO inAppNotificationsWrapperDTO, Response response) {
                loadingMore = false;
                if(isAdded()) {
                    if (inAppNotificationsWrapperDTO == null
                            || inAppNotificationsWrapperDTO.getNotifications() == null
                            || !inAppNotificationsWrapperDTO.isValid()
                            || inAppNotificationsWrapperDTO.getNotifications().size() == 0) {
                        return;
                    }

                    addNewNotificationsToList(inAppNotificationsWrapperDTO);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingMore = false;
                String description = error != null && error.getCause() != null ? error.getCause().toString() : "";
                if(isAdded() && getXActivity() != null) {
                    getXActivity().handleError(new DialogMessage(description, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if(isAdded()) {
                                // This retry goes through getInAppNotifications, so it is subject
                                // to the throttle and does not clear the list.
                                getInAppNotifications(currentPage, false);
                            }
                        }
                    }));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof ProfilePageProvider) {
            listener = (ProfilePageProvider) getParentFragment();
        }
    }

    /**
     * Refetches notifications and friends; skipped while detached, before bindFragment has
     * finished, or while a notification load is running.
     */
    public void refresh() {
        if (!isAdded() || !bindFinished) {
            return;
        }

        if (!notificationRefreshInProgress) {
            notificationRefreshInProgress = true;
            refreshNotifications();
            fetchFriends();
        }
    }

    /**
     * Pushes friends into the adapter header and the adapter, dropping them if there is no adapter
     * or header yet. While a login fragment exists, also schedules its container to open one
     * second later.
     */
    public void refreshFriends(List<FriendDTO> friends) {
        if(notificationAdapter != null && notificationAdapter.getHeaderView() != null){
            notificationAdapter.getHeaderView().refreshFriends(friends);
        }else{
            return;
        }

        notificationAdapter.setFriends(friends);

        if (loginFragment != null) {
            new Handler().postDelayed(new LoginOpenRunnable(this), 1000);
        }
    }

    /**
     * Starts over from page 0: paging is blocked, provider sections are cleared, and page 0 is
     * fetched with forRefresh so the old items are cleared when it arrives.
     */
    @UiThread
    public void refreshNotifications() {
        if(notificationAdapter != null) {
            currentPage = 0;
            noMorePages = true;
            inAppNotificationProvider.clear();
            if(isEnabledFetchNotifications()) {
                getInAppNotifications(currentPage, true);
            }else{
                notificationRefreshInProgress = false;
            }
        }
    }

    /**
     * This setter and setOpenFrom act on the header only if the adapter has one, and
     * notificationAdapter must already exist.
     */
    public void setLoading(boolean loading) {
        if (notificationAdapter.getHeaderView() != null) {
            notificationAdapter.getHeaderView().setLoading(loading);
        }
    }

    public void setOpenFrom(ProfileFriendActivity.OpenFrom openFrom) {
        if (notificationAdapter.getHeaderView() != null) {
            notificationAdapter.getHeaderView().setOpenFrom(openFrom);
        }
    }
}
