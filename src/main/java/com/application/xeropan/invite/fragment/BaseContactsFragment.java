/*
 * Base fragment for a contact list page that shows a shimmer of placeholder rows while loading,
 * then fills a ContactsAdapter with contacts and an optional pro banner row at index 0. If the
 * hosting activity implements ContactController, it becomes the controller: it gets this fragment
 * as a listener, runs the network calls (invite, follow, profile fetch) as jdeferred promises, and
 * is told when search may be enabled. Row actions change the contact's action button model at once
 * and rebind the button; if a call fails, the change is undone and an error dialog offers a retry
 * that repeats the same call. Search keeps the full list in contactsDTO and the matches in
 * filteredContacts, and initSearch must run before onSearch or resetSearch have any effect. The
 * fragment registers on the event bus in onCreate and unregisters in onDestroy, so follow changes
 * made elsewhere update the matching rows.
 */
package com.application.xeropan.invite.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.ContactStateChangeEvent;
import com.application.xeropan.core.event.FriendFollowEventFromProfile;
import com.application.xeropan.interfaces.ContactContract;
import com.application.xeropan.invite.logic.ContactListItemVM;
import com.application.xeropan.invite.logic.ContactsAdapter;
import com.application.xeropan.invite.view.ContactHeaderView;
import com.application.xeropan.invite.view.ContactHeaderView_;
import com.application.xeropan.invite.view.ContactInviteFriendButton;
import com.application.xeropan.invite.view.ContactItemView;
import com.application.xeropan.models.DialogItemVM;
import com.application.xeropan.models.dto.ContactActionButtonDTO;
import com.application.xeropan.models.dto.ContactDTO;
import com.application.xeropan.models.dto.ContactsDTO;
import com.application.xeropan.models.dto.FollowDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.ProBannerInviteAllDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UploadedContactsDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UXDialogManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;

@EFragment
public abstract class BaseContactsFragment extends XFragment implements ContactContract.ContactListListener, ContactContract.ContactClickDelegate {

    private static final int FAST_SCROLLER_INIT_DELAY = 500;
    @App
    protected XeropanApplication app;
    /**
     * Set in initSuper only when the activity implements ContactController, and nulled by
     * onDispose; setSearchIsAllowed and onFriendFollowedEvent use it without a null check, so it
     * must be set before they run.
     */
    protected ContactContract.ContactController contactController;
    protected SimplePopupHelper simplePopupHelper;

    @Bean
    protected AnalyticsManager analyticsManager;

    @ViewById
    protected FrameLayout headerContainer;
    @ViewById
    protected FastScrollRecyclerView recyclerView;
    @ViewById
    protected ConstraintLayout contactsRoot;
    @ViewById
    protected ShimmerFrameLayout shimmerLayout;
    @ViewById
    protected TextView textHint;

    /**
     * Holds, at any one time, one of these: the placeholder rows, the full contact list or the
     * search matches, with the banner possibly at index 0.
     */
    ContactsAdapter adapter;

    /**
     * Kept after the banner row is removed, so resetSearch can put it back; restoreProBanner
     * records that initSearch removed it.
     */
    protected ProBannerInviteAllDTO proBanner;
    private boolean restoreProBanner;

    protected ContactHeaderView headerView;
    protected ShimmerLoader shimmerLoader;
    /**
     * Full list and source for search; onSearch filters from it and resetSearch refills the
     * adapter from it.
     */
    protected ContactsDTO contactsDTO;
    /**
     * Non-null only from initSearch until resetSearch(true), and serves as the "search is active"
     * gate for onSearch.
     */
    protected ContactsDTO filteredContacts;

    /**
     * Set when the search header's share button triggers shareWithFriend; onResume resets the
     * button and clears it.
     */
    protected boolean shareIsActive;
    protected boolean searchIsActive;
    protected boolean searchIsAllowed;
    protected boolean initialized;
    protected boolean needToRefresh;
    /**
     * Tracks the shimmer state through ShimmerLoader callbacks; follow-state updates are skipped
     * while it is true, so placeholder rows are never touched.
     */
    private boolean loadingInProgress;

