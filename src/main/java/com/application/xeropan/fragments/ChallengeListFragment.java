/*
 * Shows exactly three challenge items, whose data may arrive before or after the views are bound.
 * bind stores the list and pushes it to the views only once init has set the ready flag and all
 * three views exist. init replays a stored list, and rebind pushes the stored list again.
 */
package com.application.xeropan.fragments;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.models.ChallengeListItemVM;
import com.application.xeropan.views.ChallengeItemView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_challenge_list)
public class ChallengeListFragment extends Fragment {

    @ViewById
    ChallengeItemView firstChallenge;

    @ViewById
    ChallengeItemView secondChallenge;

    @ViewById
    ChallengeItemView thirdChallenge;

    private List<ChallengeListItemVM> challengeListItemVMs;
    private boolean isInitFinished = false;

    /**
     * The list is always stored. Pushing it to the views needs at least three items, and only the
     * first three are shown; a shorter list makes List.get throw.
     */
    public void bind(List<ChallengeListItemVM> challengeListItemVMs) {
        this.challengeListItemVMs = challengeListItemVMs;

        if(isInitFinished && (firstChallenge != null && secondChallenge != null && thirdChallenge != null)) {
            firstChallenge.bind(challengeListItemVMs.get(0));
            secondChallenge.bind(challengeListItemVMs.get(1));
            thirdChallenge.bind(challengeListItemVMs.get(2));
        }
    }


    @AfterViews
    public void init() {
        // The flag is set before the replay so that bind's readiness check passes.
        isInitFinished = true;

        if(challengeListItemVMs != null) {
            bind(this.challengeListItemVMs);
        }
    }

    public void rebind() {
        if(challengeListItemVMs != null) {
            bind(this.challengeListItemVMs);
        }
    }

    /**
     * Stores the list without touching the views; init binds it later. Returns this so calls can
     * be chained while creating the fragment.
     */
    public Fragment setChallengeListItemVMs(List<ChallengeListItemVM> challengeListItemVMs) {
        this.challengeListItemVMs = challengeListItemVMs;
        return this;
    }

}
