/*
 * Concrete view for the special category item: each constructor runs init_, and the static build
 * methods construct an instance and then call onFinishInflate, so the layout is inflated even when
 * the view is created in code rather than from XML. Inflation happens once, guarded by
 * alreadyInflated_. After it, the view's notifier is told that its children exist and can be
 * looked up through internalFindViewById.
 */
package com.application.xeropan.lesson_catalogue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonCatalogueCategorySpecialItem_
    extends LessonCatalogueCategorySpecialItem
    implements HasViews
{

    /**
     * Set on the first onFinishInflate call so that later calls skip inflating the layout a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LessonCatalogueCategorySpecialItem_(Context context) {
        super(context);
        init_();
    }

    public LessonCatalogueCategorySpecialItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LessonCatalogueCategorySpecialItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LessonCatalogueCategorySpecialItem_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view made with new is not inflated from XML, so nothing else would call onFinishInflate;
     * each build method calls it so the child layout is added before the instance is returned.
     */
    public static LessonCatalogueCategorySpecialItem build(Context context) {
        LessonCatalogueCategorySpecialItem_ instance = new LessonCatalogueCategorySpecialItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCatalogueCategorySpecialItem build(Context context, AttributeSet attrs) {
        LessonCatalogueCategorySpecialItem_ instance = new LessonCatalogueCategorySpecialItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCatalogueCategorySpecialItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        LessonCatalogueCategorySpecialItem_ instance = new LessonCatalogueCategorySpecialItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCatalogueCategorySpecialItem build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LessonCatalogueCategorySpecialItem_ instance = new LessonCatalogueCategorySpecialItem_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this view's notifier the current one and immediately restores the previous one,
     * leaving the shared notifier as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout with this view as root, attaching its children to this view.
            FrameLayout.inflate(getContext(), R.layout.view_lesson_catalogue_category_special_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

}
