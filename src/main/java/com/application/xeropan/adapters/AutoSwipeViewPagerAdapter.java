/*
 * Keeps an ordered list of fragments that the pager reads through getItem and getCount; callers
 * add fragments at an index or at the end, and dispose empties the list for good.
 */
package com.application.xeropan.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoSwipeViewPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> items = new ArrayList<>();

    public void addItem(int index, T item) {
        if (items != null) {
            items.add(index, item);
        }
    }

    public void addItem(T item) {
        if (items != null) {
            items.add(item);
        }
    }

    public AutoSwipeViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears before notifying so the pager sees a count of zero, then drops the list so later adds
     * are ignored and getCount stays 0.
     */
    public void dispose(){
        if(items!=null) {
            items.clear();
            notifyDataSetChanged();
            items = null;
        }
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
}
