/*
 * Concrete subclass of LessonListSectionHeaderView that inflates view_lesson_list_section_header
 * into itself and assigns the five annotated child fields. Each constructor registers this view
 * with a private notifier. onFinishInflate inflates once and notifies, which runs onViewChanged to
 * look the children up by id. Views built in code must use build, which triggers that inflation
 * itself.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonListSectionHeaderView_
        extends LessonListSectionHeaderView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that an XML-inflated instance, which also gets the
     * framework callback, does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LessonListSectionHeaderView_(Context context) {
        super(context);
        init_();
    }

    public LessonListSectionHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LessonListSectionHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The explicit onFinishInflate call is what creates the children for an instance made in code.
     * Without it bind would use null fields.
     */
    public static LessonListSectionHeaderView build(Context context) {
        LessonListSectionHeaderView_ instance = new LessonListSectionHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonListSectionHeaderView build(Context context, AttributeSet attrs) {
        LessonListSectionHeaderView_ instance = new LessonListSectionHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonListSectionHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LessonListSectionHeaderView_ instance = new LessonListSectionHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The private notifier is swapped in only for the registration, then the previous one is
        // restored. This header injects nothing else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
            // With this as the root, the header's children become direct children of this
            // LinearLayout.
            inflate(getContext(), R.layout.view_lesson_list_section_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves the matching field null, and bind would then fail
        // on it.
        title = hasViews.internalFindViewById(R.id.title);
        root = hasViews.internalFindViewById(R.id.root);
        illustration = hasViews.internalFindViewById(R.id.illustration);
        illustrationImage = hasViews.internalFindViewById(R.id.illustrationImage);
        titlePlaceholder = hasViews.internalFindViewById(R.id.titlePlaceholder);
    }
}
