package com.application.xeropan.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;

import com.ogaclejapan.smarttablayout.e.c.c_2;
import com.ogaclejapan.smarttablayout.e.c.d_2;

public class TabBarViewPagerAdapter extends c_2{

    public static final int LEARNING_POSITION = 0;
    /**
     * Position 1 has no named constant here.
     */
    public static final int PROFILE_POSITION = 2;
    public static final int SHOP_POSITION = 3;

    public TabBarViewPagerAdapter(n fm, d_2 pages) {
        super(fm, pages);
    }

    @Override
    public Fragment getItem(int position) {
        return super.getItem(position);
    }

    // Makes every page be recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
