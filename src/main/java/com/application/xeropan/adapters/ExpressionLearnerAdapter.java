package com.application.xeropan.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.e.c.c_2;
import com.ogaclejapan.smarttablayout.e.c.d_2;

/**
 * Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged instead of
 * keeping the old fragments.
 */
public class ExpressionLearnerAdapter extends c_2{

    public ExpressionLearnerAdapter(FragmentManager fm, d_2 pages) {
        super(fm, pages);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
