/*
 * Event bundling a FriendDTO, an OpenFrom value and an integer position, all set together in the
 * constructor. Every field has a setter, so any code holding the instance can change what later
 * getter calls return.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.models.dto.FriendDTO;

public class ProfileFriendEvent extends Event {

    private int position;
    private FriendDTO currentFriend;
    private ProfileFriendActivity.OpenFrom openFrom;

    public ProfileFriendEvent(FriendDTO friendDTO, ProfileFriendActivity.OpenFrom openFrom, int position) {
        this.currentFriend = friendDTO;
        this.openFrom = openFrom;
        this.position = position;
    }

    public FriendDTO getCurrentFriend() {
        return currentFriend;
    }

    public ProfileFriendActivity.OpenFrom getOpenFrom() {
        return openFrom;
    }

    public int getPosition() {
        return position;
    }

    public void setCurrentFriend(FriendDTO currentFriend) {
        this.currentFriend = currentFriend;
    }

    public void setOpenFrom(ProfileFriendActivity.OpenFrom openFrom) {
        this.openFrom = openFrom;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
