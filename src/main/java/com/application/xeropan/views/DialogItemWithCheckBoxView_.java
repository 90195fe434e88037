/*
 * Generated AndroidAnnotations subclass for DialogItemWithCheckBoxView that inflates its layout
 * and binds the three @ViewById fields. Each constructor registers this instance on its own
 * notifier; onFinishInflate inflates dialog_with_check_box_item_view once and fires that notifier,
 * which calls onViewChanged to look up the title, checkbox and divider. The build factories call
 * onFinishInflate directly so views created in code are inflated and bound before bind is called
 * on them.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogItemWithCheckBoxView_ extends DialogItemWithCheckBoxView implements HasViews, OnViewChangedListener {
    /**
     * Prevents a second inflation if onFinishInflate is reached both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance so onViewChanged runs only for its own inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DialogItemWithCheckBoxView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        DialogItemWithCheckBoxView_.this.init_();
    }

    public DialogItemWithCheckBoxView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DialogItemWithCheckBoxView_.this.init_();
    }

    public DialogItemWithCheckBoxView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        DialogItemWithCheckBoxView_.this.init_();
    }

    public DialogItemWithCheckBoxView_(Context context) {
        super(context);
        DialogItemWithCheckBoxView_.this.init_();
    }

    public static DialogItemWithCheckBoxView build(Context context) {
        DialogItemWithCheckBoxView_ instance_ = new DialogItemWithCheckBoxView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DialogItemWithCheckBoxView build(Context context, AttributeSet attrs) {
        DialogItemWithCheckBoxView_ instance_ = new DialogItemWithCheckBoxView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DialogItemWithCheckBoxView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DialogItemWithCheckBoxView_ instance_ = new DialogItemWithCheckBoxView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DialogItemWithCheckBoxView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DialogItemWithCheckBoxView_ instance_ = new DialogItemWithCheckBoxView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Temporarily makes this notifier current so registerOnViewChangedListener attaches to it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view itself, and the children are then looked up
            // from it.
            inflate(getContext(), R.layout.dialog_with_check_box_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is set straight from the lookup; an id absent from the layout leaves that
        // field null.
        titleDivider = hasViews.internalFindViewById(R.id.titleDivider);
        checkBoxTitle = (TextView) hasViews.internalFindViewById(R.id.checkBoxTitle);
        checkBox = (AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkBox);
    }

}
