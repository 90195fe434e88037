/*
 * One row in a vertical list of levels. bind fills the row from a MapFallbackItemVM: icon,
 * localized title and name, star points and optional level code. It also shows the connecting
 * lines above and below the icon, a locked overlay and a current-level marker. Every bind rebuilds
 * a fade-in animation on the root, which anim starts and clearAnim cancels.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.fallback.models.MapFallbackItemVM;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_level_list_item)
public class LevelListItemView extends RelativeLayout {
    @ViewById
    RelativeLayout root;
    @ViewById
    TextView levelTitle;
    @ViewById
    TextView levelName;
    @ViewById
    ImageView icon;
    @ViewById
    View afterLine;
    @ViewById
    View beforeLine;
    @ViewById
    ImageView star1;
    @ViewById
    TextView levelPoint;
    @ViewById
    LinearLayout starsContainer;
    @ViewById
    FrameLayout currentLevelContainer;
    @ViewById
    FrameLayout overlayLayout;
    @ViewById
    TextView levelCode;
    @ViewById
    View divider;

    /**
     * Built in initAnim, so anim and clearAnim can only be used after bind (or initAnim) has run;
     * until then it is null.
     */
    AnimatorSet animatorSet;

    MapFallbackItemVM level;

    private enum IsAvailable {
        AVAILABLE,
        UNAVAILABLE
    }

    public LevelListItemView(Context context) {
        super(context);
    }

    /**
     * position is zero-based and listSize is the row count; these two values decide which
     * connecting lines show. The bitmap is shown as it is passed in.
     */
    public void bind(int position, MapFallbackItemVM level, int listSize, Bitmap icon, boolean showLevelCode, boolean hideDivider) {
        this.level = level;

        // Only the last row hides the line below its icon. With listSize 5, position 4 hides it
        // and positions 0 to 3 show it.
        if (position == listSize-1) {
            this.afterLine.setVisibility(View.INVISIBLE);
        } else {
            this.afterLine.setVisibility(View.VISIBLE);
            // Padding is cleared only for rows that are not last, so the last row keeps the
            // padding set in its layout.
            root.setPadding(0,0,0,0);
        }

        this.icon.setImageBitmap(icon);

        // A locked level is covered by the overlay rather than by changing each child view.
        if (this.level.isAvailable()) {
            overlayLayout.setVisibility(View.GONE);
            // no elements to be greyed out
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
            // grey out locked elements
        }

        if (showLevelCode) {
            levelCode.setText(getResources().getString(level.getLevelCodeRes()));
            // With a level code shown, the divider is hidden only when the caller asks for it;
            // without a code, it is always hidden.
            divider.setVisibility(hideDivider ? View.INVISIBLE : View.VISIBLE);
            levelCode.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
            levelCode.setVisibility(View.GONE);
        }
        // String resources are looked up by a name built from the island id. For island id 3 this
        // row reads "level_chooser_level_title_3" into levelName and "level_chooser_level_name_3"
        // into levelTitle.
        levelName.setText(getResources().getString(UiUtils.getStringResName(getContext(),"level_chooser_level_title_" + level.getIslandId())));
        levelTitle.setText(getResources().getString(UiUtils.getStringResName(getContext(),"level_chooser_level_name_" + level.getIslandId())));
        // The format arguments are the max stars first and the current stars second, in that
        // order.
        levelPoint.setText(getResources().getString(R.string.grammarPoints, String.valueOf(level.getMapIsland().getMaxStars()), String.valueOf(level.getMapIsland().getCurrentStars())));
        // Only the first row hides the line above its icon.
        if (position == 0)
            this.beforeLine.setVisibility(View.INVISIBLE);
        else this.beforeLine.setVisibility(View.VISIBLE);

        initAnim();
        if (this.level.isCurrent()) {
            this.currentLevelContainer.setVisibility(View.VISIBLE);
        } else {
            this.currentLevelContainer.setVisibility(View.GONE);
        }
    }

    public void anim() {
        animatorSet.start();
    }

    /**
     * Cancelling fires onAnimationCancel, which sets alpha to 1, so a cancelled row is left fully
     * visible.
     */
    public void clearAnim() {
        synchronized (this) {
            animatorSet.cancel();
        }
    }

    /**
     * Fades the root from alpha 0 to 1 over 400 ms at a constant rate. The listener pins alpha at
     * each end of the animation.
     */
    public void initAnim() {
        animatorSet = new AnimatorSet();
        ObjectAnimator oa = ObjectAnimator.ofFloat(root, "alpha", 0f, 1).setDuration(400);
        oa.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(oa);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Sets alpha to 0 at start, so the row does not flash at full opacity before the
                // first frame.
                root.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                root.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                root.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
