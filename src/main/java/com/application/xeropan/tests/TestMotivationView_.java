/*
 * Inflates view_test_motivation into a TestMotivationView and fills its ViewById fields. Each
 * constructor registers the view as a listener on its own notifier. Build then calls
 * onFinishInflate, which inflates the layout once and notifies that notifier, and onViewChanged
 * then looks up the child views by id. Views created in code should come from build, because the
 * plain constructors inflate nothing. When the view is inflated from XML, the framework calls
 * onFinishInflate itself.
 */
package com.application.xeropan.tests;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestMotivationView_
    extends TestMotivationView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls inflate and notify only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestMotivationView_(Context context) {
        super(context);
        init_();
    }

    public TestMotivationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestMotivationView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TestMotivationView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TestMotivationView build(Context context) {
        TestMotivationView_ instance = new TestMotivationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestMotivationView build(Context context, AttributeSet attrs) {
        TestMotivationView_ instance = new TestMotivationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestMotivationView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TestMotivationView_ instance = new TestMotivationView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TestMotivationView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TestMotivationView_ instance = new TestMotivationView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This view's notifier is made current only for the static registration call, so the
        // listener attaches to it. The previous notifier is then restored for any other bean being
        // built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view makes the layout's children its own, and the notification
            // that follows assigns the fields.
            FrameLayout.inflate(getContext(), R.layout.view_test_motivation, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Super runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the layout leaves its field null.
        motivationImage = ((ImageView) hasViews.internalFindViewById(R.id.motivationImage));
        motivationText = ((TextView) hasViews.internalFindViewById(R.id.motivationText));
        bubbleGuideLine = ((Guideline) hasViews.internalFindViewById(R.id.bubbleGuideLine));
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        bubbleContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bubbleContainer));
    }

}
