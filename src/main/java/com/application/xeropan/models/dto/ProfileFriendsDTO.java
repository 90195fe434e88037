/*
 * Same shape as LessonFriendsDTO: one friends list on top of the DTO fields.
 */
package com.application.xeropan.models.dto;

import java.util.List;

/**
 * The friend list returned after a friend is removed.
 */
public class ProfileFriendsDTO extends DTO {
    private List<FriendDTO> friends;

    public List<FriendDTO> getFriends() {
        return friends;
    }
}
