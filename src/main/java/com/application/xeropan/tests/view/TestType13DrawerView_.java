/*
 * Subclass of TestType13DrawerView that inflates the drawer layout into itself and fills its
 * @ViewById fields. The superclass's init runs first inside the super constructor, and init_ then
 * registers this instance with its own notifier. onFinishInflate inflates once and fires the
 * notifier, and onViewChanged looks up the children and finishes by calling afterViews, so the
 * markers start hidden. The build methods trigger onFinishInflate for instances created in code.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType13DrawerView_
    extends TestType13DrawerView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public TestType13DrawerView_(Context context) {
        super(context);
        init_();
    }

    public TestType13DrawerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestType13DrawerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls the four-argument parent constructor, which the parent marks as targeting API 21.
     */
    public TestType13DrawerView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TestType13DrawerView build(Context context) {
        TestType13DrawerView_ instance = new TestType13DrawerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType13DrawerView build(Context context, AttributeSet attrs) {
        TestType13DrawerView_ instance = new TestType13DrawerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType13DrawerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TestType13DrawerView_ instance = new TestType13DrawerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType13DrawerView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TestType13DrawerView_ instance = new TestType13DrawerView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier only long enough to register, then restores the previous
     * one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // Inflation happens only on the first call. Later calls just reach the super
        // implementation.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_test_type_13_drawer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and afterViews would then fail
        // when it dereferences that field.
        goodOrBad = ((ImageView) hasViews.internalFindViewById(R.id.goodOrBad));
        goodOrBad2 = ((ImageView) hasViews.internalFindViewById(R.id.goodOrBad2));
        dashedRectangle = ((ImageView) hasViews.internalFindViewById(R.id.dashedRectangle));
        correctDashedRectangle = ((ImageView) hasViews.internalFindViewById(R.id.correctDashedRectangle));
        clickedImage = ((RelativeLayout) hasViews.internalFindViewById(R.id.clickedImage));
        correctImage = ((RelativeLayout) hasViews.internalFindViewById(R.id.correctImage));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        // Called only after every field above is assigned, because afterViews dereferences them.
        afterViews();
    }

}
