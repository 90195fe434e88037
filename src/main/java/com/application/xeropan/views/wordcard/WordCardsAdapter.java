/*
 * Backs a ViewPager with a list of ready-made card views, and the list order is the page order.
 * Each page is one of those views, sized to 0.4 of the width UiUtils.getWidth reports and to the
 * container's full height. Pages are added to the list directly. Removal detaches and reattaches
 * the adapter so the pager rebuilds its pages from the updated list.
 */
package com.application.xeropan.views.wordcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;

public class WordCardsAdapter extends PagerAdapter {
    ArrayList<View> views = new ArrayList<View>();
    Context context;

    public WordCardsAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public int getCount() {
        return views.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by the views themselves, because instantiateItem returns the view it
        // adds.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        // Example: if getWidth returns 1080, each page is 432 px wide; the product is truncated to
        // int.
        v.setLayoutParams(new LinearLayout.LayoutParams((int) (UiUtils.getWidth(context) * 0.4), LinearLayout.LayoutParams.MATCH_PARENT));
        v.requestLayout();
        container.addView(v);
        return v;
    }

    public int addView(View v) {
        return addView(v, views.size());
    }


    /**
     * Inserts before the view currently at position and shifts later pages right; the pager is not
     * notified here.
     */
    public int addView(View v, int position) {
        views.add(position, v);
        return position;
    }


    public View getView(int position) {
        View v = views.get(position);
        v.setLayoutParams(new LinearLayout.LayoutParams((int) (UiUtils.getWidth(context) * 0.4), LinearLayout.LayoutParams.MATCH_PARENT));
        v.requestLayout();
        return v;
    }


    /**
     * If v is not in the list, indexOf gives -1 and the removal below throws
     * IndexOutOfBoundsException.
     */
    public int removeView(ViewPager pager, View v) {
        return removeView(pager, views.indexOf(v));
    }


    public int removeView(ViewPager pager, int position) {
        // Resetting the adapter makes the pager drop its current pages and instantiate them again
        // from the shortened list.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (views != null && views.size() > 0)
            container.removeView(views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    public void clear() {
        if (views != null) {
            views.clear();
            // Drops the context reference along with the views.
            context = null;
        }
    }
}
