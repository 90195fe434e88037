/*
 * FrameLayout subclass with no behaviour of its own: each of its four constructors passes its
 * arguments to the matching FrameLayout constructor, so it can be created from code or from an XML
 * layout.
 */
package com.application.xeropan.lesson_catalogue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LessonCatalogueCategoryBasicItem extends FrameLayout {

    public LessonCatalogueCategoryBasicItem(Context context) {
        super(context);
    }

    public LessonCatalogueCategoryBasicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonCatalogueCategoryBasicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LessonCatalogueCategoryBasicItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
