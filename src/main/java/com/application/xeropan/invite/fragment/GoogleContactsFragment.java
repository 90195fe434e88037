/*
 * Shows the user's Google contacts inside the shared contacts screen. When settings say the
 * contacts were never fetched, init places a login child fragment in the header. After a
 * successful login, that path shows an empty list and saves an option on a background thread. The
 * server's reply updates the settings and calls bind again, which then loads the friend list. The
 * initialized and rightAfterLogIn flags keep bind from fetching more than once, except after
 * login, where fetching repeats until a non-empty list arrives.
 */
package com.application.xeropan.invite.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.R;
import com.application.xeropan.fragments.ContactLoginFragment;
import com.application.xeropan.fragments.ContactLoginFragment_;
import com.application.xeropan.models.dto.FriendListDTO;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.GoogleContactsManager;

import java.util.HashMap;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_base_contacts)
public class GoogleContactsFragment extends BaseContactsFragment {

    private ContactLoginFragment googleLoginFragment;

    @Bean
    protected GoogleContactsManager contactsManager;

    private boolean rightAfterLogIn;

    private String emptyHint;

    @Override
    public void bind() {
        // Fetches only when not yet initialized, when a Google id is present and when settings
        // mark the contacts as fetched.
        if (!initialized && app.getCurrentUser().getGooglePlusId() != null && app.getSettings().isGoogleContactsFetched()) {
            // A pending refresh shows the loading state and clears rightAfterLogIn, so this pass
            // counts as a normal initialization.
            if (needToRefresh) {
                startLoading();
                needToRefresh = false;
                rightAfterLogIn = false;
            }
            fetchData();
            // Right after login, initialized stays false until fetchData gets a non-empty list. An
            // empty result therefore lets the next bind fetch again.
            if (!rightAfterLogIn) {
                initialized = true;
            }
        }
    }

    @Override
    protected void fetchData() {
        // Nothing happens while contactController is null, and initialized is not rolled back.
        if (contactController != null) {
            DeferredManager promiseHandler = new org.jdeferred.impl.DefaultDeferredManager();
            Promise<FriendListDTO, RetrofitError, Object> friendList = contactController.getFriendList(FriendListDTO.ListType.GOOGLE_CONTACTS);
            promiseHandler.when(friendList);
            friendList.done(new DoneCallback<FriendListDTO>() {
                @Override
                public void onDone(FriendListDTO result) {
                    // A null result or a zero-size list shows emptyHint. That is the message from
                    // the login callback, or null if no login happened in this fragment.
                    if (result == null || result.getList().size() == 0) {
                        bindEmptyList(emptyHint);
                    } else {
                        if (rightAfterLogIn) {
                            // Hides the hint that bindEmptyList showed during login, and completes
                            // the initialization that bind postponed.
                            textHint.setVisibility(View.GONE);
                            initialized = true;
                            rightAfterLogIn = false;
                        }
                        initializeContactList(result.getList());
                    }
                }
            }).fail(new FailCallback<RetrofitError>() {
                @Override
                public void onFail(RetrofitError error) {
                    // The retry callback given to handleError repeats the same request.
                    handleError(error, new SimpleSuccessCallback() {
                        @Override
                        public void success() {
                            fetchData();
                        }
                    });
                }
            });
        }
    }

    private boolean loggedInWithGoogle() {
        return app.getCurrentUser().getGooglePlusId() != null;
    }

    @AfterViews
    protected void init() {
        if (!app.getSettings().isGoogleContactsFetched()) {
            // A user who already has a Google id only needs the contacts permission. Anyone else
            // gets the full Google login mode.
            ContactLoginFragment.Mode mode = loggedInWithGoogle() ? ContactLoginFragment.Mode.GOOGLE_WITHOUT_PERMISSION : ContactLoginFragment.Mode.GOOGLE;
            googleLoginFragment = ContactLoginFragment_.builder().mode(mode).build();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(headerContainer.getId(), googleLoginFragment);
            fragmentTransaction.commit();
            googleLoginFragment.setAuthenticationCallback(new ContactLoginFragment.AuthenticationCallback() {
                @Override
                public void loggedInWithPermission(String errorMessage) {
                    headerContainer.removeAllViews();
                    // These flags make the bind() call after the option is saved fetch data, even
                    // though init had set initialized to true.
                    rightAfterLogIn = true;
                    initialized = false;
                    emptyHint = errorMessage;
                    bindEmptyList(emptyHint);
                    sendGoogleContactsFetchedUserOption();
                }
            });
            // Marks the fragment initialized while the login header is shown. The callback then
            // resets this flag to false.
            initialized = true;
        } else {
            // Contacts were fetched before, so only the loading state is shown here and bind
            // performs the fetch.
            startLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (googleLoginFragment != null) {
            // Forwards the result so the login child can finish its sign-in flow.
            googleLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (googleLoginFragment != null) {
            // Clears the child and drops the reference, so a second dispose skips this block.
            googleLoginFragment.clear();
            googleLoginFragment = null;
        }
    }

    @Background
    protected void sendGoogleContactsFetchedUserOption() {
        HashMap<String, String> option = new HashMap<>();
        // The flag is sent as the string "1" under the option map's "option" key.
        option.put("google_contacts_fetched", String.valueOf(1));
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        map.put("option", option);
        webServerService.setOption(map, new Callback<OptionsDTO>() {
            @Override
            public void success(OptionsDTO optionsDTO, Response response) {
                // Settings take the server's value, and a reply without the key sets the flag to
                // false. A false value means the following bind fetches nothing.
                if (optionsDTO.contains("google_contacts_fetched")) {
                    app.getSettings().setGoogleContactsFetched(optionsDTO.getValue("google_contacts_fetched"));
                } else {
                    app.getSettings().setGoogleContactsFetched(false);
                }
                // bind is skipped once the fragment is detached, because it touches fragment
                // state.
                if (isAdded()) {
                    bind();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog message stays empty unless the error has a cause.
                String message = "";
                if (error != null && error.getCause() != null) {
                    message = error.getCause().toString();
                }
                if (!isAdded()) {
                    return;
                }
                getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        // A retry only resends if the fragment is still attached when the button
                        // is pressed.
                        if (isAdded()) {
                            sendGoogleContactsFetchedUserOption();
                        }
                    }
                }));
            }
        });
    }
}
