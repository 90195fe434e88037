/*
 * Hosts a four-tab pager of contact lists (local, Facebook, Google, recommendations) and acts as
 * the controller those list fragments call for network work, search, permissions and sharing.
 * Fragments register as ContactListListeners. The activity forwards title-bar search events to the
 * page at selectedPagePosition and broadcasts follow changes to every registered listener. Each
 * network method creates a jdeferred DeferredObject, hands it to a @Background method that starts
 * a Retrofit callback call, and returns it as a Promise that the callback later resolves or
 * rejects. Across the lifecycle, onStop marks the lists for refresh unless a friend profile was
 * just opened, and onStart rebinds the selected page once.
 */
package com.application.xeropan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.FriendListModifiedEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.interfaces.ContactContract;
import com.application.xeropan.interfaces.SearchInTitleListener;
import com.application.xeropan.invite.fragment.BaseContactsFragment;
import com.application.xeropan.invite.fragment.ContactsRecommendationFragment_;
import com.application.xeropan.invite.fragment.FacebookContactsFragment_;
import com.application.xeropan.invite.fragment.GoogleContactsFragment_;
import com.application.xeropan.invite.fragment.LocaleContactsFragment;
import com.application.xeropan.invite.fragment.LocaleContactsFragment_;
import com.application.xeropan.models.dto.ContactsDTO;
import com.application.xeropan.models.dto.FollowDTO;
import com.application.xeropan.models.dto.FriendListDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UploadedContactsDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.profile.view.ProfilePagerAdapter;
import com.application.xeropan.profile.view.ProfileViewPager;
import com.application.xeropan.views.ButtonView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_contacts)
public class ContactsActivity extends XActivity implements ContactContract.ContactController, SearchInTitleListener {


    /**
     * Tab indices. They must match the order in which init adds pages, because
     * pagerAdapter.getPage, setSearchTextHint and onActivityResult all look pages up by these
     * values.
     */
    private static final int CONTACTS_RECOMMENDATION_FRAGMENT_POSITION = 3;
    private static final int FACEBOOK_CONTACTS_FRAGMENT_POSITION = 1;
    private static final int GOOGLE_CONTACTS_FRAGMENT_POSITION = 2;
    private static final int LOCAL_CONTACTS_FRAGMENT_POSITION = 0;
    /**
     * Request codes that let onRequestPermissionsResult and onActivityResult tell the contacts
     * permission prompt and the share chooser apart from other results.
     */
    private static final int PERMISSION_REQUEST_READ_CONTACTS = 1615;
    private static final int SHARE_FROM_CONTACT_REQUEST = 1229;

    private static final String TAG = ContactsActivity.class.getSimpleName() + "-->";
    @Bean
    ResourceManager resourceManager;
    @ViewById
    protected ProfileViewPager inviteViewPager;
    /**
     * Shown while search is open and hidden when it closes, at the same moments that pager swiping
     * is turned off and back on.
     */
    @ViewById
    protected FrameLayout smartTabClickTrap;
    @FragmentById
    protected TitleBar titleBar;
    @ViewById
    protected SmartTabLayout smartTabLayout;
    @ViewById
    protected ConstraintLayout contactsActivityRoot;
    @ViewById
    ButtonView inviteMainButton;
    /**
     * Built once in init from the four tab definitions and cleared in onDestroy.
     */
    protected FragmentPagerItems pages;
    /**
     * Saved across recreation and updated on every tab selection; search forwarding, onStart
     * refresh and onResume all act on the page at this index.
     */
    @InstanceState
    protected int selectedPagePosition;

    /**
     * Set by onStop and consumed by the next onStart, so each stop/start cycle rebinds the
     * selected page at most once.
     */
    protected boolean needToRefresh;
    private ProfilePagerAdapter pagerAdapter;
    /**
     * Set when a friend-profile fetch succeeds, so the following onStop skips the refresh
     * preparation and the next onStart clears the flag instead of rebinding.
     */
    private boolean friendProfileOpened;
    /**
     * True only when the restored tab index is non-zero; fragments query it through
     * needToRestorePage.
     */
    private boolean needRestorePagePosition;
    /**
     * Created in init before the adapter is attached, so fragments can register while the pager
     * builds them; set to null in onDestroy, after which registrations are ignored.
     */
    private List<ContactContract.ContactListListener> contactListListeners;
    /**
     * Set by shareWithFriend and cleared in onStop once the title bar's share icon has been reset.
     */
    private boolean shareInProgress;

