/*
 * Concrete subclass through which AndroidAnnotations builds SimpleTextView. It inflates
 * view_simple_text into itself, assigns the four @ViewById fields and routes the two @Click
 * methods. Each constructor registers this view with its private notifier; onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged. The build factories
 * call onFinishInflate directly, so views made in code are ready on return, while views from XML
 * get the call from the inflater.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_simple_text, binds its views and wires the two button clicks.
 */
public final class SimpleTextView_
    extends SimpleTextView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so repeated onFinishInflate calls do not add the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleTextView_(Context context) {
        super(context);
        init_();
    }

    public SimpleTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SimpleTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SimpleTextView build(Context context) {
        SimpleTextView_ instance = new SimpleTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SimpleTextView build(Context context, AttributeSet attrs) {
        SimpleTextView_ instance = new SimpleTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SimpleTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SimpleTextView_ instance = new SimpleTextView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier only to register the listener, then restores the previous
        // one so other views being built keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type fails with a ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    /**
     * Inflates the layout once, whether build or the XML inflater calls this first.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_simple_text, this);
            // Notifies only after the children are inflated, so onViewChanged can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the fields are assigned here, and the text stays empty until bind is called.
        contentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.contentContainer));
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
        okButton = ((TextView) hasViews.internalFindViewById(R.id.okButton));
        cancelButton = ((TextView) hasViews.internalFindViewById(R.id.cancelButton));
        // The button is looked up again to attach its listener, and an absent id skips the wiring
        // rather than failing.
        View view_okButton = hasViews.internalFindViewById(R.id.okButton);
        if (view_okButton!= null) {
            view_okButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards to the base class handler, which disables OK and asks for the next
                    // bubble.
                    okButtonClicked();
                }

            });
        }
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);
        if (view_cancelButton!= null) {
            view_cancelButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards to the base class handler, which calls backPressed when a
                    // controller is set.
                    cancelButtonClicked();
                }

            });
        }
    }

}
