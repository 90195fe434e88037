/*
 * Pager adapter for the tab bar, built on FragmentPagerItemAdapter. It names the indices of the
 * learning, profile and shop pages and reports every page position as changed.
 */
package com.application.xeropan.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class TabBarViewPagerAdapter extends FragmentPagerItemAdapter {

    /**
     * Page indices within the pager; index 1 has no named constant here.
     */
    public static final int LEARNING_POSITION = 0;
    public static final int PROFILE_POSITION = 2;
    public static final int SHOP_POSITION = 3;

    public TabBarViewPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public Fragment getItem(int position) {
        // Delegates unchanged to the parent's page lookup.
        return super.getItem(position);
    }

    // Makes every page be recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
