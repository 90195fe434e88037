/*
 * Sorts in-app notifications into titled sections and hands each section to a subclass, which does
 * the actual display through the two abstract insert methods. Every public entry point builds one
 * or more groups. A group whose title equals the remembered lastTitle has its items appended to
 * the last section; any other group is inserted as a new section and its title is remembered.
 * Because lastTitle is the only state kept between calls, consecutive pages that share a title
 * merge into one section until clear() resets it.
 */
package com.application.xeropan.profile.controller;

import android.content.Context;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.InAppNotificationGroupDTO;
import com.application.xeropan.models.dto.InAppNotificationsDTO;
import com.application.xeropan.models.dto.InAppNotificationsWrapperDTO;
import com.application.xeropan.views.InAppNotificationsListItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class InAppNotificationProvider {

    private Context context;
    /**
     * Title of the section most recently passed to insertNewNotificationSection by the methods
     * below; null at start and after clear(), so the next group always opens a new section.
     */
    private String lastTitle;

    public InAppNotificationProvider(Context context) {
        this.context = context;
    }

    /**
     * Splits the notifications by isNew() into a "new" group and an "old" group, with titles taken
     * from string resources and input order kept inside each group. Empty groups are dropped, so
     * the result has zero, one or two entries, with new before old. For example, 3 new and 0 old
     * notifications give a single "new" group.
     */
    private List<InAppNotificationGroupDTO> createNotificationSections(InAppNotificationsWrapperDTO wrapper) {
        List<InAppNotificationGroupDTO> tempList = new ArrayList<>();
        InAppNotificationGroupDTO groupNew = new InAppNotificationGroupDTO(context.getResources().getString(R.string.InAppNotifications_new_notifications), new ArrayList<>());
        InAppNotificationGroupDTO groupOld = new InAppNotificationGroupDTO(context.getResources().getString(R.string.InAppNotifications_old_notifications), new ArrayList<>());
        for (InAppNotificationsDTO notification : wrapper.getNotifications()) {
            if (notification.isNew()) {
                groupNew.getChildItems().add(notification);
            } else {
                groupOld.getChildItems().add(notification);
            }
        }
        if (groupNew.getChildItems().size() > 0) {
            tempList.add(groupNew);
        }
        if (groupOld.getChildItems().size() > 0) {
            tempList.add(groupOld);
        }
        return tempList;
    }

    public void clear() {
        lastTitle = null;
    }

    public abstract void insertNewNotificationSection(InAppNotificationGroupDTO notificationSection);

    public abstract void insertNotificationsToLastSection(List<InAppNotificationsDTO> notificationsSection);

    public void createMockInAppNotificationsForLoading(String title) {
        // Ten SKELETON-type placeholder items fill the loading section.
        InAppNotificationsWrapperDTO mockWrapper = new InAppNotificationsWrapperDTO("", new ArrayList<>(Arrays.asList(new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON),
                new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.SKELETON))));
        InAppNotificationGroupDTO childMockSection = new InAppNotificationGroupDTO(title, new ArrayList<>());
        for (InAppNotificationsDTO notification : mockWrapper.getNotifications()) {
            childMockSection.getChildItems().add(notification);
        }

        // The placeholder section is always inserted as new and lastTitle is left unchanged, so
        // this call has no effect on whether a later real page merges into an earlier section.
        this.insertNewNotificationSection(childMockSection);
    }

    /**
     * Puts every notification under the one given title, with no split by isNew(). The title must
     * be non-null because equals is called on it; a null lastTitle simply compares unequal.
     */
    public void createNotificationSectionsWithOneTitle(InAppNotificationsWrapperDTO notificationsWrapperDTO, String title) {
        InAppNotificationGroupDTO groupNew = new InAppNotificationGroupDTO(title, new ArrayList<>());
        for (InAppNotificationsDTO notification : notificationsWrapperDTO.getNotifications()) {
            groupNew.getChildItems().add(notification);
        }
        if (groupNew.getTitle().equals(lastTitle)) {
            insertNotificationsToLastSection(groupNew.getChildItems());
        } else {
            insertNewNotificationSection(groupNew);
            lastTitle = groupNew.getTitle();
        }
    }

    /**
     * Example across two pages: page one has new and old items, so both groups are inserted and
     * lastTitle becomes the old-group title. Page two has only old items, so its single group
     * matches lastTitle and those items are appended to the existing old section.
     */
    public void processNotifications(InAppNotificationsWrapperDTO notificationsWrapperDTO) {
        List<InAppNotificationGroupDTO> groups = this.createNotificationSections(notificationsWrapperDTO);
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getTitle().equals(lastTitle)) {
                insertNotificationsToLastSection(groups.get(i).getChildItems());
                // The merged group is taken out of the list so that the loop below does not insert
                // it a second time.
                groups.remove(i);
            }
        }
        for (InAppNotificationGroupDTO groupSection : groups) {
            insertNewNotificationSection(groupSection);
            // After the loop, lastTitle holds the title of the last group inserted, which decides
            // whether the next page merges.
            lastTitle = groupSection.getTitle();
        }
    }

}
