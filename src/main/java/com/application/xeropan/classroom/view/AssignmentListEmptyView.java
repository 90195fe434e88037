/*
 * Empty-state view for an assignment list that shows a title and a description in two labels; the
 * AssignmentListEmptyView_ subclass inflates assignment_list_empty_view and assigns the labels,
 * after which bind fills them.
 */
package com.application.xeropan.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.assignment_list_empty_view)
public class AssignmentListEmptyView extends ConstraintLayout {

    @ViewById
    TextView titleLabel;

    @ViewById
    TextView descriptionLabel;

    //region Constructors
    public AssignmentListEmptyView(Context context) {
        super(context);
    }

    public AssignmentListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssignmentListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    public void bind(String title, String description) {
        // Both labels are null until onViewChanged in AssignmentListEmptyView_ has run, so calling
        // bind before inflation throws a NullPointerException.
        titleLabel.setText(title);
        descriptionLabel.setText(description);
    }

}
