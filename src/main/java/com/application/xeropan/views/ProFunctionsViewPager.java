/*
 * Fills an auto-swiping pager with PRO-feature fragments, where the number of fragments depends on
 * a selectable mode, and lets callers recolor its page indicator. initPages reads the mode field
 * only at the moment it runs, so setMode has to come before that call to change which pages are
 * built. The adapter and indicator fields come from the superclass.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;

import com.application.xeropan.R;
import com.application.xeropan.shop.view.ShopPROFunctionFragment;
import com.application.xeropan.shop.view.ShopPROFunctionFragment_;

import org.androidannotations.annotations.EViewGroup;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

@EViewGroup(R.layout.view_auto_swipe_view_pager_with_indicator)
public class ProFunctionsViewPager extends AutoSwipeViewPagerWithIndicator<ShopPROFunctionFragment> {
    /**
     * Page counts per mode: onboarding shows 10 pages and the shop shows 9, while both timer modes
     * share 3.
     */
    private static final int ON_BOARDING__PAGE_COUNTER = 10;
    private static final int SHOP_PAGE_COUNTER = 9;
    private static final int TIMER_PAGE_COUNTER = 3;
    private Mode mode = Mode.SHOP;

    public ProFunctionsViewPager(Context context) {
        super(context);
    }

    public ProFunctionsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProFunctionsViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProFunctionsViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both arguments are color resource ids that are resolved through the resources. The call does
     * nothing while indicator is still null, before the views are bound.
     */
    public void changeIndicatorColor(int selectedResId, int dotResId) {
        if (indicator != null) {
            indicator.setSelectedDotColor(getResources().getColor(selectedResId));
            indicator.setDotColor(getResources().getColor(dotResId));
        }
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    protected void initPages() {
        // Example: in SHOP the loop adds 9 fragments with positions 0 to 8, and with either timer
        // mode it adds 3 with positions 0 to 2. Each fragment also receives the current mode.
        int pagerCount = 0;
        switch (mode) {
            case SHOP:
                pagerCount = SHOP_PAGE_COUNTER;
                break;
            case SHOP_WITH_TIMER:
                pagerCount = TIMER_PAGE_COUNTER;
                break;
            case ON_BOARDING:
                pagerCount = ON_BOARDING__PAGE_COUNTER;
                break;
            case ON_BOARDING_WITH_TIMER:
                pagerCount = TIMER_PAGE_COUNTER;
                break;
        }
        for (int i = 0; i < pagerCount; i++) {
            adapter.addItem(ShopPROFunctionFragment_.builder().position(i).mode(mode).build());
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        ON_BOARDING,
        SHOP,
        ON_BOARDING_WITH_TIMER,
        SHOP_WITH_TIMER
    }
}
