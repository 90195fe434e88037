/*
 * Concrete subclass of LessonListItemView that inflates view_lesson_list_item into itself.
 * Construction through build runs init_, which registers the view with its own notifier and takes
 * the application and the tooltip and session manager instances. It then triggers inflation, after
 * which onViewChanged assigns every child field, wires the root click to handleRootClick and calls
 * init(). Only a Context constructor exists, so this class is created from code rather than from
 * XML attributes.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonListItemView_
        extends LessonListItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that the layout is inflated and fields are bound only
     * once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LessonListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build calls onFinishInflate because a view created in code gets no such callback. Without it
     * every child field stays null.
     */
    public static LessonListItemView build(Context context) {
        LessonListItemView_ instance = new LessonListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier is swapped temporarily so that this view registers with
        // onViewChangedNotifier_. The previous one is restored so that unrelated views keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        tooltipManager = TooltipManager_.getInstance_(getContext());
        sessionManager = SessionManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so the caller's field type must match the actual view in the
        // layout, or the assignment fails at runtime.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_lesson_list_item, this);
            // Notifying here is what runs onViewChanged below, so field assignment always happens
            // right after the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        topContainer = hasViews.internalFindViewById(R.id.topContainer);
        contentRoot = hasViews.internalFindViewById(R.id.contentRoot);
        lessonTitle = hasViews.internalFindViewById(R.id.lessonTitle);
        infoIcon = hasViews.internalFindViewById(R.id.infoIcon);
        star1 = hasViews.internalFindViewById(R.id.star1);
        star2 = hasViews.internalFindViewById(R.id.star2);
        star3 = hasViews.internalFindViewById(R.id.star3);
        starsContainer = hasViews.internalFindViewById(R.id.starsContainer);
        friendsOnCardView = hasViews.internalFindViewById(R.id.friendsOnCardView);
        coverImage = hasViews.internalFindViewById(R.id.coverImage);
        infoIconContainer = hasViews.internalFindViewById(R.id.infoIconContainer);
        lessonTypeIcon = hasViews.internalFindViewById(R.id.lessonTypeIcon);
        lessonTypeText = hasViews.internalFindViewById(R.id.lessonTypeText);
        subscriptionStateTag = hasViews.internalFindViewById(R.id.subscriptionStateTag);
        spaceHelper = hasViews.internalFindViewById(R.id.spaceHelper);
        tooltipContainer = hasViews.internalFindViewById(R.id.tooltipContainer);
        invitationContainer = hasViews.internalFindViewById(R.id.invitationContainer);
        bottomContainer = hasViews.internalFindViewById(R.id.bottomContainer);
        assignmentStatusIndicator = hasViews.internalFindViewById(R.id.assignmentStatusIndicator);
        assignmentInfoLabel = hasViews.internalFindViewById(R.id.assignmentInfoLabel);
        root = hasViews.internalFindViewById(R.id.root);
        contentSplitContainer = hasViews.internalFindViewById(R.id.contentSplitContainer);
        percentage = hasViews.internalFindViewById(R.id.percentage);
        percentageDivider = hasViews.internalFindViewById(R.id.percentageDivider);
        // If the layout has no root view, no click handling is installed, and handleRootClick is
        // never reached from a tap.
        if (root != null) {
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is routed back to the superclass method, so clicks are handled
                    // where the rest of the row logic lives.
                    LessonListItemView_.this.handleRootClick();
                }
            });
        }
        // init() runs only after every lookup above, so any field it reads has already been
        // assigned.
        init();
    }
}
