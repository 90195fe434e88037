/*
 * Concrete view class that inflates view_skills_expendable into itself and fills in its fields.
 * Each constructor registers the instance as a view-changed listener on its private notifier.
 * onFinishInflate, called by the layout inflater or by a build factory, inflates the layout once
 * and triggers onViewChanged. onViewChanged looks up every child by id, collects the progress and
 * plus-point views into ordered lists, then runs init and bindTitle. Code that creates the view in
 * Java should use build, because a bare constructor leaves all fields null until onFinishInflate
 * runs.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreloadingSkillsExpandableView_
    extends PreloadingSkillsExpandableView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, which would add a second copy of every child.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PreloadingSkillsExpandableView_(Context context) {
        super(context);
        init_();
    }

    public PreloadingSkillsExpandableView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PreloadingSkillsExpandableView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public PreloadingSkillsExpandableView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Inflates the layout only once and notifies the view-changed listeners.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_skills_expendable, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, even when the inflation step was skipped.
        super.onFinishInflate();
    }

    public static PreloadingSkillsExpandableView build(Context context) {
        PreloadingSkillsExpandableView_ instance = new PreloadingSkillsExpandableView_(context);
        // A view created in code never receives onFinishInflate from an inflater, so each factory
        // calls it to inflate and fill the fields before returning.
        instance.onFinishInflate();
        return instance;
    }

    public static PreloadingSkillsExpandableView build(Context context, AttributeSet attrs) {
        PreloadingSkillsExpandableView_ instance = new PreloadingSkillsExpandableView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PreloadingSkillsExpandableView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PreloadingSkillsExpandableView_ instance = new PreloadingSkillsExpandableView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static PreloadingSkillsExpandableView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        PreloadingSkillsExpandableView_ instance = new PreloadingSkillsExpandableView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // replaceNotifier makes this view's notifier the active one and returns the one it
        // replaced. Registration therefore lands on onViewChangedNotifier_, and the previous
        // notifier is restored for any enclosing component still being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
        // caller's assignment. A missing id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        writingIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.writingIcon));
        readingIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.readingIcon));
        speakingIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.speakingIcon));
        listeningIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.listeningIcon));
        vocabularyIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.vocabularyIcon));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        titleContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.titleContainer));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        skillsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.skillsContainer));
        plusContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.plusContainer));
        arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        progressViewsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.progressViewsContainer));
        // Both lists are filled in the order writing, reading, speaking, listening, vocabulary,
        // skipping nulls, so a missing view shifts the later ones down. Without readingProgress,
        // speaking lands at index 1 and the list holds four entries.
        List<ProgressChangeView> _progresses = new ArrayList<ProgressChangeView>();
        ProgressChangeView writingProgress = ((ProgressChangeView) hasViews.internalFindViewById(R.id.writingProgress));
        ProgressChangeView readingProgress = ((ProgressChangeView) hasViews.internalFindViewById(R.id.readingProgress));
        ProgressChangeView speakingProgress = ((ProgressChangeView) hasViews.internalFindViewById(R.id.speakingProgress));
        ProgressChangeView listeningProgress = ((ProgressChangeView) hasViews.internalFindViewById(R.id.listeningProgress));
        ProgressChangeView vocabularyProgress = ((ProgressChangeView) hasViews.internalFindViewById(R.id.vocabularyProgress));
        List<TextView> _plusPoints = new ArrayList<TextView>();
        TextView writingPlusText = ((TextView) hasViews.internalFindViewById(R.id.writingPlusText));
        TextView readingPlusText = ((TextView) hasViews.internalFindViewById(R.id.readingPlusText));
        TextView speakingPlusText = ((TextView) hasViews.internalFindViewById(R.id.speakingPlusText));
        TextView listeningPlusText = ((TextView) hasViews.internalFindViewById(R.id.listeningPlusText));
        TextView vocabularyPlusText = ((TextView) hasViews.internalFindViewById(R.id.vocabularyPlusText));
        if (writingProgress!= null) {
            _progresses.add(writingProgress);
        }
        if (readingProgress!= null) {
            _progresses.add(readingProgress);
        }
        if (speakingProgress!= null) {
            _progresses.add(speakingProgress);
        }
        if (listeningProgress!= null) {
            _progresses.add(listeningProgress);
        }
        if (vocabularyProgress!= null) {
            _progresses.add(vocabularyProgress);
        }
        if (writingPlusText!= null) {
            _plusPoints.add(writingPlusText);
        }
        if (readingPlusText!= null) {
            _plusPoints.add(readingPlusText);
        }
        if (speakingPlusText!= null) {
            _plusPoints.add(speakingPlusText);
        }
        if (listeningPlusText!= null) {
            _plusPoints.add(listeningPlusText);
        }
        if (vocabularyPlusText!= null) {
            _plusPoints.add(vocabularyPlusText);
        }
        // The lists are assigned only after both are complete.
        progresses = _progresses;
        plusPoints = _plusPoints;
        // bindTitle must run after the field assignments above, because it dereferences title.
        init();
        bindTitle();
    }

}
