/*
 * Subclass of SkillLevelsView that inflates view_skill_levels into itself and fills the parent's
 * injected fields, including the icons and progresses lists. Each constructor registers the
 * instance on its own notifier. The first onFinishInflate inflates the layout and fires that
 * notifier, which calls onViewChanged to look up the children. The build methods cover creating
 * the view in code, where no inflater calls onFinishInflate.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.views.CircleIcon;
import com.application.xeropan.views.NewProgressChangeView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SkillLevelsView_
    extends SkillLevelsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call, for example from build and then from the
     * framework, does not inflate the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SkillLevelsView_(Context context) {
        super(context);
        init_();
    }

    public SkillLevelsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SkillLevelsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SkillLevelsView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static SkillLevelsView build(Context context) {
        SkillLevelsView_ instance = new SkillLevelsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SkillLevelsView build(Context context, AttributeSet attrs) {
        SkillLevelsView_ instance = new SkillLevelsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SkillLevelsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SkillLevelsView_ instance = new SkillLevelsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SkillLevelsView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SkillLevelsView_ instance = new SkillLevelsView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier only while registering, then puts the previous one back.
     * Unlike the circular image view, no app field is set here.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast; a view of the wrong type fails only where onViewChanged assigns it.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_skill_levels, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs on each notify and replaces both lists with new ones rather than adding to the old
     * ones.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        myResultTitle = ((TextView) hasViews.internalFindViewById(R.id.myResultTitle));
        speakingProgress = ((NewProgressChangeView) hasViews.internalFindViewById(R.id.speakingProgress));
        myResultXpExplanation = ((TextView) hasViews.internalFindViewById(R.id.myResultXpExplanation));
        // Both lists are built in the fixed order vocabulary, speaking, listening, writing,
        // reading, which SkillLevelsView relies on when indexing them.
        List<CircleIcon> circleIcon_s = new ArrayList<CircleIcon>();
        CircleIcon _circleIcon_0 = ((CircleIcon) hasViews.internalFindViewById(R.id.vocabularyIcon));
        CircleIcon _circleIcon_1 = ((CircleIcon) hasViews.internalFindViewById(R.id.speakingIcon));
        CircleIcon _circleIcon_2 = ((CircleIcon) hasViews.internalFindViewById(R.id.listeningIcon));
        CircleIcon _circleIcon_3 = ((CircleIcon) hasViews.internalFindViewById(R.id.writingIcon));
        CircleIcon _circleIcon_4 = ((CircleIcon) hasViews.internalFindViewById(R.id.readingIcon));
        List<NewProgressChangeView> newProgressChangeView_s = new ArrayList<NewProgressChangeView>();
        NewProgressChangeView _newProgressChangeView_0 = ((NewProgressChangeView) hasViews.internalFindViewById(R.id.vocabularyProgress));
        // There is no separate lookup for the speaking bar here; the speakingProgress field found
        // above fills that slot.
        NewProgressChangeView _newProgressChangeView_2 = ((NewProgressChangeView) hasViews.internalFindViewById(R.id.listeningProgress));
        NewProgressChangeView _newProgressChangeView_3 = ((NewProgressChangeView) hasViews.internalFindViewById(R.id.writingProgress));
        NewProgressChangeView _newProgressChangeView_4 = ((NewProgressChangeView) hasViews.internalFindViewById(R.id.readingProgress));
        // Views not found are skipped rather than stored as null. If any id is missing, the list
        // holds fewer than five entries and each later view sits one index lower than its slot.
        if (_circleIcon_0 != null) {
            circleIcon_s.add(_circleIcon_0);
        }
        if (_circleIcon_1 != null) {
            circleIcon_s.add(_circleIcon_1);
        }
        if (_circleIcon_2 != null) {
            circleIcon_s.add(_circleIcon_2);
        }
        if (_circleIcon_3 != null) {
            circleIcon_s.add(_circleIcon_3);
        }
        if (_circleIcon_4 != null) {
            circleIcon_s.add(_circleIcon_4);
        }
        if (_newProgressChangeView_0 != null) {
            newProgressChangeView_s.add(_newProgressChangeView_0);
        }
        // Added between vocabulary and listening, which keeps the speaking bar at index 1.
        if (speakingProgress != null) {
            newProgressChangeView_s.add(speakingProgress);
        }
        if (_newProgressChangeView_2 != null) {
            newProgressChangeView_s.add(_newProgressChangeView_2);
        }
        if (_newProgressChangeView_3 != null) {
            newProgressChangeView_s.add(_newProgressChangeView_3);
        }
        if (_newProgressChangeView_4 != null) {
            newProgressChangeView_s.add(_newProgressChangeView_4);
        }
        icons = circleIcon_s;
        progresses = newProgressChangeView_s;
    }

}
