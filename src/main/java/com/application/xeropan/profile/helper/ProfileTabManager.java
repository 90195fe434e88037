/*
 * Builds the profile screen's pager pages together with a map from fragment tag to tab index, so
 * callers can jump to a tab by its tag. Each getPages method replaces the map and picks one of
 * four layouts from the DKT membership in SessionManager and the user's classroom-or-nexus
 * membership. It then adds titled pages in a fixed order and fills the map with the matching
 * indices. The loading variant keeps the same titles and order but uses other page classes, so its
 * tag indices equal those of the full pages for the same user.
 */
package com.application.xeropan.profile.helper;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.classroom.fragment.MyClassRoomsFragment;
import com.application.xeropan.classroom.fragment.MyClassRoomsFragment_;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.fragments.NotificationsFragment;
import com.application.xeropan.fragments.NotificationsFragment_;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.profile.fragment.LeagueFragment;
import com.application.xeropan.profile.fragment.LeagueFragment_;
import com.application.xeropan.profile.fragment.MyProgressFragment;
import com.application.xeropan.profile.fragment.MyProgressFragment_;
import com.application.xeropan.profile.fragment.MyProgressLoadingFragment_;
import com.application.xeropan.profile.fragment.UxFriendsFragment;
import com.application.xeropan.profile.fragment.UxFriendsFragment_;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ProfileTabManager {
    @Bean protected SessionManager sessionManager;

    /**
     * Maps a tag to its tab index. It is null until a getPages method runs and null again after
     * clear, and its entries must mirror the order of the creator.add calls in the method that
     * built it.
     */
    private Map<String, Integer> tabs;

    public void clear() {
        // Empties the map and then drops it, so tag lookups need a fresh getPages call first.
        tabs.clear();
        tabs = null;
    }

    /**
     * Returns the tab index for a tag, or null for a null tag or for a tag the current layout
     * lacks; e.g. LeagueFragment.TAG gives 2 for a B2C user without classes and null for a DKT
     * user.
     */
    public Integer getPageIndexForFragmentTag(String tag) {
        if(tag != null) {
            return tabs.get(tag);
        }

        return null;
    }

    /**
     * Another user's profile shows only the progress page, so the map gets a single entry at index
     * 0.
     */
    public FragmentPagerItems getPagesForOtherUsersProfile(XActivity activity) {
        tabs = new HashMap<>();
        FragmentPagerItems pages;
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);

        creator.add(activity.getResources().getString(R.string.MyProgressFragment_Title), MyProgressFragment_.class);
        pages = creator.create();

        populateTabsForOtherUsersProfile();

        return pages;
    }

    public FragmentPagerItems getPagesForProfile(XActivity activity, UserDTO userDTO) {
        tabs = new HashMap<>();
        FragmentPagerItems pages;

        // DKT membership is checked first, then the classroom-or-nexus flag of userDTO, which is
        // dereferenced and so must be non-null.
        if (sessionManager.isDktMember()) {
            if(userDTO.isClassroomOrNexusMember()) {
                // DKT with classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                // Page order here must match populateTabsForDktUserWithClass: progress 0,
                // classrooms 1, notifications 2.
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressFragment_.class);
                creator.add(activity.getString(R.string.MyClassRoomsFragment_Title), MyClassRoomsFragment_.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), NotificationsFragment_.class);

                pages = creator.create();

                populateTabsForDktUserWithClass();
            } else {
                // DKT without classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressFragment_.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), NotificationsFragment_.class);

                pages = creator.create();

                populateTabsForDktUserWithoutClass();
            }
        } else {
            // The non-DKT branch tests the negated flag, so its without-classes layout comes
            // first, the reverse of the DKT branch.
            if(!userDTO.isClassroomOrNexusMember()) {
                // B2C without classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                // Friends and league follow progress, and notifications ends at index 3.
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressFragment_.class);
                creator.add(activity.getString(R.string.StudentGroupFragment_Title), UxFriendsFragment_.class);
                creator.add(activity.getString(R.string.LeagueFragment_Title), LeagueFragment_.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), NotificationsFragment_.class);

                pages = creator.create();

                populateTabsForB2CUserWithoutClass();
            } else {
                // B2C with classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressFragment_.class);
                creator.add(activity.getString(R.string.StudentGroupFragment_Title), UxFriendsFragment_.class);
                creator.add(activity.getString(R.string.LeagueFragment_Title), LeagueFragment_.class);
                // Adding classrooms before notifications shifts notifications to index 4 in this
                // layout.
                creator.add(activity.getString(R.string.MyClassRoomsFragment_Title), MyClassRoomsFragment_.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), NotificationsFragment_.class);

                pages = creator.create();

                populateTabsForB2CUserWithClass();
            }
        }

        return pages;
    }

    /**
     * Branches exactly like getPagesForProfile and only the page classes differ, so the map built
     * here matches the one getPagesForProfile would build for the same user.
     */
    public FragmentPagerItems getPagesForProfileLoading(XActivity activity, UserDTO userDTO) {
        tabs = new HashMap<>();
        FragmentPagerItems pages;

        if (sessionManager.isDktMember()) {
            if(userDTO.isClassroomOrNexusMember()) {
                // DKT with classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                // The progress slot gets a loading fragment, while every other slot is a plain
                // Fragment that keeps the tab's title and position but shows no profile content.
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressLoadingFragment_.class);
                creator.add(activity.getString(R.string.MyClassRoomsFragment_Title), Fragment.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), Fragment.class);

                pages = creator.create();

                populateTabsForDktUserWithClass();
            } else {
                // DKT without classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressLoadingFragment_.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), Fragment.class);

                pages = creator.create();

                populateTabsForDktUserWithoutClass();
            }
        } else {
            if(!userDTO.isClassroomOrNexusMember()) {
                // B2C without classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressLoadingFragment_.class);
                creator.add(activity.getString(R.string.StudentGroupFragment_Title), Fragment.class);
                creator.add(activity.getString(R.string.LeagueFragment_Title), Fragment.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), Fragment.class);

                pages = creator.create();

                populateTabsForB2CUserWithoutClass();
            } else {
                // B2C with classes
                FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
                creator.add(activity.getString(R.string.MyProgressFragment_Title), MyProgressLoadingFragment_.class);
                creator.add(activity.getString(R.string.StudentGroupFragment_Title), Fragment.class);
                creator.add(activity.getString(R.string.LeagueFragment_Title), Fragment.class);
                creator.add(activity.getString(R.string.MyClassRoomsFragment_Title), Fragment.class);
                creator.add(activity.getString(R.string.NotificationsFragment_Title), Fragment.class);

                pages = creator.create();

                populateTabsForB2CUserWithClass();
            }
        }

        return pages;
    }

    /**
     * Indices are pager positions, so each populate method must list tags in the same order its
     * caller added the pages.
     */
    private void populateTabsForOtherUsersProfile() {
        tabs.put(MyProgressFragment.TAG, 0);
    }

    private void populateTabsForB2CUserWithoutClass() {
        tabs.put(MyProgressFragment.TAG, 0);
        tabs.put(UxFriendsFragment.TAG, 1);
        tabs.put(LeagueFragment.TAG, 2);
        tabs.put(NotificationsFragment.TAG, 3);
    }

    /**
     * The same tag maps to different indices per layout; classrooms is 3 here but 1 for DKT users.
     */
    private void populateTabsForB2CUserWithClass() {
        tabs.put(MyProgressFragment.TAG, 0);
        tabs.put(UxFriendsFragment.TAG, 1);
        tabs.put(LeagueFragment.TAG, 2);
        tabs.put(MyClassRoomsFragment.TAG, 3);
        tabs.put(NotificationsFragment.TAG, 4);
    }

    private void populateTabsForDktUserWithoutClass() {
        tabs.put(MyProgressFragment.TAG, 0);
        tabs.put(NotificationsFragment.TAG, 1);
    }

    private void populateTabsForDktUserWithClass() {
        tabs.put(MyProgressFragment.TAG, 0);
        tabs.put(MyClassRoomsFragment.TAG, 1);
        tabs.put(NotificationsFragment.TAG, 2);
    }

}
