/*
 * A list row for one island's certification: its level title, an earned-over-maximum star score
 * and a next button. bind draws the row as active or greyed out depending on whether the island is
 * completed. The view fields are filled by id before bind may be used.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.IslandProgressionDTO;
import com.application.xeropan.utils.UiUtils;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_certification_item)
public class CertificationItemView
        extends FrameLayout {

    /**
     * Alpha values for the star container: half transparent for incomplete islands and fully
     * opaque for completed ones.
     */
    private final static float TRANSPARENT = 0.5f;
    private final static float OPAQUE = 1f;

    @ViewById
    protected MaterialRippleLayout root;
    @ViewById
    protected RelativeLayout contentRoot;
    @ViewById
    protected TextView title;
    @ViewById
    protected TextView score;
    @ViewById
    protected FrameLayout nextButtonContainer;
    @ViewById
    protected FrameLayout starContainer;
    /**
     * Holds the last non-null item passed to bind.
     */
    private IslandProgressionDTO islandProgressionDTO;

    public CertificationItemView(Context context) {
        super(context);
    }

    public CertificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CertificationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CertificationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null item is ignored, and the row keeps whatever it showed before. Both branches set all
     * five visual properties, so a reused row never keeps the look of an earlier item.
     */
    public void bind(IslandProgressionDTO islandProgressionDTO) {
        if(islandProgressionDTO!=null) {
            this.islandProgressionDTO = islandProgressionDTO;
            // The title resource is picked by name from the island level; for example, level 3
            // asks UiUtils.getStringResName for current_level_title_3.
            title.setText(UiUtils.getStringResName(getContext(), "current_level_title_" + islandProgressionDTO.getIslandLevel()));
            // The earned and maximum stars are passed as strings into
            // R.string.Certification_Score, for example 7 and 12.
            score.setText(getContext().getResources().getString(R.string.Certification_Score, String.valueOf(islandProgressionDTO.getEarnedStars()), String.valueOf(islandProgressionDTO.getMaxStars())));
            if (islandProgressionDTO.isIslandIsCompleted()) {
                title.setTextColor(getResources().getColor(R.color.ux_general_dark_text));
                score.setTextColor(getResources().getColor(R.color.ux_general_dark_text));
                nextButtonContainer.setVisibility(VISIBLE);
                root.setEnabled(true);
                starContainer.setAlpha(OPAQUE);
            } else {
                title.setTextColor(getResources().getColor(R.color.ux_general_inactive_text));
                score.setTextColor(getResources().getColor(R.color.ux_general_inactive_text));
                nextButtonContainer.setVisibility(GONE);
                root.setEnabled(false);
                starContainer.setAlpha(TRANSPARENT);
            }
        }
    }

}
