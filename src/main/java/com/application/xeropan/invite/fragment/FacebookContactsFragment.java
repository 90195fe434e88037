/*
 * Shows the user's Facebook contacts, but only after a settings flag records that they were
 * fetched. Until then init() places a login fragment in the header and sets initialized so that
 * bind() stays idle. When that fragment reports a login with permission, the header fades out and
 * the flag is sent to the server on a background thread. The flag is then stored from the server's
 * reply, and bind() runs again on the main thread to fetch the list. Results of activities are
 * forwarded to the login fragment, and it is cleared when the fragment is disposed.
 */
package com.application.xeropan.invite.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.R;
import com.application.xeropan.fragments.ContactLoginFragment;
import com.application.xeropan.fragments.ContactLoginFragment_;
import com.application.xeropan.models.dto.FriendListDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;

import java.util.HashMap;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_base_contacts)
public class FacebookContactsFragment extends BaseContactsFragment {

    /**
     * Child fragment in the header; it exists only while the contacts flag was unset at init(),
     * and it is released in onDispose().
     */
    private ContactLoginFragment facebookLoginFragment;

    /**
     * True when there is a current user and that user has a Facebook id linked.
     */
    private boolean loggedInWithFacebook() {
        return app.getCurrentUser() != null && app.getCurrentUser().getFacebookId() != null;
    }

    @Override
    public void bind() {
        // Fetches only once, and only for a user with a Facebook id whose fetched flag is set;
        // otherwise the call is a no-op and a later bind() can try again.
        if (!initialized && app.getCurrentUser().getFacebookId() != null && app.getSettings().isFacebookContactsFetched()) {
            if (needToRefresh) {
                startLoading();
                needToRefresh = false;
            }
            fetchData();
            initialized = true;
        }
    }

    /**
     * Lets the background options callback trigger bind() on the main thread; a detached fragment
     * is skipped.
     */
    @UiThread
    protected void callBindOnUi() {
        if (isAdded()) {
            bind();
        }
    }

    @Override
    protected void fetchData() {
        if (contactController == null) {
            return;
        }
        DeferredManager manager = new org.jdeferred.impl.DefaultDeferredManager();
        Promise<FriendListDTO, RetrofitError, Object> friendList = contactController.getFriendList(FriendListDTO.ListType.FACEBOOK_CONTACTS);
        manager.when(friendList);
        friendList.done(new DoneCallback<FriendListDTO>() {
            @Override
            public void onDone(FriendListDTO friendListDTO) {
                // A null reply and an empty list both show the empty state.
                if (friendListDTO != null && friendListDTO.getList().size() != 0) {
                    initializeContactList(friendListDTO.getList());
                } else {
                    bindEmptyList(null);
                }
            }
        }).fail(new FailCallback<RetrofitError>() {
            @Override
            public void onFail(RetrofitError retrofitError) {
                // The retry handed to the error handler repeats the full request.
                handleError(retrofitError, new SimpleSuccessCallback() {
                    @Override
                    public void success() {
                        fetchData();
                    }
                });
            }
        });
    }

    @AfterViews
    protected void init() {
        // The login branch runs when the server has not yet recorded a Facebook contacts fetch for
        // this user.
        if (!app.getSettings().isFacebookContactsFetched()) {

            // A user already linked to Facebook only needs the contacts permission, so
            // FACEBOOK_WITHOUT_PERMISSION is chosen; otherwise the full FACEBOOK login mode is
            // used.
            ContactLoginFragment.Mode mode = loggedInWithFacebook() ? ContactLoginFragment.Mode.FACEBOOK_WITHOUT_PERMISSION :ContactLoginFragment.Mode.FACEBOOK;
            facebookLoginFragment = ContactLoginFragment_.builder().mode(mode).build();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(headerContainer.getId(), facebookLoginFragment);
            ft.commit();
            // For an already linked user the login fragment is switched to account-change mode,
            // without a restart afterward.
            if (loggedInWithFacebook()){
                facebookLoginFragment.setChangeAccount(true);
                facebookLoginFragment.setRestartAfterChangeAccount(false);
            }
            facebookLoginFragment.setAuthenticationCallback(new ContactLoginFragment.AuthenticationCallback() {
                @Override
                public void loggedInWithPermission(String email) {
                    // The login header fades out first, and the follow-up steps run only when the
                    // animation ends.
                    AnimationHelper.alphaFadeOutAnimation(headerContainer, new AnimationHelper.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            headerContainer.removeAllViews();
                            startLoading();
                            // Resetting initialized reopens bind(); it still fetches only if the
                            // fetched flag and Facebook id are already set at that moment.
                            initialized =  false;
                            // The request runs in the background, and its success path calls
                            // bind() again once the flag is stored.
                            sendFacebookContactsFetchedUserOption();
                            bind();
                        }
                    });
                }
            });

            // Blocks bind() while the login prompt is showing, so no contact request is made
            // before permission is granted.
            initialized = true;
        } else {
            // The flag is already set, so only the loading state is shown and bind() does the
            // fetch.
            startLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login fragment is a child, so results of activities it started are forwarded to it.
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookLoginFragment != null) {
            facebookLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (facebookLoginFragment != null) {
            facebookLoginFragment.clear();
            facebookLoginFragment = null;
        }
    }

    /**
     * Runs off the main thread; its callbacks hop back to the UI through isAdded checks and
     * callBindOnUi().
     */
    @Background
    protected void sendFacebookContactsFetchedUserOption() {
        HashMap<String, String> optionMap = new HashMap();

        // The request body takes the form {"option": {"facebook_contacts_fetched": "1"}}.
        optionMap.put("facebook_contacts_fetched", String.valueOf(1));

        HashMap<String, HashMap<String, String>> params = new HashMap();
        params.put("option", optionMap);

        webServerService.setOption(params, new Callback<OptionsDTO>() {
            @Override
            public void failure(RetrofitError error) {
                // The error's cause becomes the dialog text, or an empty string when the error or
                // its cause is null.
                String cause = error != null && error.getCause() != null ? error.getCause().toString() : "";

                DialogMessage dialogMessage = new DialogMessage(cause, DialogMessage.DialogType.ERROR,
                    new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {
                            if (isAdded()) {
                                sendFacebookContactsFetchedUserOption();
                            }
                        }
                    });
                // Both the dialog and its retry are used only while the fragment is attached.
                if (isAdded()) {
                    getXActivity().handleError(dialogMessage);
                }
            }

            @Override
            public void success(OptionsDTO optionsDTO, Response response) {

                // The local flag follows the server's reply, and a missing key counts as false, in
                // which case the following bind() does nothing.
                if (optionsDTO.contains("facebook_contacts_fetched")) {
                    app.getSettings().setFacebookContactsFetched(optionsDTO.getValue("facebook_contacts_fetched"));
                } else {
                    app.getSettings().setFacebookContactsFetched(false);
                }
                callBindOnUi();
            }
        });
    }
}
