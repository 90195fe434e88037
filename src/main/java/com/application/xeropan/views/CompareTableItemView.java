/*
 * One row of the compare table: a title looked up through ResourceManager, a mark for the base
 * column, a mark for the pro column and a divider. bind sets all of these from its flags. The
 * child views and resourceManager are filled by CompareTableItemView_, so bind needs an instance
 * that has finished inflation.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_compare_table_item)
public class CompareTableItemView extends CompareTableItemBaseView {

    @Bean
    ResourceManager resourceManager;

    @ViewById
    protected TextView title;

    @ViewById
    protected FrameLayout textContainer;

    @ViewById
    protected ConstraintLayout detailContainer;

    @ViewById
    protected ConstraintLayout proPipeContainer;

    @ViewById
    protected ImageView basePipe;

    @ViewById
    protected ImageView proPipe;

    @ViewById
    protected View divider;

    public CompareTableItemView(Context context) {
        super(context);
    }

    public CompareTableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompareTableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompareTableItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(String titleResId, boolean isBase, boolean isPro, boolean isLast) {
        // Only title is checked; the other views are assumed bound along with it by the same
        // lookup.
        if (title != null) {
            title.setText(resourceManager.getStringResIdRespectingLearningLanguage(getContext(), titleResId, ""));
            basePipe.setVisibility(isBase ? VISIBLE : GONE);
            proPipe.setVisibility(isPro ? VISIBLE : GONE);

            // The ConstraintSet is cloned from detailContainer's current constraints so that
            // applyTo changes only the new end connection. This change, like the isLast changes
            // below, is not reverted by a later bind with other flags, so reusing a row for
            // different flags keeps the earlier layout.
            if (!isBase) {
                // Attach the end of the text container to the start of the pro pipe column
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(detailContainer);
                constraintSet.connect(textContainer.getId(), ConstraintSet.END, proPipeContainer.getId(), ConstraintSet.START);
                constraintSet.applyTo(detailContainer);
            }

            if (isLast) {
                divider.setVisibility(View.GONE);
                proPipeContainer.setBackground(getResources().getDrawable(R.drawable.background_pro_compare_item_last));
            }
        }
    }
}
