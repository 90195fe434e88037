/*
 * Shows a user's profile by placing a profile fragment into the container once the views are
 * bound, or closes at once when no valid user was passed.
 */
package com.application.xeropan;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.fragments.ProfileFragment_;
import com.application.xeropan.models.dto.UserDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fragment_container_no_titlebar)
public class ProfileFriendActivity extends XActivity {

    @ViewById
    FrameLayout fContainer;

    @Extra
    UserDTO userDTO;

    /**
     * -1 means no list position was given; any other value also passes the position and openFrom
     * on to the fragment.
     */
    @Extra
    int position = -1;

    @Extra
    OpenFrom openFrom;

    public enum OpenFrom{
        NOT_LEAGUE, PODIUM_VIEW, PREVIOUS_WEEK, TOP_USERS, CONTENT_START, PROFILE, GENERAL, CONTACT_ACTIVITY, NOTIFICATIONS
    }

    @AfterViews
    void init(){
        // A null or invalid user finishes the activity without adding a fragment.
        if (userDTO != null && userDTO.isValid()){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // With no position, openFrom is not passed on even if it was set.
            Fragment fragment = position != -1 ? ProfileFragment_.builder().userId(userDTO.getId()).user(userDTO).friendPositionInList(position).openFrom(openFrom).build() :
                    ProfileFragment_.builder().userId(userDTO.getId()).user(userDTO).build();
            // replace removes any fragment already in the container before adding this one.
            ft.replace(R.id.fContainer, fragment);
            ft.commit();
        }else{
            finish();
        }
    }
}
