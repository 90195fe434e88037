/*
 * Subclass that inflates view_drop_down_list_item into itself and fills in the parent's @ViewById
 * fields. Each constructor registers the view with its own OnViewChangedNotifier. onFinishInflate
 * then inflates the layout once and notifies, so onViewChanged looks up the title, icons, switch
 * and separator. Using a constructor alone leaves the fields null until onFinishInflate runs;
 * build calls it at once, and XML inflation calls it by itself.
 */
package com.application.xeropan.ux.dropdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.AutoResizeTextView;
import com.kyleduo.switchbutton.SwitchButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DropDownListItemView_
    extends DropDownListItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes repeated onFinishInflate calls add the layout's children only once.
     */
    private boolean alreadyInflated_ = false;

    public DropDownListItemView_(Context context) {
        super(context);
        init_();
    }

    public DropDownListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DropDownListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate right after construction makes the returned view ready for bind.
     */
    public static DropDownListItemView build(Context context) {
        DropDownListItemView_ instance = new DropDownListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DropDownListItemView build(Context context, AttributeSet attrs) {
        DropDownListItemView_ instance = new DropDownListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DropDownListItemView build(Context context, AttributeSet attrs, int defStyle) {
        DropDownListItemView_ instance = new DropDownListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installing this view's notifier for a moment makes registerOnViewChangedListener attach
        // to it rather than to the one current for the caller. The previous notifier is restored
        // right after.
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
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as root attaches the layout's children directly under this
            // RelativeLayout.
            RelativeLayout.inflate(getContext(), R.layout.view_drop_down_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout yields null here, and bind fails when it touches that
        // field.
        title = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.title));
        checkIcon = ((ImageView) hasViews.internalFindViewById(R.id.checkIcon));
        nextIcon = ((ImageView) hasViews.internalFindViewById(R.id.nextIcon));
        switchButton = ((SwitchButton) hasViews.internalFindViewById(R.id.switchButton));
        separator = ((View) hasViews.internalFindViewById(R.id.separator));
    }
}
