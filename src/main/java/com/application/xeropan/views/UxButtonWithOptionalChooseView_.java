/*
 * Concrete subclass that inflates the composite layout into itself, looks up the child views,
 * wires the root click and then calls init(). Each constructor registers this instance with its
 * own view-change notifier. onFinishInflate inflates the layout once and fires that notifier,
 * whose onViewChanged callback fills the view fields. The build factories call onFinishInflate
 * themselves, because a view created in code does not get that call from a layout inflater.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxButtonWithOptionalChooseView_
        extends UxButtonWithOptionalChooseView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UxButtonWithOptionalChooseView_(Context context) {
        super(context);
        init_();
    }

    public UxButtonWithOptionalChooseView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UxButtonWithOptionalChooseView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public UxButtonWithOptionalChooseView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Building in code needs the explicit onFinishInflate call; without it the child views are
     * never inflated and the fields stay null.
     */
    public static UxButtonWithOptionalChooseView build(Context context) {
        UxButtonWithOptionalChooseView_ instance = new UxButtonWithOptionalChooseView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static UxButtonWithOptionalChooseView build(Context context, AttributeSet attrs) {
        UxButtonWithOptionalChooseView_ instance = new UxButtonWithOptionalChooseView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UxButtonWithOptionalChooseView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UxButtonWithOptionalChooseView_ instance = new UxButtonWithOptionalChooseView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UxButtonWithOptionalChooseView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        UxButtonWithOptionalChooseView_ instance = new UxButtonWithOptionalChooseView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current just long enough for the static registration to
        // land on it. It then restores the previous notifier, so any surrounding inflation keeps
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type under the id shows up as a ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflates before calling the parent's onFinishInflate, so the children already exist when
        // the framework finishes.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_uxbutton_with_optional_choose, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null for ids the layout lacks. Only root is checked before use; init() uses
        // uxButton and divider directly.
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        uxButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.uxButton);
        hintTitle = (TextView) hasViews.internalFindViewById(R.id.hintTitle);
        dividerText = (TextView) hasViews.internalFindViewById(R.id.dividerText);
        clickableHint = (TextView) hasViews.internalFindViewById(R.id.clickableHint);
        divider = (RelativeLayout) hasViews.internalFindViewById(R.id.divider);
        View view_root = root;
        if (view_root != null) {
            view_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UxButtonWithOptionalChooseView_.this.onRootClick();
                }
            });
        }
        // Must come after the lookups, because init() dereferences uxButton and divider.
        init();
    }

}
