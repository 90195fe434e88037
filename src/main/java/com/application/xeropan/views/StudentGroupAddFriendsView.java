/*
 * A relative layout whose content comes entirely from view_student_group_add_friends, which its
 * subclass inflates; it declares no fields or behavior of its own beyond the constructors.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * Prompt in a student group's friend list for adding friends.
 */
@EViewGroup(R.layout.view_student_group_add_friends)
public class StudentGroupAddFriendsView extends RelativeLayout {

    public StudentGroupAddFriendsView(Context context) {
        super(context);
    }

    public StudentGroupAddFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentGroupAddFriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
