/*
 * Base class for loading placeholders. startLoading and stopLoading set a shared flag, call the
 * subclass hook, and then start or stop a shimmer on every registered ShimmerFrameLayout. A layout
 * added during loading starts shimmering at once.
 */
package com.application.xeropan.utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public abstract class ShimmerLoader {
    /**
     * The list-taking constructor and setShimmerLayouts store the caller's list itself, so later
     * changes made through either reference are shared.
     */
    ArrayList<ShimmerFrameLayout> shimmerLayouts = new ArrayList<>();

    private static final int BASE_DURATION = 1200;
    private static final float BASE_ALPHA = 1f;
    private static final float HIGHLIGHT_ALPHA = 0.2f;
    // true while loading, newly added layouts start shimming immediately
    protected boolean isShimming = false;

    public ShimmerLoader(ShimmerFrameLayout shimmerFrameLayout){
        this.shimmerLayouts.add(shimmerFrameLayout);
    }

    public ShimmerLoader(ArrayList<ShimmerFrameLayout> shimmerFrameLayouts){
        this.shimmerLayouts = shimmerFrameLayouts;
    }
    public ShimmerLoader(){

    }

    protected abstract void onLoading();
    protected abstract void onLoaded();

    public void startLoading() {
        isShimming = true;
        // The hook runs before any shimmer starts, and stopLoading follows the same order by
        // calling onLoaded before stopping.
        onLoading();
        for (ShimmerFrameLayout shimmerFrameLayout : shimmerLayouts) {
            // Each start installs a new alpha-highlight shimmer with base alpha 1, highlight alpha
            // 0.2 and a 1200 ms cycle. Auto-start is off because startShimmer is called right
            // after.
            shimmerFrameLayout.setShimmer(new com.facebook.shimmer.Shimmer.AlphaHighlightBuilder()
                    .setBaseAlpha(BASE_ALPHA)
                    .setHighlightAlpha(HIGHLIGHT_ALPHA)
                    .setDuration((long) BASE_DURATION)
                    .setAutoStart(false)
                    .build());
            shimmerFrameLayout.startShimmer();
        }
    }

    public void stopLoading() {
        isShimming = false;
        onLoaded();
        for (ShimmerFrameLayout shimmerFrameLayout : shimmerLayouts) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setShimmer(null);
            shimmerFrameLayout.clearAnimation();
        }
    }

    public ArrayList<ShimmerFrameLayout> getShimmerLayouts() {
        return shimmerLayouts;
    }

    public void addShimmerLayout(ShimmerFrameLayout shimmerFrameLayout){
        this.shimmerLayouts.add(shimmerFrameLayout);
        if(isShimming){
            // Only the flag is checked here, so this layout runs with whatever Shimmer it already
            // has and does not get the one built in startLoading.
            shimmerFrameLayout.startShimmer();
        }
    }

    public void setShimmerLayouts(ArrayList<ShimmerFrameLayout> shimmerLayouts) {
        this.shimmerLayouts = shimmerLayouts;
    }
}
