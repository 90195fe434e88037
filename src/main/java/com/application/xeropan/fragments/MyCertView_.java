/*
 * Inflates the view_my_cert layout into a MyCertView, binds its child views to the inherited
 * fields and routes clicks on the certificate button to onCertificationClick. Each constructor
 * runs init_, which registers this view as the listener of its own notifier and sets the
 * application reference. The first call to onFinishInflate then inflates the layout and fires that
 * notifier, which runs onViewChanged to look up the views, attach the click listener and finally
 * call init. The build factories call onFinishInflate themselves, so views created in code get the
 * same setup as views inflated from XML.
 */
package com.application.xeropan.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCertView_
    extends MyCertView
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes inflation happen once even if onFinishInflate is called by both a build factory and
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    public MyCertView_(Context context) {
        super(context);
        init_();
    }

    public MyCertView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyCertView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public MyCertView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views made in code never receive the framework's onFinishInflate callback, so it is called
     * here to inflate and bind before the instance is returned.
     */
    public static MyCertView build(Context context) {
        MyCertView_ instance = new MyCertView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MyCertView build(Context context, AttributeSet attrs) {
        MyCertView_ instance = new MyCertView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyCertView build(Context context, AttributeSet attrs, int defStyle) {
        MyCertView_ instance = new MyCertView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static MyCertView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        MyCertView_ instance = new MyCertView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier shared through OnViewChangedNotifier is swapped for this view's own one
        // only during registration and then restored, so the listener is attached to this
        // instance's notifier without disturbing an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating must come before notifyViewChanged, because onViewChanged looks the
            // children up by id and would otherwise find nothing.
            inflate(getContext(), R.layout.view_my_cert, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        certTitle = ((TextView) hasViews.internalFindViewById(R.id.certTitle));
        achievedCerts = ((TextView) hasViews.internalFindViewById(R.id.achievedCerts));
        score = ((TextView) hasViews.internalFindViewById(R.id.score));
        progressBarShimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.progressBarShimmerLayout));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        certButtonLayout = ((ConstraintLayout) hasViews.internalFindViewById(R.id.certButtonLayout));
        ViewGroup view_certButtonLayout = certButtonLayout;
        // A layout without certButtonLayout leaves the field null, so the click listener is
        // attached only when the view exists.
        if (view_certButtonLayout != null) {
            view_certButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCertView_.this.onCertificationClick();
                }
            });
        }
        // init runs last, after every field has been bound, so it can use them.
        init();
    }

}
