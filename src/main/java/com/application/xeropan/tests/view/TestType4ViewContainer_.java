/*
 * Subclass that inflates view_test_type_4_container into TestType4ViewContainer, looks up root and
 * the inner tile, and then runs the parent's init. Its single constructor takes the option and the
 * touch listener. build constructs the view and calls onFinishInflate, which inflates only on the
 * first call.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.tests.TestOptionsDTO;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType4ViewContainer_
    extends TestType4ViewContainer
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the container layout is inflated at most once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestType4ViewContainer_(Context context, TestOptionsDTO testOptionsDTO, OnTouchListener myTouchListener) {
        super(context, testOptionsDTO, myTouchListener);
        init_();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches the listener to
        // it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * build is the only path shown here that reaches onFinishInflate, since this class has no
     * attribute-set constructor for XML inflation.
     */
    public static TestType4ViewContainer build(Context context, TestOptionsDTO testOptionsDTO, OnTouchListener myTouchListener) {
        TestType4ViewContainer_ instance = new TestType4ViewContainer_(context, testOptionsDTO, myTouchListener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the container layout under this view, so the tile and root are found among
            // its descendants.
            RelativeLayout.inflate(getContext(), R.layout.view_test_type_4_container, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        testType4ItemView = ((TestType4ItemView) hasViews.internalFindViewById(R.id.testType4ItemView));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        // init runs only after both fields are set, because it uses testType4ItemView directly.
        init();
    }

}
