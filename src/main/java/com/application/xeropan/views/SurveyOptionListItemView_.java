/*
 * A subclass that inflates view_survey_option_list_item into itself and assigns optionCheckBox and
 * optionInput by id. Constructors register the instance with a notifier of its own. A build
 * method, or the XML inflater, then calls onFinishInflate, which inflates once and fires that
 * notifier so onViewChanged runs with the children present. bind touches both fields, so it must
 * follow this step.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_survey_option_list_item and binds its views.
 */
public final class SurveyOptionListItemView_
    extends SurveyOptionListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SurveyOptionListItemView_(Context context) {
        super(context);
        init_();
    }

    public SurveyOptionListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SurveyOptionListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Prefer these over the constructors in code, since they also inflate and bind the views.
     */
    public static SurveyOptionListItemView build(Context context) {
        SurveyOptionListItemView_ instance = new SurveyOptionListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SurveyOptionListItemView build(Context context, AttributeSet attrs) {
        SurveyOptionListItemView_ instance = new SurveyOptionListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SurveyOptionListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SurveyOptionListItemView_ instance = new SurveyOptionListItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * This instance's notifier is current only while the listener registers; the previous notifier
     * is then put back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Inflates the layout once, whether build or the XML inflater calls this first.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_survey_option_list_item, this);
            // Must follow the inflate call, or the lookups in onViewChanged would find nothing.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in the layout, or bind fails on the null field.
        optionCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.optionCheckBox));
        optionInput = ((EditText) hasViews.internalFindViewById(R.id.optionInput));
    }

}
