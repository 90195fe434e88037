/*
 * Subclass that inflates view_test_type_4_item into TestType4ItemView and binds its views. Each
 * constructor mirrors a parent constructor and then registers the instance with a per-instance
 * OnViewChangedNotifier. Each build variant constructs the view and calls onFinishInflate, which
 * inflates once and fires onViewChanged. onViewChanged looks up root and textView and then calls
 * init, so the stored title, padding and color are applied right after inflation.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType4ItemView_
    extends TestType4ItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated at most once, whether build calls it or the
     * framework does after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; only this view registers on it, so notifyViewChanged reaches only
     * this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestType4ItemView_(Context context) {
        super(context);
        init_();
    }

    public TestType4ItemView_(Context context, TestType4ItemView testType4ItemView, OnTouchListener myTouchListener) {
        super(context, testType4ItemView, myTouchListener);
        init_();
    }

    public TestType4ItemView_(Context context, String name, OnTouchListener myTouchListener) {
        super(context, name, myTouchListener);
        init_();
    }

    public TestType4ItemView_(Context context, String name, int color) {
        super(context, name, color);
        init_();
    }

    public TestType4ItemView_(Context context, String name) {
        super(context, name);
        init_();
    }

    public TestType4ItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestType4ItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TestType4ItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches the listener to
        // it, then restores the previous notifier so the setup of other views is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * A view created in code never gets onFinishInflate from the framework, so each build calls
     * it; a later call does not inflate again.
     */
    public static TestType4ItemView build(Context context) {
        TestType4ItemView_ instance = new TestType4ItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Only the source tile's title is read, and the parent constructor turns padding on; the
     * source's color is not copied.
     */
    public static TestType4ItemView build(Context context, TestType4ItemView testType4ItemView, OnTouchListener myTouchListener) {
        TestType4ItemView_ instance = new TestType4ItemView_(context, testType4ItemView, myTouchListener);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType4ItemView build(Context context, String name, OnTouchListener myTouchListener) {
        TestType4ItemView_ instance = new TestType4ItemView_(context, name, myTouchListener);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType4ItemView build(Context context, String name, int color) {
        TestType4ItemView_ instance = new TestType4ItemView_(context, name, color);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType4ItemView build(Context context, String name) {
        TestType4ItemView_ instance = new TestType4ItemView_(context, name);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType4ItemView build(Context context, AttributeSet attrs) {
        TestType4ItemView_ instance = new TestType4ItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType4ItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TestType4ItemView_ instance = new TestType4ItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType4ItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TestType4ItemView_ instance = new TestType4ItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById on this view; onViewChanged uses it to look up children by id.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's content under this view, so root and textView are found among
            // its descendants.
            RelativeLayout.inflate(getContext(), R.layout.view_test_type_4_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call; only the inflation is skipped after the first.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.textView));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        // init runs last because it writes to textView and root, which must already be set; it
        // also sets afterviews, so later bind calls apply the title at once.
        init();
    }

}
