package com.application.xeropan.profile.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Adapter for the profile tabs that makes the pager rebuild its pages when notified of a change.
 */
public class ProfilePagerAdapter extends FragmentPagerItemAdapter {

    public ProfilePagerAdapter(FragmentManager fm,
                               FragmentPagerItems pages) {
        super(fm, pages);
    }

    /**
     * Returning POSITION_NONE marks every page as gone, so notifyDataSetChanged recreates all
     * fragments instead of keeping stale ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Each adapter names its own pages, so a pager given a new adapter (the profile's tabs after
     * its loading tabs) makes the new adapter's fragments instead of taking back the old ones
     * left detached at the same positions.
     */
    @Override
    public long getItemId(int position) {
        return ((long) System.identityHashCode(this) << 8) + position;
    }

    @Override
    public Fragment getItem(int position) {
        return super.getItem(position);
    }
}