    /**
     * Rebinds the newly selected page if it is a BaseContactsFragment, then enables search
     * according to that tab's listener. Nothing happens if the adapter is gone or the page has not
     * been created.
     */
    private void pageSelected(int newPos) {
        if (pagerAdapter != null && pagerAdapter.getPage(newPos) != null) {
            if (pagerAdapter.getPage(newPos) instanceof BaseContactsFragment) {
                ((BaseContactsFragment) pagerAdapter.getPage(newPos)).bind();
            }
            // Indexes the listener list by tab position, which relies on fragments having
            // registered in tab order.
            titleBar.setSearchEnabled(contactListListeners.get(newPos).isSearchEnabled());
        }
    }

    /**
     * Casts the first page to LocaleContactsFragment and passes the permission outcome to it; this
     * is a no-op if that page does not exist yet.
     */
    private void resetPermissionButton(boolean isGranted) {
        if (pagerAdapter.getPage(LOCAL_CONTACTS_FRAGMENT_POSITION) != null)
            ((LocaleContactsFragment) pagerAdapter.getPage(LOCAL_CONTACTS_FRAGMENT_POSITION)).resetPermissionButton(isGranted);
    }

    /**
     * Maps a tab index to its search hint. An index outside the four known tabs leaves the hint as
     * an empty string.
     */
    private void setSearchTextHint(int pos) {
        String text = "";
        switch (pos) {

            case LOCAL_CONTACTS_FRAGMENT_POSITION:
                text = getResources().getString(R.string.contact_search_in_local_list_text);
                break;
            case FACEBOOK_CONTACTS_FRAGMENT_POSITION:
                text = getResources().getString(R.string.contact_search_in_facebook_list_text);
                break;
            case GOOGLE_CONTACTS_FRAGMENT_POSITION:
                text = getResources().getString(R.string.contact_search_in_google_list_text);
                break;
            case CONTACTS_RECOMMENDATION_FRAGMENT_POSITION:
                text = getResources().getString(R.string.contact_search_in_may_know_list_text);
                break;
        }

        titleBar.setSearchTextHint(text);

    }


    /**
     * Adds outer padding only to the left edge of the first tab title and the right edge of the
     * last one, keeping their other paddings. For example, a dimension of 16.4px rounds to 16px.
     * This is skipped if either tab view is missing.
     */
    private void setTabLayoutMargins() {
        int tabMinTextHorizontaPadding = Math.round(getResources().getDimension(R.dimen.ux_tab_layout_side_padding));
        if (smartTabLayout.getTabAt(0) != null && smartTabLayout.getTabAt(3) != null) {
            View tab1 = smartTabLayout.getTabAt(0).findViewById(R.id.title);
            View tab2 = smartTabLayout.getTabAt(3).findViewById(R.id.title);
            tab1.setPadding(tabMinTextHorizontaPadding, tab1.getPaddingTop(), tab1.getPaddingRight(), tab1.getPaddingBottom());
            tab2.setPadding(tab2.getPaddingLeft(), tab2.getPaddingTop(), tabMinTextHorizontaPadding, tab2.getPaddingBottom());
        }
    }

    /**
     * Ignores null listeners, and also ignores registrations made before init or after onDestroy,
     * when the list is null.
     */
    @Override
    public void addContactListListener(ContactContract.ContactListListener contactListListener) {
        if (contactListListeners != null) {
            if (contactListListener != null) {
                contactListListeners.add(contactListListener);
            }
        }

    }

    /**
     * Turns search off before opening the share chooser. After onDestroy has cleared titleBar, the
     * click does nothing.
     */
    public void onShareClicked(View view) {
        if (titleBar != null) {
            titleBar.setSearchEnabled(false);
            shareWithFriend();
        }
    }

