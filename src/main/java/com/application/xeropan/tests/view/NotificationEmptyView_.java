/*
 * Generated subclass that inflates view_notofication_empty into the view, injects the parent's
 * three @ViewById fields, and then runs the parent's @AfterViews init. Each constructor registers
 * the instance with its own OnViewChangedNotifier. onFinishInflate inflates once and fires that
 * notifier, which calls onViewChanged. The static build factories call onFinishInflate because
 * views created in code are not finished by the XML inflater. The four-argument constructor and
 * its build need API 21 (LOLLIPOP) or later.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationEmptyView_
    extends NotificationEmptyView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated only once, whether onFinishInflate is called from build,
     * from XML inflation, or both.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationEmptyView_(Context context) {
        super(context);
        init_();
    }

    public NotificationEmptyView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NotificationEmptyView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public NotificationEmptyView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // Installs this instance's notifier while registering, then restores the previous one so
        // the registration does not reach other views being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NotificationEmptyView build(Context context) {
        NotificationEmptyView_ instance = new NotificationEmptyView_(context);
        // Without this call a view built in code would have no children and null fields.
        instance.onFinishInflate();
        return instance;
    }

    public static NotificationEmptyView build(Context context, AttributeSet attrs) {
        NotificationEmptyView_ instance = new NotificationEmptyView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NotificationEmptyView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NotificationEmptyView_ instance = new NotificationEmptyView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    public static NotificationEmptyView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        NotificationEmptyView_ instance = new NotificationEmptyView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation and injection happen before super.onFinishInflate, so the fields are set
            // by the time the parent's own handling runs.
            inflate(getContext(), R.layout.view_notofication_empty, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects. A wrong type fails at the use site,
        // and an unknown id returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainTitle = ((TextView) hasViews.internalFindViewById(R.id.mainTitle));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.subTitle));
        textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        // init runs only after all three fields are assigned, because it writes to mainTitle and
        // subTitle directly without null checks.
        init();
    }

}
