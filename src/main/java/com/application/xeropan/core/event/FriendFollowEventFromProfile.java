/*
 * Event carrying a follow flag, a list position and a user id, plus an optional OpenFrom value.
 * The fields are package-private and read through getters only.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.ProfileFriendActivity;

public class FriendFollowEventFromProfile extends Event {

    boolean follow;
    int position;
    int userId;
    ProfileFriendActivity.OpenFrom openFrom;

    /**
     * Leaves openFrom null, so getOpenFrom returns null for events built this way.
     */
    public FriendFollowEventFromProfile(boolean isFollowed, int position, int id) {
        this.follow = isFollowed;
        this.position = position;
        this.userId = id;

    }

    /**
     * Sets all four fields, including the origin.
     */
    public FriendFollowEventFromProfile(boolean follow, int position, int userId, ProfileFriendActivity.OpenFrom from) {
        this.follow = follow;
        this.position = position;
        this.userId = userId;
        this.openFrom = from;
    }

    public ProfileFriendActivity.OpenFrom getOpenFrom() {
        return openFrom;
    }

    public int getPosition() {
        return position;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }
}