    /**
     * Page index passed to the controller to ask whether this page must be restored.
     */
    @FragmentArg
    protected int position;

    // Placeholder rows shown while the shimmer loading animation runs.
    private List<ContactDTO> getContactsForLoading(){
        // Fifteen new placeholder instances are built on every call, so rows from earlier loads
        // are never reused.
        return Arrays.asList(new ContactDTO(true),new ContactDTO(true),new ContactDTO(true),new ContactDTO(true),
                new ContactDTO(true),new ContactDTO(true),new ContactDTO(true),new ContactDTO(true),new ContactDTO(true)
                ,new ContactDTO(true),new ContactDTO(true),new ContactDTO(true),new ContactDTO(true),new ContactDTO(true),
                new ContactDTO(true));
    }

    /**
     * No-op hook; initSuper calls it when the controller reports that this page needs restoring.
     */
    public void bind(){};

    protected abstract void fetchData();

    /**
     * Blocks a second profile fetch while one is pending; reset on failure, on an invalid profile
     * and in onResume, but not after a successful launch.
     */
    boolean friendProfileCanBeOpen = true;

    /**
     * Uploads one contact wrapped in a ContactsDTO; both callbacks re-enable the row button that
     * showInviteDialog disabled.
     */
    final void invite(ContactDTO contactDTO, ContactItemView contactItemView){
        DeferredManager deferredManager = new org.jdeferred.impl.DefaultDeferredManager();
        Promise<UploadedContactsDTO, RetrofitError, Object> promise = contactController.sendContactsToServer(new ContactsDTO(Collections.singletonList(contactDTO)), true, false);
        deferredManager.when(promise);
        promise.done(new DoneCallback<UploadedContactsDTO>() {
            @Override
            public void onDone(UploadedContactsDTO result) {
                // Result code 0 is treated as success and shows a notification with the server's
                // title and message; any other code, for example 3, reverts the row.
                if(result.getResult().getResultCode()==0){
                    notificationHelper.showMessage(getXActivity(), new NotificationDTO(NotificationType.INVITATION_SENT,"ux_invitation_sent",result.getResult().getResultTitle(),result.getResult().getResultMessage()));
                }
                else{
                    // The model goes back to INVITEABLE and the row button is rebound to match.
                    resetInviteVM(contactDTO,contactItemView.getContactButton());
                }
                contactItemView.getContactButton().setClickEnable(true);
            }
        }).fail(new FailCallback<RetrofitError>() {
            @Override
            public void onFail(RetrofitError result) {
                // The model is reverted before the error dialog; a retry calls invite again
                // without re-marking the row as INVITED.
                resetInviteVM(contactDTO,contactItemView.getContactButton());
                contactItemView.getContactButton().setClickEnable(true);
                handleError(result, new SimpleSuccessCallback() {
                    @Override
                    public void success() {
                        invite(contactDTO,contactItemView);
                    }
                });
            }
        });
    }

