/*
 * Groups the contracts of a contacts screen: a controller that makes friend list, contact upload,
 * follow and profile requests; listeners that react to search, refresh and friend changes; and a
 * delegate that receives clicks on single contacts. Lists register with the controller through
 * addContactListListener, which links the two sides.
 */
package com.application.xeropan.interfaces;

import com.application.xeropan.invite.view.ContactItemView;
import com.application.xeropan.models.dto.ContactDTO;
import com.application.xeropan.models.dto.ContactsDTO;
import com.application.xeropan.models.dto.FollowDTO;
import com.application.xeropan.models.dto.FriendListDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UploadedContactsDTO;

import org.jdeferred.Promise;

import retrofit.RetrofitError;

public interface ContactContract {

    /**
     * Requests return Promises whose failures come as RetrofitError.
     */
    interface ContactController {
        /**
         * Promise type parameters are result, failure and progress; the progress type is left as
         * Object.
         */
        Promise<FriendListDTO, RetrofitError, Object> getFriendList(FriendListDTO.ListType listType);

        /**
         * Two flags control whether a tip about correct numbers and a dialog are shown; the
         * promise resolves with the uploaded contacts.
         */
        Promise<UploadedContactsDTO, RetrofitError, Object> sendContactsToServer(ContactsDTO contactsDTO, boolean showTipForCorrectNumbers, boolean showDialog);

        void onRequestPermissionAsked();

        /**
         * The follow flag selects following or unfollowing the given friend id.
         */
        Promise<FollowDTO, RetrofitError, Object> onFollow(int friendId, boolean follow);

        Promise<ProfileDTO, RetrofitError, Object> fetchFriendProfile(int friendId);

        boolean friendProfileIsOpened();

        void setSearchEnabled(boolean isEnabled);

        void addContactListListener(ContactListListener listener);

        void shareWithFriend();

        /**
         * Takes the pager's selected position and answers whether that page has to be restored.
         */
        boolean needToRestorePage(int pagerSelectedPosition);
    }

    /**
     * The flag passed to resetSearch decides whether the query text is cleared as well.
     */
    interface ContactListListener {
        void onSearch(String query);
        void resetSearch(boolean clearQuery);
        void initSearch();
        void onPrepareRefresh();
        boolean isSearchEnabled();
        void onProfileFriendChangeEvent(int friendId, boolean following);
        void onDispose();

    }

    /**
     * Receives clicks from contact rows; followClick and inviteClicked also receive the row view
     * that was clicked.
     */
    interface ContactClickDelegate {
        void openFriendProfile(ContactDTO contactDTO);
        void followClick(ContactDTO contactDTO, ContactItemView contactItemView);
        void allInviteClicked();
        void inviteClicked(ContactDTO contactDTO, ContactItemView selectedView);
    }
}
