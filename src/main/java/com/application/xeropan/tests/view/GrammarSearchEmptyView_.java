/*
 * Generated subclass that inflates view_grammar_search_empty into the view and fills in the
 * parent's @ViewById fields. Each constructor registers the instance as a listener on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier, which
 * calls onViewChanged to look up each child by id. The static build factories call onFinishInflate
 * themselves, because a view created in code is never finished by the XML inflater.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrammarSearchEmptyView_
    extends GrammarSearchEmptyView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, because onFinishInflate can run both from build and from the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GrammarSearchEmptyView_(Context context) {
        super(context);
        init_();
    }

    public GrammarSearchEmptyView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GrammarSearchEmptyView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed. The
        // instance's own notifier is installed briefly, and the previous one is put back so other
        // views being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static GrammarSearchEmptyView build(Context context) {
        GrammarSearchEmptyView_ instance = new GrammarSearchEmptyView_(context);
        // Needed here so the layout is inflated and the fields injected before the caller gets the
        // instance.
        instance.onFinishInflate();
        return instance;
    }

    public static GrammarSearchEmptyView build(Context context, AttributeSet attrs) {
        GrammarSearchEmptyView_ instance = new GrammarSearchEmptyView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GrammarSearchEmptyView build(Context context, AttributeSet attrs, int defStyleAttr) {
        GrammarSearchEmptyView_ instance = new GrammarSearchEmptyView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_grammar_search_empty, this);
            // Fills the @ViewById fields through onViewChanged. This happens before
            // super.onFinishInflate below.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. If the id belongs to a different view type, a ClassCastException is
        // thrown where the result is used. An id not in the layout gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null. This is why the parent
        // class null-checks before using its fields.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        emptyIcon = ((ImageView) hasViews.internalFindViewById(R.id.emptyIcon));
        mainTitle = ((TextView) hasViews.internalFindViewById(R.id.mainTitle));
        subTitle = ((TextView) hasViews.internalFindViewById(R.id.subTitle));
        textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        imageTopGuideline = ((Guideline) hasViews.internalFindViewById(R.id.imageTopGuideline));
    }

}