    /**
     * The title, HTML body and button text of the popup all come from the contact's invite popup
     * DTO; confirming starts the request and then closes the dialogs.
     */
    private void showInviteDialog(final ContactDTO contactDTO, final ContactItemView contactItemView){
        UXDialogManager dialogManager = (new UXDialogManager.Builder())
                .setTitle(contactDTO.getActionButton().getInvitePopupDTO().getHeader())
                .setTitleBottomPadding(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_titleBottomPadding)))
                .setHtmlMessage(contactDTO.getActionButton().getInvitePopupDTO().getBody())
                .setNextButtonText(contactDTO.getActionButton().getInvitePopupDTO().getButtonTitle())
                .setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                .setNextButtonListener(new UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback() {
                    @Override
                    public void onNext(List<DialogItemVM> items) {
                        invite(contactDTO,contactItemView);
                        // The row shows INVITED and is locked straight away; invite's callbacks
                        // unlock it and undo the change if the server rejects it or the call
                        // fails.
                        updateInviteVM(contactDTO,contactItemView.getContactButton());
                        contactItemView.getContactButton().setClickEnable(false);
                        simplePopupHelper.closeDialogs();
                    }
                })
                .showCloseButton()
                .build();

        simplePopupHelper.showUXDialog(getActivity(), dialogManager, true);
    }

    /**
     * Does nothing once the fragment is detached. The message is the cause's toString, or an empty
     * string when there is no error or no cause. Retry checks isAdded again because the dialog can
     * outlive the attachment.
     */
    protected void handleError(RetrofitError error, final SimpleSuccessCallback retryCallback) {
        if(isAdded()) {
            String errorMessage = error == null || error.getCause() == null ? "" : error.getCause().toString();
            getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                @Override
                public void onRetry() {
                    if (isAdded()) {
                        retryCallback.success();
                    }
                }
            }));
        }
    }



    @Override
    public void followClick(ContactDTO contactDTO, ContactItemView contactItemView) {
        // Returns silently with no contact or no controller, leaving the row unchanged.
        if(contactDTO==null||contactController==null){return;}
        DeferredManager deferredManager = new org.jdeferred.impl.DefaultDeferredManager();
        // The flag is computed from the state before the change at the end of this method: a
        // FOLLOWED row sends false (unfollow), and any other type sends true (follow).
        Promise<FollowDTO, RetrofitError, Object> promise = contactController.onFollow(contactDTO.getUserId(),!contactDTO.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWED));
        deferredManager.when(promise);
        promise.done(new DoneCallback<FollowDTO>() {
            @Override
            public void onDone(FollowDTO result) {
                contactItemView.getContactButton().setClickEnable(true);
            }
        }).fail(new FailCallback<RetrofitError>() {
            @Override
            public void onFail(RetrofitError result) {
                // Toggles the model a second time, undoing the change made at the end of
                // followClick, and then re-enables the button.
                updateFollowVM(contactDTO,contactItemView.getContactButton());
                contactItemView.getContactButton().setClickEnable(true);
                handleError(result, new SimpleSuccessCallback() {
                    @Override
                    public void success() {
                        followClick(contactDTO,contactItemView);
                    }
                });
            }
        });
        // Toggles the row without waiting for the server, so the button reflects the request at
        // once.
        updateFollowVM(contactDTO,contactItemView.getContactButton());
    }

    @Override
    public void inviteClicked(ContactDTO contactDTO, ContactItemView contactItemView) {
        showInviteDialog(contactDTO,contactItemView);
    }

    /**
     * Empty hook run when the invite-all dialog is confirmed in its "available" form.
     */
    protected void inviteAll(){
    };

    @Override
    public void allInviteClicked() {
        // Always asks for the "available" texts and behavior.
        showInviteAllDialog(true);
    }

    /**
     * Starts search mode with an empty match list and a hidden header view that holds the share
     * button and the empty-result text.
     */
    @Override
    public void initSearch() {
    filteredContacts = new ContactsDTO();
    searchIsActive = true;
    headerView = ContactHeaderView_.build(getContext());
    headerView.setButtonTitle(getString(R.string.contact_search_button));
    Typeface font= Typeface.createFromAsset(getResources().getAssets(),"fonts/Roboto-Medium.ttf");
    headerView.setTypeFaceForText(font);
    headerView.setSuccessCallback(new SimpleSuccessCallback() {
        @Override
        public void success() {
            if(contactController!=null) {
                shareIsActive=true;
                contactController.shareWithFriend();
            }
        }
    });
    // hasHeader is checked so that removing index 0 takes out the banner and never a contact.
    if(adapter!=null&&adapter.getItemCount()!=0&&adapter.hasHeader()){
        removeHeader();
        restoreProBanner = true;
    }
    // The header is added hidden; onSearch fades it in only when a query has no matches. Each call
    // adds another header view, and only resetSearch(true) removes them all.
    headerContainer.setVisibility(View.GONE);
    headerContainer.addView(headerView);
    }


    /**
     * Runs after view injection. It builds the adapter and the empty contact container, then
     * attaches the adapter to the list; a null item animator disables the change animations of
     * notifyItemChanged.
     */
    @AfterViews
    protected void initSuper() {
        adapter = new ContactsAdapter(this, getContext());
        simplePopupHelper= new SimplePopupHelper();
        contactsDTO = new ContactsDTO();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // The callbacks keep loadingInProgress in step with the shimmer, which the follow-update
        // paths check.
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoaded() {
                loadingInProgress = false;
            }

            @Override
            protected void onLoading() {
                loadingInProgress = true;
            }
        };

        // The activity becomes the controller and registers this fragment as its list listener.
        if(getActivity() instanceof ContactContract.ContactController){
            this.contactController = (ContactContract.ContactController) getActivity();
            this.contactController.addContactListListener(this);
        }
        if(contactController!=null) {
            if (contactController.needToRestorePage(position)) {
                bind();
            }
        }
    }

    /**
     * Fades the content view in and starts the shimmer.
     */
    @UiThread
    protected void fadeInContent(View contentView){
        AnimationHelper.alphaFadeInAnimation(contentView);
        shimmerLoader.startLoading();
    }

    /**
     * Replaces the stored contacts and rebuilds the rows, with the banner first when the response
     * has one. Search is enabled only for a non-empty list. The call is ignored when the adapter
     * or contacts are null or the fragment is detached.
     */
    @UiThread
    protected void initializeContactList(UploadedContactsDTO contactsDTO){
        if(adapter!=null&&contactsDTO.getContacts()!=null&&isAdded()){
            this.contactsDTO.clearContacts();
            this.contactsDTO.setContacts(contactsDTO.getContacts());
            shimmerLoader.stopLoading();
            adapter.clear();
            // A response without a banner leaves the earlier proBanner value in place.
            if(contactsDTO.getProBanner()!=null){
                proBanner = contactsDTO.getProBanner();
                addHeader(proBanner);
            }
            adapter.addAll(contactsDTO.getContacts());
            adapter.notifyDataSetChanged();
            setSearchIsAllowed(contactsDTO.getContacts().size()>0);
        }
    }

    /**
     * Same as the overload above, but it never adds a banner row.
     */
    @UiThread
    protected void initializeContactList(List<ContactDTO> contacts){
        if(adapter!=null&&contacts!=null&&isAdded()){
            this.contactsDTO.clearContacts();
            this.contactsDTO.setContacts(contacts);
            shimmerLoader.stopLoading();
            adapter.clear();
            adapter.addAll(contacts);
            adapter.notifyDataSetChanged();
            setSearchIsAllowed(contacts.size()>0);
        }
    }

    /**
     * Shows placeholders and clears the stored contacts, so search and follow events see an empty
     * list until real data arrives.
     */
    protected void startLoading(){
        if(isAdded()){
            if(adapter!=null&&contactsDTO!=null){
                adapter.clear();
                contactsDTO.clearContacts();
                adapter.addAll(getContactsForLoading());
                adapter.notifyDataSetChanged();
                shimmerLoader.startLoading();
            }
        }
    }

    /**
     * Clears the rows and stops the shimmer. It sets searchIsAllowed directly, so the controller
     * is not told. A null text falls back to the default empty-screen message with emoji parsed.
     */
    protected void bindEmptyList(String text){
        if(isAdded()) {
            if (adapter != null && contactsDTO != null) {
                adapter.clear();
                contactsDTO.clearContacts();
                adapter.notifyDataSetChanged();
                shimmerLoader.stopLoading();
                searchIsAllowed = false;
                setTextHint(text == null ? StringUtils.parseEmoji(getString(R.string.contact_list_empty_screen)).toString() : text);
            }
        }
    }

    @Override
    public boolean isSearchEnabled(){
        return searchIsAllowed;
    }

    /**
     * Inserts without a notify; callers follow it with notifyDataSetChanged after adding the
     * contacts.
     */
    protected void addHeader(ProBannerInviteAllDTO dto){
        if(adapter!=null) {
            adapter.add(0,dto);
        }
    }

    /**
     * Removal is notified as a single item removal, unlike the full refresh used elsewhere.
     */
    protected void removeHeader(){
        if(adapter!=null&&adapter.hasHeader()){
            adapter.remove(0);
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * Has no effect unless search is active. With true it leaves search mode, drops the header,
     * restores a banner that initSearch removed, and shows the full list. With false search stays
     * active, but the header is hidden and the full list is shown.
     */
    @Override
    public void resetSearch(boolean restoreScopes) {
        if(filteredContacts!=null&&searchIsActive){
            if(restoreScopes) {
                filteredContacts.clearContacts();
                filteredContacts = null;
                searchIsActive = false;
                headerContainer.removeAllViews();
                headerView = null;
                headerContainer.setVisibility(View.GONE);
                adapter.clear();
                if(restoreProBanner&&adapter!=null&&proBanner!=null){
                    addHeader(proBanner);
                }
                adapter.addAll(contactsDTO.getContacts());
                adapter.notifyDataSetChanged();
            }else{
                headerContainer.setVisibility(View.GONE);
                adapter.clear();
                adapter.addAll(contactsDTO.getContacts());
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Event bus handler. It is ignored while loading or when the list is empty, and the follow
     * state comes from the event contact's button type.
     */
    @Subscribe
    public void onContatcStateChangeEvent(ContactStateChangeEvent stateChangeEvent){
        Log.d("TAG", "onContatcStateChangeEvent: ");
        if(contactsDTO!=null&&contactsDTO.getContacts().size()!=0&&!loadingInProgress){
            onProfileFriendChangeEvent(stateChangeEvent.getContact().getUserId(),stateChangeEvent.getContact().getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWED));
        }

    }

    /**
     * Applied only while the controller reports an open friend profile and the page is
     * initialized; onPrepareRefresh clears initialized, so events between a refresh and
     * re-initialization are dropped.
     */
    @Subscribe
    public void onFriendFollowedEvent(FriendFollowEventFromProfile event){
        if(contactController.friendProfileIsOpened()&&initialized&&!loadingInProgress){
            onProfileFriendChangeEvent(event.getUserId(),event.isFollow());
        }
    }

    /**
     * Scans the adapter rows rather than contactsDTO, so rows shown during a search are updated
     * too. Every row with the user ID gets a new button built from the type alone, and no label is
     * set here.
     */
    @Override
    public void onProfileFriendChangeEvent(int userId, boolean isFollow) {
        if(contactsDTO!=null&&contactsDTO.getContacts().size()!=0&&!loadingInProgress) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItem(i).getListItemType().equals(ContactListItemVM.ContactListType.CONTACT_ITEM)
                        && (adapter.getItem(i)) instanceof ContactDTO
                        && ((ContactDTO) adapter.getItem(i)).getUserId() == userId
                ) {
                    ContactActionButtonDTO actionButtonDTO = new ContactActionButtonDTO(isFollow ? ContactActionButtonDTO.ButtonType.FOLLOWED : ContactActionButtonDTO.ButtonType.FOLLOWABLE);
                    ((ContactDTO) adapter.getItem(i)).setActionButton(actionButtonDTO);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Fetches the profile and opens it with the follow flag taken from the row; a null, userless
     * or invalid profile just re-allows opening.
     */
    @Override
    public void openFriendProfile(final ContactDTO dto) {
        if(contactController==null||!friendProfileCanBeOpen){return;}
        friendProfileCanBeOpen = false;
        DeferredManager deferredManager = new org.jdeferred.impl.DefaultDeferredManager();
        Promise<ProfileDTO, RetrofitError, Object> promise = contactController.fetchFriendProfile(dto.getUserId());
        deferredManager.when(promise);
        promise.done(new DoneCallback<ProfileDTO>() {
            @Override
            public void onDone(ProfileDTO result) {
                if(result==null||result.getUser()==null||!result.getUser().isValid())
                {
                    friendProfileCanBeOpen = true;
                }
                else {
                    result.getUser().setFollowed(dto.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWED));
                    ProfileFriendActivity_.intent(getXActivity()).userDTO(result.getUser())
                            .openFrom(ProfileFriendActivity.OpenFrom.NOTIFICATIONS)
                            .position(0)
                            .start();
                }

            }
        }).fail(new FailCallback<RetrofitError>() {
            @Override
            public void onFail(RetrofitError result) {
                friendProfileCanBeOpen = true;
                handleError(result, new SimpleSuccessCallback() {
                    @Override
                    public void success() {
                        openFriendProfile(dto);
                    }
                });
            }
        });
    }

    /**
     * Pairs with the unregister in onDestroy, so the bus handlers live exactly as long as the
     * fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ServiceBus.register(this);
    }

    /**
     * Re-allows opening a profile when the user returns, and restores the header button if a share
     * was started from search mode.
     */
    @Override
    public void onResume(){
        super.onResume();
        friendProfileCanBeOpen = true;
        if(searchIsActive && shareIsActive){
            if(headerView!=null) {
                headerView.resetButton();
                shareIsActive=false;
            }
        }
    }

    /**
     * Clears the root layout and leaves the event bus.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(contactsRoot!=null){
            contactsRoot.removeAllViews();
        }
        ServiceBus.unregister(this);
    }

    /**
     * FOLLOWED becomes FOLLOWABLE, and any other type becomes FOLLOWED (for example, INVITEABLE
     * becomes FOLLOWED). The label is updated to match, and the button is rebound when one is
     * given.
     */
    @UiThread
    protected void updateFollowVM(ContactDTO dto, ContactInviteFriendButton inviteFriendButton){
        if(dto.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.FOLLOWED)){
            dto.getActionButton().setType(ContactActionButtonDTO.ButtonType.FOLLOWABLE);
            dto.getActionButton().setLabel(getString(R.string.invite_button_follow));
        }
        else{
            dto.getActionButton().setType(ContactActionButtonDTO.ButtonType.FOLLOWED);
            dto.getActionButton().setLabel(getString(R.string.invite_button_followed));
        }
        if(inviteFriendButton!=null){
            inviteFriendButton.bind(dto.getActionButton());
        }
    }

    /**
     * Only INVITEABLE changes, to INVITED; other types keep their state but are still rebound.
     */
    @UiThread
    protected void updateInviteVM(ContactDTO dto, ContactInviteFriendButton inviteFriendButton){
        if(dto.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.INVITEABLE)){
            dto.getActionButton().setType(ContactActionButtonDTO.ButtonType.INVITED);
            dto.getActionButton().setLabel(getString(R.string.invite_button_invited));
        }
        if(inviteFriendButton!=null){
            inviteFriendButton.bind(dto.getActionButton());
        }
    }
    /**
     * The inverse of updateInviteVM: only INVITED goes back to INVITEABLE.
     */
    @UiThread
    protected void resetInviteVM(ContactDTO dto, ContactInviteFriendButton inviteFriendButton){
        if(dto.getActionButton().getType().equals(ContactActionButtonDTO.ButtonType.INVITED)){
            dto.getActionButton().setType(ContactActionButtonDTO.ButtonType.INVITEABLE);
            dto.getActionButton().setLabel(getString(R.string.invite_button_invite));
        }
        if(inviteFriendButton!=null){
            inviteFriendButton.bind(dto.getActionButton());
        }
    }

    /**
     * Matches a case-insensitive substring against each name in the full list; for example, "ann"
     * matches "Joanna", and an empty query matches everyone. The banner is not shown while
     * filtering.
     */
    @Override
    public void onSearch(String text) {
        if(filteredContacts!=null){
            filteredContacts.clearContacts();
            for (ContactDTO dto:contactsDTO.getContacts()) {
                if(dto.getName().toLowerCase().contains(text.toLowerCase())){
                    filteredContacts.getContacts().add(dto);
                }
            }
            if(filteredContacts.getContacts().size()!=0){
                headerContainer.setVisibility(View.GONE);
                adapter.clear();
                adapter.addAll(filteredContacts.getContacts());
                adapter.notifyDataSetChanged();
            }
            else{
                adapter.clear();
                adapter.notifyDataSetChanged();
                // headerView exists here because initSearch creates it together with
                // filteredContacts; the fade runs only when the header is hidden, so repeated
                // misses don't restart it.
                headerView.setText(StringUtils.parseEmoji(getString(R.string.contact_search_empty_text, text)).toString());
                if(headerContainer.getVisibility()==View.GONE) {
                    AnimationHelper.alphaFadeInAnimation(headerContainer, 400);
                }
            }
        }
    }

    /**
     * canInvite picks the "available" or "not available" texts. Confirming calls inviteAll and
     * leaves the dialog open, or in the other case just closes the dialogs.
     */
    protected void showInviteAllDialog(final boolean canInvite){

        String header = canInvite?getString(R.string.invite_friends_dialog_available_title):getString(R.string.invite_friends_dialog_not_available_title);
        String body =  canInvite?getString(R.string.invite_friends_dialog_available_text):getString(R.string.invite_friends_dialog_not_available_text);
        String button = canInvite?getString(R.string.invite_friends_dialog_available_button):getString(R.string.ok);

        UXDialogManager dialogManager = (new UXDialogManager.Builder())
                .setTitle(header)
                .setTitleBottomPadding(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_titleBottomPadding)))
                .setMessage(body)
                .setNextButtonText(button)
                .setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                .setNextButtonListener(new UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback() {

                    @Override
                    public void onNext(List<DialogItemVM> items) {
                        if(canInvite){
                            inviteAll();

                        }else{
                            simplePopupHelper.closeDialogs();
                        }
                    }
                })
                .showCloseButton()
                .build();
        simplePopupHelper.showUXDialog(getActivity(), dialogManager, true);
    }

    /**
     * Marks the page for reload and clears the visible rows and hint. contactsDTO keeps its data,
     * and search is turned off without telling the controller.
     */
    @Override
    public void onPrepareRefresh(){
        needToRefresh = true;
        initialized = false;
        searchIsAllowed = false;
        if(adapter!=null&&isAdded()){
            adapter.clear();
            adapter.notifyDataSetChanged();
            textHint.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the header, list views, adapter and data. Afterwards, the methods that check
     * adapter or contactsDTO for null do nothing.
     */
    @Override
    public void onDispose(){
        if(headerView!=null){
            headerView.clear();
            headerView = null;
        }

        if(recyclerView!=null){recyclerView.removeAllViews();}
        if(adapter!=null){
            adapter.dispose();
            adapter = null;
        }
        proBanner = null;
        contactController = null;
        contactsDTO = null;
        recyclerView = null;
        shimmerLoader = null;
    }

    /**
     * Keeps the local flag and the controller's search state in step; the controller must be set.
     */
    public void setSearchIsAllowed(boolean searchIsAllowed) {
        this.searchIsAllowed = searchIsAllowed;
        contactController.setSearchEnabled(searchIsAllowed);
    }

    /**
     * Shows the hint text; it does nothing if the view was never injected.
     */
    public void setTextHint(String hint) {
        if(textHint!=null) {
            textHint.setText(hint);
            textHint.setVisibility(View.VISIBLE);
        }
    }
}
