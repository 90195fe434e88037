/*
 * Adds one friends list to the DTO fields; it is null if the response omits it.
 */
package com.application.xeropan.models.dto;

import java.util.List;

/**
 * The friends' results for a lesson, as refreshed after an evaluation.
 */
public class LessonFriendsDTO extends DTO {
    private List<FriendDTO> friends;

    public List<FriendDTO> getFriends() {
        return friends;
    }
}
