/*
 * Subclass of TestType5ListItem that inflates test_type_5_list_item into itself once, then fills
 * the text, test5item and itemContainer fields from the inflated views. The constructor registers
 * this object as a listener on its own notifier. build then calls onFinishInflate, which inflates
 * the layout and notifies that notifier. So onViewChanged has set the fields before build returns
 * the instance.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType5ListItem_
    extends TestType5ListItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is added only once, even when onFinishInflate runs a second time (for
     * example from build and again from the framework).
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestType5ListItem_(Context context) {
        super(context);
        init_();
    }

    public static TestType5ListItem build(Context context) {
        TestType5ListItem_ instance = new TestType5ListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static notifier is swapped in only while registering, so this listener ends up on
        // this instance's notifier; the previous notifier is then put back so later registrations
        // go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type gives a ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.test_type_5_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields stay null until this runs; an id missing from the layout leaves its field
        // null because findViewById returns null.
        text = ((AppCompatTextView) hasViews.internalFindViewById(R.id.text));
        test5item = ((LinearLayout) hasViews.internalFindViewById(R.id.test5item));
        itemContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.itemContainer));
    }

}
