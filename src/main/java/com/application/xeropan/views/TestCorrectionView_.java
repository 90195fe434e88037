/*
 * Inflates view_test_result into a TestCorrectionView and fills its view fields. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout
 * once and notifies that listener, which looks up every view by id and attaches the mini grammar
 * click handler. The build factories call onFinishInflate themselves, so code-created instances
 * end up in the same state as ones inflated from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestCorrectionView_ extends TestCorrectionView implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TestCorrectionView_(Context context) {
        super(context);
        init_();
    }

    public TestCorrectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TestCorrectionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creating the view in code does not trigger onFinishInflate, so build calls it to inflate the
     * layout and bind the fields before returning.
     */
    public static TestCorrectionView build(Context context) {
        TestCorrectionView_ instance = new TestCorrectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TestCorrectionView build(Context context, AttributeSet attrs) {
        TestCorrectionView_ instance = new TestCorrectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TestCorrectionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TestCorrectionView_ instance = new TestCorrectionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The listener is registered while this view's own notifier is the current one, which ties
        // it to onViewChangedNotifier_. The previous notifier is then restored for whatever else
        // is being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent, then notifies, which runs onViewChanged to
            // fill the fields.
            inflate(getContext(), R.layout.view_test_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        checkIcon = (ImageView) hasViews.internalFindViewById(R.id.checkIcon);
        expandCollapseIcon = (ImageView) hasViews.internalFindViewById(R.id.expandCollapseIcon);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        correctAnswerTextView = (TextView) hasViews.internalFindViewById(R.id.correctAnswerTextView);
        correctAnswerTranslationTextView = (TextView) hasViews.internalFindViewById(R.id.correctAnswerTranslationTextView);
        testCorrectionViewRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.testCorrectionViewRoot);
        collapseContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.collapseContainer);
        actionButtonContainer = (LinearLayout) hasViews.internalFindViewById(R.id.actionButtonContainer);
        translationHeader = (TextView) hasViews.internalFindViewById(R.id.translationHeader);
        topHeader = (TextView) hasViews.internalFindViewById(R.id.topHeader);
        collapseRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.collapseRoot);
        collapseExpandClickTrap = hasViews.internalFindViewById(R.id.collapseExpandClickTrap);
        actionButtonText = (TextView) hasViews.internalFindViewById(R.id.actionButtonText);
        // Attaches the default action button handler, which calls miniGrammarClicked;
        // bindForTestType2 may replace it.
        if (actionButtonContainer != null) {
            actionButtonContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestCorrectionView_.this.miniGrammarClicked();
                }
            });
        }
    }
}
