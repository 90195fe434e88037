/*
 * Pager adapter whose fragments are all built up front in the constructor and then served by
 * index. The WELCOME type gets four intro pages numbered 0 to 3; any other type gets a single page
 * 3 that is also given the popup type, so getCount is 4 or 1.
 */
package com.application.xeropan.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.application.xeropan.fragments.IntroFragment;
import com.application.xeropan.fragments.IntroPageFragment_;

import java.util.ArrayList;
import java.util.List;

public class IntroViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed after construction, so getItem returns the same fragment instance for a position each
     * time it is asked.
     */
    List<Fragment> fragments;

    public IntroViewPagerAdapter(FragmentManager fm, IntroFragment.IntroPopupType introPopupType) {
        super(fm);
        this.fragments = new ArrayList<>();
        if (introPopupType == IntroFragment.IntroPopupType.WELCOME) {
            this.fragments.add(IntroPageFragment_.builder().page(0).build());
            this.fragments.add(IntroPageFragment_.builder().page(1).build());
            this.fragments.add(IntroPageFragment_.builder().page(2).build());
            this.fragments.add(IntroPageFragment_.builder().page(3).build());
        } else {
            this.fragments.add(IntroPageFragment_.builder().page(3).introPopupType(introPopupType).build());
        }
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
