/*
 * Loads the "maybe know" friend recommendations into the shared contact list screen of the base
 * fragment. The loading indicator is shown when the views are set up, but nothing is fetched until
 * bind() is first called.
 */
package com.application.xeropan.invite.fragment;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.FriendListDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

import retrofit.RetrofitError;

@EFragment(R.layout.fragment_base_contacts)
public class ContactsRecommendationFragment extends BaseContactsFragment {

    /**
     * Fetches at most once per instance: initialized guards repeat calls, and a pending refresh
     * shows the loading state before the request starts.
     */
    @Override
    public void bind() {
        if (!initialized) {
            if (needToRefresh) {
                startLoading();
                needToRefresh = false;
            }
            fetchData();
            initialized = true;
        }
    }

    @Override
    protected void fetchData() {
        if (contactController == null) {
            return;
        }
        DeferredManager manager = new org.jdeferred.impl.DefaultDeferredManager();
        Promise<FriendListDTO, RetrofitError, Object> friendList = contactController.getFriendList(FriendListDTO.ListType.MAYBE_KNOW);
        manager.when(friendList);
        friendList.done(new DoneCallback<FriendListDTO>() {
            @Override
            public void onDone(FriendListDTO friendListDTO) {
                // A null reply and an empty list both fall through to the empty state.
                if (friendListDTO != null && friendListDTO.getList().size() != 0) {
                    initializeContactList(friendListDTO.getList());
                } else {
                    bindEmptyList(null);
                }
            }
        });
        friendList.fail(new FailCallback<RetrofitError>() {
            @Override
            public void onFail(RetrofitError retrofitError) {
                // On failure the error is passed to the shared handler together with a retry that
                // simply repeats the whole request.
                handleError(retrofitError, new SimpleSuccessCallback() {
                    @Override
                    public void success() {
                        // The retry fires later, so it re-requests only while the fragment is
                        // still attached to its activity.
                        if (isAdded()) {
                            fetchData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only starts the loading indicator; the list itself arrives through bind() and fetchData().
     */
    @AfterViews
    protected void init() {
        startLoading();
    }
}
