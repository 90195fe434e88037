/*
 * Shows a single fragment in fragmentContainer, chosen by the fragmentType extra. PROFILE builds a
 * profile fragment from userDTO, LIBRARY builds a library fragment, and any other value falls back
 * to a plain XFragment.
 */
package com.application.xeropan;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.fragments.LibraryFragment_;
import com.application.xeropan.fragments.ProfileFragment_;
import com.application.xeropan.game.models.HudVM;
import com.application.xeropan.models.dto.UserDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fragment_container)
public class FragmentActivityDEV extends XActivity {

    @ViewById
    FrameLayout fragmentContainer;

    @Extra
    UserDTO userDTO;

    @Extra
    HudVM hudVM;

    @Extra
    FragmentType fragmentType;

    public enum FragmentType {

        EMPTY,
        PROFILE,
        LIBRARY
    }

    /**
     * fragmentType must be supplied, and PROFILE also needs userDTO, because its id and the object
     * are both read.
     */
    @AfterViews
    void init() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment;
        switch (fragmentType) {
            case PROFILE:
                fragment = ProfileFragment_.builder().userId(userDTO.getId()).user(userDTO).build();
                break;
            case LIBRARY:
                fragment = LibraryFragment_.builder().build();
                break;
            default:
                fragment = new XFragment();
                break;
        }

        // commitAllowingStateLoss lets the replace go through even after state is saved, but the
        // change may then be lost if the activity is restored.
        if(!fragment.isAdded()) {
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
