/*
 * Footer row of the class list holding one main button. AndroidAnnotations inflates the annotated
 * layout and fills the button field through its underscore subclass.
 */
package com.application.xeropan.classroom.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_classroom_button)
public class ClassRoomListFooterButtonView extends ClassRoomListItemParentView {

    @ViewById
    UxMainButtonView joinToClassroomButton;

    public ClassRoomListFooterButtonView(Context context) {
        super(context);
    }

    public ClassRoomListFooterButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassRoomListFooterButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call only after inflation, because the button field is null before then. Attaches the
     * listener and sets the label from string resources.
     */
    public void bind(View.OnClickListener onClickListener) {
        joinToClassroomButton.bind(onClickListener);
        joinToClassroomButton.setTitle(getResources().getString(R.string.my_classrooms_fragment_join_new_class_button_label));
    }
}
