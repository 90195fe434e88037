/*
 * Friend list wrapper whose getUsers returns the same list object as getFriends; count is stored
 * on its own and is neither derived from nor checked against the list size.
 */
package com.application.xeropan.models.dto;

import java.util.List;

public class AlliableFriends extends DTO implements IBindableUserWrapper {
    private int count;
    private List<FriendDTO> friends;

    public int getCount() {
        return this.count;
    }

    public List<FriendDTO> getFriends() {
        return this.friends;
    }

    @Override
    public List getUsers() {
        return this.friends;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFriends(List<FriendDTO> friends) {
        this.friends = friends;
    }
}
