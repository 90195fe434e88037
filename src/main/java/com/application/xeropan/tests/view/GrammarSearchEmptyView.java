/*
 * Empty-result panel with an icon, a main title and a subtitle, built from the
 * view_grammar_search_empty layout. The @ViewById fields are filled in by the generated
 * GrammarSearchEmptyView_ subclass. Every public method checks those fields for null first, so
 * calls made before injection do nothing. setOnEmptyTeachBotList rearranges the icon inside the
 * root ConstraintLayout, and setText hides whichever title is not given.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_grammar_search_empty)
public  class GrammarSearchEmptyView extends LinearLayout {
    /**
     * Icon width as a fraction of the constraint layout's width, used by constrainPercentWidth.
     */
    private static final float EMPTY_TEACH_BOT_WIDTH = 0.525f;
    /**
     * Vertical bias of the icon within its packed chain. 0 would put it at the top and 1 at the
     * bottom.
     */
    private static final float EMPTY_TEACH_BOT_VERTICAL_BIAS = 0.125f;

    @ViewById
    TextView mainTitle;
    @ViewById
    TextView subTitle;
    @ViewById
    LinearLayout textContainer;
    @ViewById
    ConstraintLayout root;
    @ViewById
    ImageView emptyIcon;
    @ViewById
    Guideline imageTopGuideline;

    public GrammarSearchEmptyView(Context context) {
        super(context);
    }

    public GrammarSearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrammarSearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

 
    public void setEmptyIcon(Drawable drawable) {
        if (drawable != null && this.emptyIcon != null) {
            this.emptyIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Copies root's current constraints, changes only the icon's, and applies them back.
     * Constraints not touched here stay as they were.
     */
    public void setOnEmptyTeachBotList() {
        if (emptyIcon != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(root);
            constraintSet.constrainPercentWidth(R.id.emptyIcon, EMPTY_TEACH_BOT_WIDTH);
            // ConstraintSet side constants: 4 is BOTTOM and 3 is TOP. This pins the icon's bottom
            // to the top of the text container, chaining them vertically.
            constraintSet.connect(R.id.emptyIcon, 4, R.id.textContainer, 3);
            // 2 is ConstraintSet.CHAIN_PACKED, so the icon and text sit together and the bias
            // below places the whole group.
            constraintSet.setVerticalChainStyle(R.id.emptyIcon, 2);
            constraintSet.setVerticalBias(R.id.emptyIcon, EMPTY_TEACH_BOT_VERTICAL_BIAS);
            constraintSet.applyTo(root);

            // Passes a dimension resource, rounded to whole pixels, to UiUtils.setMargin for the
            // text container, with null in the other margin positions.
            UiUtils.setMargin(textContainer, null, Math.round(getResources().getDimension(R.dimen._38sdp)), null, null);
        }
    }

    /**
     * A null argument hides the matching TextView. Nothing is done if either TextView has not been
     * injected yet.
     */
    public void setText(String mainTitle, String subTitle) {
        if (this.mainTitle != null && this.subTitle != null) {
            if (mainTitle != null) {
                this.mainTitle.setText(mainTitle);
                this.mainTitle.setVisibility(VISIBLE);
            } else {
                // With no main title, the subtitle's top margin is set to zero so it does not keep
                // a gap for a hidden view. Nothing here sets that margin back later.
                this.mainTitle.setVisibility(GONE);
                ((ViewGroup.MarginLayoutParams) this.subTitle.getLayoutParams()).topMargin = 0;
            }

            if (subTitle != null) {
                this.subTitle.setText(subTitle);
                this.subTitle.setVisibility(VISIBLE);
            } else {
                this.subTitle.setVisibility(GONE);
            }
        }
    }

}
