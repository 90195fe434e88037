/*
 * Shared RelativeLayout base for class list row views. It adds only the three standard view
 * constructors, so subclasses can be built from code or from XML.
 */
package com.application.xeropan.classroom.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClassRoomListItemParentView extends RelativeLayout {
    public ClassRoomListItemParentView(Context context) {
        super(context);
    }

    public ClassRoomListItemParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassRoomListItemParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
