/*
 * Subclass that wires ContinueWithLastLearnedLessonView. Each constructor registers this object as
 * a listener on its own notifier and injects the application. The build factories construct the
 * view and then call onFinishInflate. That inflates the layout once and fires the notifier, which
 * leads to onViewChanged. onViewChanged looks up the four views by id, hooks the close icon to
 * onCloseClick and then calls init. The parent on its own never inflates or binds anything, so
 * instances must be of this class.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContinueWithLastLearnedLessonView_
        extends ContinueWithLastLearnedLessonView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen once. A later onFinishInflate call only reaches super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContinueWithLastLearnedLessonView_(Context context) {
        super(context);
        init_();
    }

    public ContinueWithLastLearnedLessonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContinueWithLastLearnedLessonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ContinueWithLastLearnedLessonView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Code that creates the view has no inflater to call onFinishInflate, so build calls it to
     * inflate and bind before returning.
     */
    public static ContinueWithLastLearnedLessonView build(Context context) {
        ContinueWithLastLearnedLessonView_ instance = new ContinueWithLastLearnedLessonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ContinueWithLastLearnedLessonView build(Context context, AttributeSet attrs) {
        ContinueWithLastLearnedLessonView_ instance = new ContinueWithLastLearnedLessonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContinueWithLastLearnedLessonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ContinueWithLastLearnedLessonView_ instance = new ContinueWithLastLearnedLessonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ContinueWithLastLearnedLessonView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ContinueWithLastLearnedLessonView_ instance = new ContinueWithLastLearnedLessonView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own while registering, then
        // the previous one is put back. This ensures the listener lands on this view's notifier
        // and any outer one stays intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must be set before inflation, because init reads app.getCurrentUser() during
        // onViewChanged.
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added to this FrameLayout first, so the lookups that follow can find
            // them.
            FrameLayout.inflate(getContext(), R.layout.view_continue_with_last_learned_lesson, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null. init uses continueHeaderText, continueButton and
        // continueRoot without checks, so each must exist in the layout.
        continueHeaderText = ((TextView) hasViews.internalFindViewById(R.id.continueHeaderText));
        continueRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.continueRoot));
        continueCard = ((CardView) hasViews.internalFindViewById(R.id.continueCard));
        continueButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.continueButton));
        View view_continueCloseIconContainer = hasViews.internalFindViewById(R.id.continueCloseIconContainer);
        // The close icon is optional here; without it, close taps are never wired.
        if (view_continueCloseIconContainer != null) {
            view_continueCloseIconContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContinueWithLastLearnedLessonView_.this.onCloseClick();
                }
            });
        }
        // Runs last so that every field init touches is already assigned.
        init();
    }

}
