/*
 * Subclass that does the inflation and view lookup for TestType3ItemView. Each constructor
 * registers this instance with its own OnViewChangedNotifier. build then calls onFinishInflate,
 * which inflates view_test_type_3_item into the view once and fires the notifier, and
 * onViewChanged copies each child into the parent's @ViewById fields. A bare constructor leaves
 * those fields null until onFinishInflate runs, so instances should come from build or from XML
 * inflation.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType3ItemView_
    extends TestType3ItemView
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

    public TestType3ItemView_(Context context) {
        super(context);
        init_();
    }

    public TestType3ItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestType3ItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TestType3ItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
     * A view created in code never gets onFinishInflate from the framework, so each build calls it
     * by hand.
     */
    public static TestType3ItemView build(Context context) {
        TestType3ItemView_ instance = new TestType3ItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType3ItemView build(Context context, AttributeSet attrs) {
        TestType3ItemView_ instance = new TestType3ItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType3ItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TestType3ItemView_ instance = new TestType3ItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TestType3ItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TestType3ItemView_ instance = new TestType3ItemView_(context, attrs, defStyleAttr, defStyleRes);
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
            // Attaches the layout's content under this view, so the ids looked up in onViewChanged
            // are found among its descendants.
            RelativeLayout.inflate(getContext(), R.layout.view_test_type_3_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call; only the inflation is skipped after the first.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No follow-up method is called after these lookups, because TestType3ItemView has no
        // @AfterViews method.
        card = ((ConstraintLayout) hasViews.internalFindViewById(R.id.card));
        expression = ((AppCompatTextView) hasViews.internalFindViewById(R.id.expression));
        cardLinearLayout = ((CardView) hasViews.internalFindViewById(R.id.cardLinearLayout));
        explanationContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.explanationContainer));
        correctionText = ((TextView) hasViews.internalFindViewById(R.id.correctionText));
        correctionTextDescription = ((TextView) hasViews.internalFindViewById(R.id.correctionTextDescription));
        guideline4 = ((Guideline) hasViews.internalFindViewById(R.id.guideline4));
    }

}
