/*
 * Shows a single line of text as a league section heading; bind writes the given string into the
 * title view.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_profile_league_section_title)
public class LeagueSectionTitleView extends FrameLayout {
    private final static float SMALL_IMAGE_SCALE = 0.08f;

    /**
     * Filled in by LeagueSectionTitleView_ after it inflates the layout and null before then, so
     * bind must only be called on an instance that has finished inflating.
     */
    @ViewById
    protected TextView title;

    public LeagueSectionTitleView(Context context) {
        super(context);
    }

    public LeagueSectionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueSectionTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeagueSectionTitleView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(String s) {
        title.setText(s);
    }
}