    /**
     * Runs on a background thread. The success callback sets friendProfileOpened so the coming
     * stop/start cycle does not reset and rebind the lists.
     */
    @Background
    protected void executeFetchFriendProfile(final Deferred<ProfileDTO, RetrofitError, Object> deferred, int profileId) {
        webServerService.getFriendProfile(profileId, new Callback<ProfileDTO>() {
            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }

            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                friendProfileOpened = true;
                deferred.resolve(profileDTO);
            }
        });
    }

    /**
     * On success, and only while the activity is not finishing, this resolves the promise, tells
     * every listener that userId's friend state changed to follow, tracks ADD_FRIENDS for follows
     * only, and posts a FriendListModifiedEvent. If the activity is finishing, the deferred is
     * left unresolved and nothing fires.
     */
    @Background
    protected void executeFollowServiceCall(final Deferred<FollowDTO, RetrofitError, Object> deferred, final int userId, final boolean follow) {
        webServerService.follow(userId, new Callback<FollowDTO>() {
            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "Follow failure");
                deferred.reject(error);
            }

            @Override
            public void success(FollowDTO followDTO, Response response) {
                if (!isFinishing()) {
                    Log.d(TAG, "Follow success");
                    deferred.resolve(followDTO);
                    if (contactListListeners != null) {
                        for (ContactContract.ContactListListener contactListListener : contactListListeners) {
                            contactListListener.onProfileFriendChangeEvent(userId, follow);
                        }
                    }
                    if (follow) {
                        // An analytics failure is caught here so it cannot stop the
                        // FriendListModifiedEvent from being posted.
                        try {
                            AnalyticsManager_.getInstance_(ContactsActivity.this).trackEvent(AnalyticsManager.CTAEvent.ADD_FRIENDS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ServiceBus.triggerEvent(new FriendListModifiedEvent(userId, follow));
                }
            }
        });
    }

    /**
     * Sends the list type's server value, from getVale, and passes the result or error straight
     * through to the deferred.
     */
    @Background
    protected void executeGetFriendList(final Deferred<FriendListDTO, RetrofitError, Object> deferred, FriendListDTO.ListType listType) {
        webServerService.getFriendList(listType.getVale(), new Callback<FriendListDTO>() {
            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }

            @Override
            public void success(FriendListDTO followDTO, Response response) {
                deferred.resolve(followDTO);
            }
        });
    }

    /**
     * When sendInvite is true, this tracks SEND_INVITE_FRIENDS before the upload and
     * SEND_INVITE_FRIENDS_SUCCESS after it. As with follow, a success that arrives while the
     * activity is finishing leaves the deferred pending.
     */
    @Background
    protected void executeSendContactsToServer(final Deferred<UploadedContactsDTO, RetrofitError, Object> deferred, ContactsDTO contacts, final boolean sendInvite, boolean isFriends) {

        if (sendInvite) {
            try {
                AnalyticsManager_.getInstance_(ContactsActivity.this).trackEvent(AnalyticsManager.CTAEvent.SEND_INVITE_FRIENDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webServerService.uploadContacts(contacts, sendInvite, isFriends, new Callback<UploadedContactsDTO>() {
            @Override
            public void success(UploadedContactsDTO uploadedContacts, Response response) {

                if (!isFinishing()) {

                    Log.d("CONTACTS", "success");

                    if (sendInvite) {
                        try {
                            AnalyticsManager_.getInstance_(ContactsActivity.this).trackEvent(AnalyticsManager.CTAEvent.SEND_INVITE_FRIENDS_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    deferred.resolve(uploadedContacts);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("CONTACTS", "failure");
                deferred.reject(error);
            }
        });
    }

    /**
     * Shared pattern with getFriendList, onFollow and sendContactsToServer: the Deferred is
     * returned directly as the Promise, which it implements, and the result of the promise() call
     * is not used. Callers attach handlers to the returned object before or after the background
     * call settles it.
     */
    @Override
    public Promise<ProfileDTO, RetrofitError, Object> fetchFriendProfile(int friendsId) {
        final Deferred<ProfileDTO, RetrofitError, Object> defferedObject = new DeferredObject<>();
        executeFetchFriendProfile(defferedObject, friendsId);
        defferedObject.promise();
        return defferedObject;
    }

    /**
     * The fade transition is applied after super.finish so it replaces the default exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);

    }

    @Override
    public boolean friendProfileIsOpened() {
        return friendProfileOpened;
    }

    @Override
    public Promise<FriendListDTO, RetrofitError, Object> getFriendList(FriendListDTO.ListType listType) {
        final Deferred<FriendListDTO, RetrofitError, Object> defferedObject = new DeferredObject<>();
        executeGetFriendList(defferedObject, listType);
        defferedObject.promise();
        return defferedObject;
    }

    /**
     * Sets up the title bar with search off and the first tab's hint, then builds the four pages
     * with their tab index passed as the "position" argument. It wires the pager and tabs and
     * finally configures the main invitation button.
     */
    @AfterViews
    protected void init() {

        titleBar.init(this, getResources().getString(R.string.invite_friend_title), this);
        titleBar.hideShadow();
        titleBar.setSearchIcon(R.drawable.ux_dark_search_icon);
        setSearchTextHint(0);
        titleBar.setSearchEnabled(false);

        contactListListeners = new ArrayList<>();
        FragmentPagerItems.Creator builder = FragmentPagerItems.with(this);

        String localContacts = getResources().getString(R.string.contacts_fragment_title);
        Bundler contactsParams = new Bundler();
        contactsParams.putInt("position", LOCAL_CONTACTS_FRAGMENT_POSITION);
        builder.add(localContacts, LocaleContactsFragment_.class, contactsParams.get());

        String facebookContacts = getResources().getString(R.string.facebook_contacts_fragment_title);
        Bundler facebookParams = new Bundler();
        facebookParams.putInt("position", FACEBOOK_CONTACTS_FRAGMENT_POSITION);
        builder.add(facebookContacts, FacebookContactsFragment_.class, facebookParams.get());

        String googleContacts = getResources().getString(R.string.google_contacts_fragment_title);
        Bundler googleParams = new Bundler();
        googleParams.putInt("position", GOOGLE_CONTACTS_FRAGMENT_POSITION);
        builder.add(googleContacts, GoogleContactsFragment_.class, googleParams.get());

        String contactsRecommendationTitle = getResources().getString(R.string.contacts_recommendation_fragment_title);
        Bundler contactsRecommendationParams = new Bundler();
        contactsRecommendationParams.putInt("position", CONTACTS_RECOMMENDATION_FRAGMENT_POSITION);
        builder.add(contactsRecommendationTitle, ContactsRecommendationFragment_.class, contactsRecommendationParams.get());

        pages = builder.create();
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), pages);
        // With four pages, a limit of 3 keeps every page alive from any selected tab, so switching
        // tabs does not destroy fragments or their registered listeners.
        inviteViewPager.setOffscreenPageLimit(3);
        inviteViewPager.setAdapter(pagerAdapter);
        smartTabLayout.setViewPager(inviteViewPager);
        inviteViewPager.setSwipeable(true);
        // Called after setViewPager, because the tab views only exist once the pager is attached.
        setTabLayoutMargins();

        // Only onPageSelected does real work. It stores the index first so that pageSelected and
        // any later search forwarding target the new tab.
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: ");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled: ");
            }

            @Override
            public void onPageSelected(int position) {
                selectedPagePosition = position;
                setSearchTextHint(position);
                pageSelected(position);
            }
        });

        // A restored non-zero tab is flagged so its fragment can restore itself. For example, a
        // saved index of 2 makes needToRestorePage(2) true and every other index false.
        if (selectedPagePosition != 0) {
            needRestorePagePosition = true;
        }
        // Chooses the pro or regular fine print from the current user's payment state. The label
        // is left unset when no user is logged in.
        if (app.getCurrentUser() != null) {
            inviteMainButton.setFinePrintLabel(app.getCurrentUser().getState().getPayment().isProStatus() ?
                    getResources().getString(R.string.contacts_main_invitation_button_fine_print_pro) :
                    getResources().getString(R.string.contacts_main_invitation_button_fine_print));
        }
        inviteMainButton.getButton().bind(getResources().getString(R.string.contacts_main_invitation_button), new ContactsClickListener(this));

    }

    /**
     * Always false when the restored index was 0, because the flag is only raised for non-zero
     * positions.
     */
    @Override
    public boolean needToRestorePage(int pos) {
        return needRestorePagePosition && pos == selectedPagePosition;
    }

    /**
     * Routing: a share chooser result shows the invitation-sent notice whatever the result code
     * is. Facebook SDK request codes go to the Facebook page, and every other code goes to the
     * Google page. The main button is reset in all cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SHARE_FROM_CONTACT_REQUEST) {
            notificationHelper.showMessage(this, new NotificationDTO(NotificationType.INVITATION_SENT, "ux_invitation_sent", getResources().getString(R.string.contact_share_general_title), getResources().getString(R.string.contact_share_general_message)));
        } else if (com.facebook.FacebookSdk.isFacebookRequestCode(requestCode)) {
            if (pagerAdapter.getPage(FACEBOOK_CONTACTS_FRAGMENT_POSITION) != null)
                pagerAdapter.getPage(FACEBOOK_CONTACTS_FRAGMENT_POSITION).onActivityResult(requestCode, resultCode, data);
        } else {
            if (pagerAdapter.getPage(GOOGLE_CONTACTS_FRAGMENT_POSITION) != null)
                pagerAdapter.getPage(GOOGLE_CONTACTS_FRAGMENT_POSITION).onActivityResult(requestCode, resultCode, data);
        }

        inviteMainButton.getButton().resetButton();
    }

    /**
     * Tells each listener to dispose before dropping the pager, pages, title bar callbacks and tab
     * views, and only then calls super.onDestroy. Fields are nulled so later callbacks hit their
     * null guards.
     */
    @Override
    protected void onDestroy() {
        if (contactListListeners != null) {
            for (ContactContract.ContactListListener contactListListener : contactListListeners) {
                contactListListener.onDispose();
            }
        }
        contactListListeners = null;
        if (inviteViewPager != null) {
            inviteViewPager.setAdapter(null);
            inviteViewPager = null;
        }
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        if (titleBar != null) {
            titleBar.removeShareCallbacks();
            titleBar = null;
        }
        if (smartTabLayout != null) {
            smartTabLayout.removeAllViews();
            smartTabLayout = null;
        }
        pagerAdapter = null;
        if (contactsActivityRoot != null) {
            contactsActivityRoot.removeAllViews();
        }

        super.onDestroy();
    }

    /**
     * userId and follow are passed through so the success path can tell listeners and the event
     * bus the new state.
     */
    @Override
    public Promise<FollowDTO, RetrofitError, Object> onFollow(final int userId, final boolean follow) {
        final Deferred<FollowDTO, RetrofitError, Object> defferedObject = new DeferredObject<>();
        executeFollowServiceCall(defferedObject, userId, follow);
        defferedObject.promise();
        return defferedObject;
    }

    /**
     * EventBus handler that only switches the fine print to the pro wording; a non-pro event
     * leaves the current label.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent ev) {
        if (ev != null && ev.isUserPro() && inviteMainButton != null) {
            inviteMainButton.setFinePrintLabel(getResources().getString(R.string.contacts_main_invitation_button_fine_print_pro));
        }
    }

    @Override
    public void onRequestPermissionAsked() {
        requestReadContactPermission();
    }

    /**
     * An empty grantResults array, as happens when the prompt is cancelled, is handled as a
     * denial, so the local-contacts button is reset either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_READ_CONTACTS) {
            // Received permission result for contacts permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resetPermissionButton(true);
            } else {
                resetPermissionButton(false);
                // Permission request was denied.
                Log.d(TAG, "READ_CONTACT Permission denied");
            }
        }
    }

    /**
     * onStop clears shareInProgress, so this branch only runs when the activity was paused without
     * being stopped. One example is a chooser that does not fully cover it. In that case search is
     * re-enabled per the current tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareInProgress) {
            titleBar.setSearchEnabled(contactListListeners.get(selectedPagePosition).isSearchEnabled());
        }
    }

    /**
     * After a normal stop, rebinds the selected page once. After opening a friend profile, it only
     * clears the flag so that return does not reload the lists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!friendProfileOpened) {
            if (needToRefresh) {
                if (pagerAdapter.getPage(selectedPagePosition) instanceof BaseContactsFragment) {
                    ((BaseContactsFragment) pagerAdapter.getPage(selectedPagePosition)).bind();
                }
                needToRefresh = false;
            }
        } else {
            friendProfileOpened = false;
        }
    }

    /**
     * Unless a friend profile was opened, this prepares every listener for refresh, closes and
     * resets search and marks needToRefresh for onStart. It also restores the share icon if a
     * share was started.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (pagerAdapter != null && titleBar != null && !friendProfileOpened) {
            for (ContactContract.ContactListListener contactListListener : contactListListeners) {
                contactListListener.onPrepareRefresh();
            }
            titleBar.closeAndResetSearch(true);
            titleBar.setSearchEnabled(false);
            needToRefresh = true;
        }

        if (shareInProgress) {
            if (titleBar != null) {
                titleBar.resetShareIcon();
                shareInProgress = false;
            }
        }
    }

    /**
     * Below Android M, the permission is granted at install time. When the permission is already
     * held, no result callback arrives, so resetPermissionButton is not called from this path.
     */
    public void requestReadContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        PERMISSION_REQUEST_READ_CONTACTS);
            } else {
                Log.d(TAG, "Read contact permission granted");
            }
        } else {
            Log.d(TAG, "Read contact permission granted");
        }
    }

    /**
     * Forwards the query only to the selected page, and only if that page implements
     * ContactListListener.
     */
    @Override
    public void search(String text) {
        if (pagerAdapter.getPage(selectedPagePosition) instanceof com.application.xeropan.interfaces.ContactContract.ContactListListener) {
            ((ContactContract.ContactListListener) pagerAdapter.getPage(selectedPagePosition)).onSearch(text);
        }
    }


    /**
     * Re-enables swiping and hides the tab trap, then resets the selected page's search with true.
     */
    @Override
    public void searchClosed() {
        if (inviteViewPager != null) {
            inviteViewPager.setSwipeable(true);
            smartTabClickTrap.setVisibility(View.GONE);
            if (pagerAdapter.getPage(selectedPagePosition) instanceof com.application.xeropan.interfaces.ContactContract.ContactListListener) {
                ((ContactContract.ContactListListener) pagerAdapter.getPage(selectedPagePosition)).resetSearch(true);
            }
        }
    }

    /**
     * Locks swiping and shows the tab trap so the selected tab cannot change while a search is
     * running, then lets that page prepare its search.
     */
    @Override
    public void searchOpened() {
        if (inviteViewPager != null) {
            inviteViewPager.setSwipeable(false);
            smartTabClickTrap.setVisibility(View.VISIBLE);
            if (pagerAdapter.getPage(selectedPagePosition) instanceof com.application.xeropan.interfaces.ContactContract.ContactListListener) {
                ((ContactContract.ContactListListener) pagerAdapter.getPage(selectedPagePosition)).initSearch();
            }
        }
    }

    /**
     * Skipped when no listener has registered. Otherwise it resets the selected page's search with
     * false, where searchClosed passes true.
     */
    @Override
    public void searchTextCleared() {
        if (contactListListeners != null && contactListListeners.size() != 0) {
            if (pagerAdapter.getPage(selectedPagePosition) instanceof com.application.xeropan.interfaces.ContactContract.ContactListListener) {
                ((ContactContract.ContactListListener) pagerAdapter.getPage(selectedPagePosition)).resetSearch(false);
            }
        }

    }

    /**
     * isInvitation becomes the sendInvite flag that controls the invite analytics events.
     */
    @Override
    public Promise<UploadedContactsDTO, RetrofitError, Object> sendContactsToServer(ContactsDTO contacts, boolean isInvitation, boolean isFriends) {
        final Deferred<UploadedContactsDTO, RetrofitError, Object> defferedObject = new DeferredObject<>();
        executeSendContactsToServer(defferedObject, contacts, isInvitation, isFriends);
        defferedObject.promise();
        return defferedObject;
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        if (titleBar != null) titleBar.setSearchEnabled(enabled);
    }

    /**
     * Any analytics exception is swallowed so the share still opens. The share text includes the
     * current user's invitation code, so a logged-in user is required. The chooser is started for
     * a result so that onActivityResult can show the invitation-sent notice.
     */
    @Override
    public void shareWithFriend() {

        try {
            AnalyticsManager_.getInstance_(ContactsActivity.this).trackEvent(AnalyticsManager.CTAEvent.SEND_INVITE);
        } catch (Exception ignored) {

        }
        shareInProgress = true;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, resourceManager.getContactShareMessage(this, app.getCurrentUser().getInvitationCode()));
        share.setType("text/plain");

        startActivityForResult(Intent.createChooser(share, getString(R.string.contact_share_title)), SHARE_FROM_CONTACT_REQUEST);
    }

}
