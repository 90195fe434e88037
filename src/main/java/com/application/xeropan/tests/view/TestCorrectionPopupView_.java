/*
 * Subclass of TestCorrectionPopupView that inflates R.layout.view_test_correction_popup into
 * itself, copies the popup's child views into the parent's fields and sends taps on the mini
 * grammar container to miniGrammarClicked. Each constructor registers this object on its own
 * OnViewChangedNotifier and injects the application instance. onFinishInflate then inflates the
 * layout once and fires that notifier, which calls onViewChanged. onViewChanged binds the views
 * and finally calls the parent's init. The static build methods call onFinishInflate themselves,
 * so a view created from Java code gets the same inflation that a layout file would trigger.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.views.SubscriptionStateTag;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestCorrectionPopupView_ extends TestCorrectionPopupView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so that a later call does not inflate the layout a second
     * time and duplicate the children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();



    public TestCorrectionPopupView_(Context context) {
        super(context);
        init_();
    }

    public TestCorrectionPopupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestCorrectionPopupView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use build rather than the constructor when creating the view in code: only onFinishInflate
     * inflates the layout and binds the fields, so a bare constructor call leaves every view field
     * null.
     */
    public static TestCorrectionPopupView build(Context context) {
        TestCorrectionPopupView_ instance = new TestCorrectionPopupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestCorrectionPopupView build(Context context, AttributeSet attrs) {
        TestCorrectionPopupView_ instance = new TestCorrectionPopupView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestCorrectionPopupView build(Context context, AttributeSet attrs, int defStyle) {
        TestCorrectionPopupView_ instance = new TestCorrectionPopupView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static notifier is swapped for this view's private one while registering, so the
        // listener lands on onViewChangedNotifier_. The previous notifier is then restored so that
        // an enclosing view being built at the same moment keeps its own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_test_correction_popup, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the views have been bound on the
        // first one.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        correctAnswer = (TextView) hasViews.internalFindViewById(R.id.correctAnswer);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        subscriptionStateTag = (SubscriptionStateTag) hasViews.internalFindViewById(R.id.subscriptionStateTag);
        miniGrammarContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.miniGrammarContainer);
        correctionContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.correctionContainer);
        sideIndicator = (ImageView) hasViews.internalFindViewById(R.id.sideIndicator);
        // findViewById returns null when the inflated layout has no view with this id, so the
        // click listener is attached only when the container exists.
        if (miniGrammarContainer != null) {
            miniGrammarContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestCorrectionPopupView_.this.miniGrammarClicked();
                }
            }
            );
        }
        // Called last so the parent's init sees every view field already assigned.
        init();
    }

}
