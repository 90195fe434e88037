/*
 * Subclasses UxDialogProView so that it inflates the view_ux_dialog_pro layout into itself and
 * fills the icon, roundIcon, title and subTitle fields from that layout. Each constructor
 * registers the instance as a listener on its own notifier. onFinishInflate inflates once and then
 * notifies, which calls onViewChanged to look up each child by id. The static build methods
 * construct the view and call onFinishInflate themselves, so a view made in code has its children
 * and fields ready before it is returned.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxDialogProView_
    extends UxDialogProView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate call from inflating a second copy of the layout into this
     * view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UxDialogProView_(Context context) {
        super(context);
        init_();
    }

    public UxDialogProView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UxDialogProView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public UxDialogProView_(Context context, AttributeSet attrs, int defStyleRes, int defStyleAttr) {
        super(context, attrs, defStyleRes, defStyleAttr);
        init_();
    }

    public static UxDialogProView build(Context context) {
        UxDialogProView_ instance = new UxDialogProView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogProView build(Context context, AttributeSet attrs) {
        UxDialogProView_ instance = new UxDialogProView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogProView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UxDialogProView_ instance = new UxDialogProView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogProView build(Context context, AttributeSet attrs, int defStyleRes, int defStyleAttr) {
        UxDialogProView_ instance = new UxDialogProView_(context, attrs, defStyleRes, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the current static one only long enough to register this
        // view, then restores the previous notifier, so registration lands on
        // onViewChangedNotifier_ and leaves any outer notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: T is decided by the caller, and an id with no matching view returns null.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // This view is the root, so the layout's views become its children; the notify call
            // must follow so the lookups in onViewChanged can find them.
            inflate(getContext(), R.layout.view_ux_dialog_pro, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup that finds no view leaves its field null; a view of another type fails at the
        // cast.
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        roundIcon = ((CircleImageView) hasViews.internalFindViewById(R.id.roundIcon));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.subTitle));
    }

}
