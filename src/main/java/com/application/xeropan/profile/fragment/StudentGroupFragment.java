/*
 * Shows a list of friends or classmates through a ProfileFriendsView and tells a parent
 * ProfilePageProvider when binding is finished. Data arrives in one of two ways: as a profile
 * through bindFragment, which reads the friends from the profile, or as a plain friend list
 * through bindFragmentForEvaluation. The evaluation list and its flags are kept in fields, so a
 * list that arrives before the views exist is bound later by init. clear drops the data and the
 * listener and empties the root layout.
 */
package com.application.xeropan.profile.fragment;

import android.content.Context;
import android.widget.RelativeLayout;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.R;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.profile.controller.ProfilePageProvider;
import com.application.xeropan.profile.view.ProfileFriendsView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_study_group)
public class StudentGroupFragment extends XFragment {

    public final static String TAG = StudentGroupFragment.class.getSimpleName();


    @Bean
    protected WebServerService service;


    @FragmentArg
    protected boolean hideStars;

    @FragmentArg
    protected boolean hideAnswers;

    @FragmentArg
    protected boolean openedFromLessonDetails;

    @FragmentArg
    protected boolean isOnProfile = false;


    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected ProfileFriendsView profileFriendsView;

    /**
     * The last list passed for evaluation. This is the caller's own list object, not a copy, so
     * clear() empties that list as well.
     */
    protected List<FriendDTO> friends;
    protected ProfileDTO profile;
    /**
     * Set only by setHasToSetSmallPaddingBottom and never reset in this class. While it is true,
     * evaluation binding leaves the bottom padding untouched.
     */
    protected boolean hasToKeepSmallPaddingBottom = false;

    protected ProfilePageProvider listener;

    protected boolean isClassMates = false;

    private void setPaddingBelowFragment() {
        // Replaces all four paddings. Left, top and right become 0, and bottom becomes the
        // gap_small dimension rounded to whole pixels.
        root.setPadding(
                0,
                0,
                0,
                Math.round(getResources().getDimension(R.dimen.gap_small)));
    }

    @UiThread
    public void bindFragment(ProfileDTO data, boolean hideStars, boolean hideAnswers) {
        // data must be non-null whenever profileFriendsView is set, because the friends are read
        // from it. The list is bound in non-evaluation mode, with the evaluation flag false.
        this.profile = data;
        this.hideStars = hideStars;
        this.hideAnswers = hideAnswers;

        if (profileFriendsView != null) {
            profileFriendsView.bind(data.getFriends(), false, hideStars, hideAnswers, isClassMates);
        }

        if (listener != null) {
            listener.viewBindingFinished(TAG);
        }
    }

    public void bindFragmentForEvaluation(List<FriendDTO> friends, boolean hideStars, boolean hideAnswers, boolean isClassMates) {
        bindFragmentForEvaluation(friends, hideStars, hideAnswers, isClassMates, false);
    }

    public void bindFragmentForEvaluation(List<FriendDTO> friends, boolean hideStars, boolean hideAnswers, boolean isClassMates, boolean skipPaddingBelow) {
        // The fields are stored before the isAdded check. A call made before the fragment is
        // attached therefore changes no views, but init replays it once the views exist.
        this.isClassMates = isClassMates;
        this.friends = friends;
        this.hideStars = hideStars;
        this.hideAnswers = hideAnswers;

        if (!isAdded()) return;

        if (profileFriendsView != null) {
            profileFriendsView.setEvaluation(true);
            profileFriendsView.bind(friends, true, hideStars, hideAnswers, isClassMates);

            // For example, a list of three friends gives the normal title and enables the friend
            // activities button. A null or empty list gives the no-friends title and disables the
            // button.
            if (friends != null && friends.size() > 0) {
                profileFriendsView.setTitle(getResources().getString(R.string.EvaluationFriendFragment_title));
            } else {
                profileFriendsView.setTitle(getResources().getString(R.string.EvaluationFriendFragment_title_nofriends));
            }

            if (listener != null) {
                listener.viewBindingFinished(TAG);
            }

            profileFriendsView.setFriendActivitiesButton(friends == null || friends.size() == 0 ? false : true);
        }

        // init replays with skipPaddingBelow set to true, so the padding is changed only by direct
        // calls.
        if (!hasToKeepSmallPaddingBottom && !skipPaddingBelow) {
            setPaddingBelowFragment();
        }
    }

    public void setLoading(boolean isLoading) {
        if (profileFriendsView != null) {
            profileFriendsView.setLoading(isLoading);
        }
    }

    public void clear() {
        profile = null;
        // Clearing the list before dropping the reference also empties the list held by whoever
        // passed it in.
        if (friends != null) {
            friends.clear();
            friends = null;
        }
        // With the listener gone, no viewBindingFinished callback is sent until onAttach assigns a
        // new one.
        listener = null;
        if (root != null) {
            root.removeAllViews();
        }
    }

    public void setHasToSetSmallPaddingBottom() {
        this.hasToKeepSmallPaddingBottom = true;
    }

    @AfterViews
    protected void init() {
        // Rebinds friends that arrived before the views existed, without touching the padding.
        if (friends != null) {
            bindFragmentForEvaluation(friends, hideStars, hideAnswers, isClassMates, true);
        }

        if (profileFriendsView != null) {
            profileFriendsView.setOnScreenType(ProfileFriendsView.OnScreenType.ON_STUDENT_GROUP);
            profileFriendsView.hidePlaceHolder(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null parent, or one that does not implement ProfilePageProvider, leaves the listener
        // unchanged.
        if (getParentFragment() instanceof ProfilePageProvider) {
            listener = (ProfilePageProvider) getParentFragment();
        }
    }

    public void refresh(List<FriendDTO> friends) {
        // refresh and setOpenFrom both do nothing while the view is absent.
        if (profileFriendsView != null) {
            profileFriendsView.refreshFriends(friends);
        }
    }

    public void setOpenFrom(ProfileFriendActivity.OpenFrom openFrom) {
        if (profileFriendsView != null) {
            profileFriendsView.setOpenFrom(openFrom);
        }
    }
}
