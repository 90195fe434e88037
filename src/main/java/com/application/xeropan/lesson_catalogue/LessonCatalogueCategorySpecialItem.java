/*
 * A catalogue category row that reuses everything from LessonCatalogueCategoryBasicItem and only
 * swaps the layout named in its @EViewGroup annotation; the underscore-suffixed subclass inflates
 * that layout, so instances are made through it.
 */
package com.application.xeropan.lesson_catalogue;

import android.content.Context;
import android.util.AttributeSet;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_lesson_catalogue_category_special_item)
public class LessonCatalogueCategorySpecialItem extends LessonCatalogueCategoryBasicItem {

    /**
     * Each constructor only forwards to the matching superclass constructor; no view work happens
     * here.
     */
    public LessonCatalogueCategorySpecialItem(Context context) {
        super(context);
    }

    public LessonCatalogueCategorySpecialItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonCatalogueCategorySpecialItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LessonCatalogueCategorySpecialItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(){

    }

}
