/*
 * Empty-state row for a section that shows a single label. The SectionEmptyView_ subclass inflates
 * section_empty_view, assigns label and sectionEmptyViewRoot, and then calls init. init sets the
 * root's width to the value returned by UiUtils.getWidth.
 */
package com.application.xeropan.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.section_empty_view)
public class SectionEmptyView extends LinearLayout {

    @ViewById
    TextView label;

    @ViewById
    LinearLayout sectionEmptyViewRoot;

    //region Constructors
    public SectionEmptyView(Context context) {
        super(context);
    }

    public SectionEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SectionEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    //endregion

    @AfterViews
    public void init() {
        // LayoutParams here resolves to LinearLayout.LayoutParams, the nested type this class
        // inherits, so the cast throws ClassCastException if the root carries any other params
        // type.
        LayoutParams params = (LayoutParams) sectionEmptyViewRoot.getLayoutParams();
        params.width = UiUtils.getWidth(getContext());
        sectionEmptyViewRoot.setLayoutParams(params);
        sectionEmptyViewRoot.requestLayout();
    }

    public void bind(String labelString) {
        // label is null until SectionEmptyView_.onViewChanged has assigned it, so bind must come
        // after inflation.
        label.setText(labelString);
    }
}
