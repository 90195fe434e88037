/*
 * Event holding an integer id and a follow flag, both set in the constructor; there are no
 * setters.
 */
package com.application.xeropan.core.event;

public class FriendListModifiedEvent extends Event {

    int id;
    boolean follow;

    public FriendListModifiedEvent(int id, boolean follow) {
        this.id = id;
        this.follow = follow;
    }

    public int getId() {
        return id;
    }

    public boolean isFollow() {
        return follow;
    }
}
