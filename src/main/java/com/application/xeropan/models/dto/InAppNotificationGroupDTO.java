/*
 * Groups in-app notification items under a title and exposes them as a Section, with the
 * notification list as its child items.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.adapters.section.Section;

import java.util.ArrayList;
import java.util.List;

public class InAppNotificationGroupDTO extends DTO implements Section<InAppNotificationsDTO> {

    protected String title;
    /**
     * The empty initial list is replaced by the constructor argument, so the group shares the
     * caller's list, which could be null.
     */
    private List<InAppNotificationsDTO> inAppNotificationsList = new ArrayList<>();

    public InAppNotificationGroupDTO(String title, List<InAppNotificationsDTO> inAppNotificationsList) {
        this.title = title;
        this.inAppNotificationsList = inAppNotificationsList;
    }

    /**
     * Returns the stored list itself, so changes made through it reach the group.
     */
    @Override
    public List<InAppNotificationsDTO> getChildItems() {
        return inAppNotificationsList;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
