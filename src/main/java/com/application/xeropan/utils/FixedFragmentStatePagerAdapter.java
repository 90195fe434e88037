/*
 * Supplies a ViewPager with fragments, adding and removing them in one transaction per update
 * pass. ViewPager calls startUpdate, then instantiateItem and destroyItem, then setPrimaryItem,
 * and finally finishUpdate, which commits what those calls queued in curTransaction. savedStates
 * maps page tags to the state of pages destroyed earlier. That state is reapplied when a page with
 * the same tag is made again, and it is written into the pager's saved state.
 */
package com.application.xeropan.utils;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment state pager adapter that adds each page under its own tag and keeps the saved state of
 * removed pages by tag instead of by position, so pages that move or change keep their own state.
 */
public abstract class FixedFragmentStatePagerAdapter extends PagerAdapter {

    private static final String STATE_PREFIX = "state:";

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction = null;
    private final Map<String, Fragment.SavedState> savedStates = new HashMap<>();
    private Fragment currentPrimaryItem = null;

    public FixedFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    /**
     * The tag the page at the position is added under; it must stay the same while the page is
     * the same.
     */
    public abstract String getTag(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a pager without one cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = getTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment with this tag that is still attached is reused; one that is being removed is
        // replaced with a fresh instance.
        if (fragment != null && !fragment.isRemoving()) {
            return fragment;
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        fragment = getItem(position);
        // Example: a page tagged "word-7" destroyed at position 3 and later shown at position 1
        // gets its old state back, because the lookup goes by tag.
        Fragment.SavedState savedState = savedStates.get(tag);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        // Pages start hidden from the menu and the user; setPrimaryItem shows only the current
        // one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        curTransaction.add(container.getId(), fragment, tag);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // A fragment that was only added in the still-uncommitted transaction has no state to
        // save, so none is stored for it.
        if (fragment.isAdded() && fragment.getTag() != null) {
            savedStates.put(fragment.getTag(), fragmentManager.saveFragmentInstanceState(fragment));
        }
        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Committed at once, so the queued adds and removes are in place when finishUpdate
            // returns. Allowing state loss lets an update run even after the activity has saved
            // its state.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // With nothing to keep this returns null, and restoreState then leaves the map as it is.
        if (savedStates.isEmpty()) {
            return null;
        }
        Bundle state = new Bundle();
        for (Map.Entry<String, Fragment.SavedState> entry : savedStates.entrySet()) {
            // Each key is the prefix plus the tag, e.g. "state:word-7", so restoreState can tell
            // these entries from any others in the bundle.
            state.putParcelable(STATE_PREFIX + entry.getKey(), entry.getValue());
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set before reading so the SavedState parcelables can be rebuilt.
            bundle.setClassLoader(loader);
            savedStates.clear();
            for (String key : bundle.keySet()) {
                if (key.startsWith(STATE_PREFIX)) {
                    savedStates.put(key.substring(STATE_PREFIX.length()), (Fragment.SavedState) bundle.getParcelable(key));
                }
            }
        }
    }
}
