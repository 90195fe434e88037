/*
 * Full-screen loading placeholder for an island: a coloured header holding the island's background
 * and content illustrations, and a shimmering title image. bind sizes the header from the screen
 * height and a caller offset, then fills the images and colour from IslandRes. getScalableRoot
 * exposes the root for callers to scale.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.UiUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_island_loading)
public class IslandLoadingView extends FrameLayout {


    @ViewById
    protected ConstraintLayout scalableRoot;

    @ViewById
    protected ConstraintLayout loadingRoot;

    @ViewById
    protected FrameLayout loadingHeader;

    @ViewById
    protected ImageView loadingIllustrationBg;

    @ViewById
    protected ImageView loadingIllustrationContent;

    @ViewById
    protected ImageView titleImage;

    @ViewById
    protected ShimmerFrameLayout titleShimmer;

    @ViewById
    protected LinearLayout loadingTitleContainer;

    @ViewById
    protected View titleTopShimmer;

    public IslandLoadingView(Context context) {
        super(context);
    }

    public IslandLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IslandLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IslandLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing until loadingRoot is bound, so calling it before inflation is harmless.
     */
    public void bind(int islandId, int offsetSweepOverTop, boolean noVisibleOverlappingHud) {
        if(loadingRoot != null) {
            if(noVisibleOverlappingHud) {
                // INVISIBLE hides the top shimmer but keeps its space, so the title does not shift
                // when the HUD is absent.
                titleTopShimmer.setVisibility(View.INVISIBLE);
            } else {
                titleTopShimmer.setVisibility(View.VISIBLE);
            }

            IslandRes res = IslandRes.findById(islandId);

            float headerSweepOverTopSize = getResources().getDimension(R.dimen._120sdp);
            // The header fills the height from UiUtils.getHeight, less the _120sdp overlap, plus
            // the offset. Example: height 2000, overlap 300 px, offset 50 gives 1750.
            float progressBarHeight = UiUtils.getHeight(getContext()) - headerSweepOverTopSize + offsetSweepOverTop;
            loadingHeader.getLayoutParams().height = Math.round(progressBarHeight);

            loadingIllustrationBg.setImageResource(res.getIllustrationBackgroundRes());
            loadingIllustrationContent.setImageResource(res.getIllustrationContentRes());
            titleImage.setImageResource(res.getIllustrationFooterRes());
            loadingRoot.setBackgroundColor(getResources().getColor(res.getPrimaryColorRes()));

            // Needed so the header height changed above is applied.
            loadingRoot.requestLayout();
        }
    }

    public ConstraintLayout getScalableRoot() {
        return scalableRoot;
    }
}
