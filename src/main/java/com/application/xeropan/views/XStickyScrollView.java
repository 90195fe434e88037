/*
 * initHeaderView records the header and its offset and applies the current scroll at once. Every
 * later scroll change reapplies the translation through stickHeader, so the header's place depends
 * on scrollY alone.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.core.XScrollView;

/**
 * Scroll view with one sticky header: once the content is scrolled past the header's position, the
 * header is moved down with the scroll so it stays at the top edge.
 */
public class XStickyScrollView extends XScrollView {

    private View headerView;
    private int headerOffset;

    public XStickyScrollView(Context context) {
        super(context);
    }

    public XStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XStickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The offset is the header's top inside the scroll content.
     */
    public void initHeaderView(View headerView, int offset) {
        // Replacing the header puts the old one back in its layout place.
        if (this.headerView != null && this.headerView != headerView) {
            this.headerView.setTranslationY(0);
        }
        this.headerView = headerView;
        this.headerOffset = offset;
        // Draws the header above the content scrolling beneath it.
        headerView.bringToFront();
        stickHeader(getScrollY());
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        stickHeader(y);
    }

    private void stickHeader(int scrollY) {
        if (headerView != null) {
            // E.g. offset 300: scrollY 200 gives 0 and scrollY 450 gives 150, which keeps the
            // header's top at the visible top.
            headerView.setTranslationY(Math.max(0, scrollY - headerOffset));
        }
    }
}
