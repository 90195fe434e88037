/*
 * Extends ImageHintView to inflate view_image_hint into itself once and bind imageHintIcon and
 * imageHintText. The constructors end in init_, which registers this instance on its own notifier.
 * onFinishInflate inflates the layout and then fires that notifier, so onViewChanged can look up
 * the two children by id. The build methods construct an instance and then call onFinishInflate,
 * which gives views made in code the same setup as views inflated from XML. The parent's bind uses
 * those fields, so it must only run after this setup.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageHintView_
    extends ImageHintView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate. A repeated call skips inflation and binding and only
     * reaches the parent.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageHintView_(Context context) {
        super(context);
        init_();
    }

    public ImageHintView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImageHintView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ImageHintView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ImageHintView build(Context context) {
        ImageHintView_ instance = new ImageHintView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ImageHintView build(Context context, AttributeSet attrs) {
        ImageHintView_ instance = new ImageHintView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImageHintView build(Context context, AttributeSet attrs, int defStyle) {
        ImageHintView_ instance = new ImageHintView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ImageHintView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ImageHintView_ instance = new ImageHintView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration targets the current notifier, so this instance's notifier is made current
        // for the call and the earlier one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_image_hint, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById searches this view's children, so either field is null if the inflated
        // layout lacks that id.
        imageHintIcon = ((ImageView) hasViews.internalFindViewById(R.id.imageHintIcon));
        imageHintText = ((TextView) hasViews.internalFindViewById(R.id.imageHintText));
    }

}
