/*
 * Concrete subclass of LeagueCircleIcon that inflates R.layout.view_league_circle_icon into
 * itself, looks up its two children and then calls init(). Each constructor registers the instance
 * with its own OnViewChangedNotifier. onFinishInflate() inflates once and fires that notifier, and
 * the callback onViewChanged() assigns circlePicture and smallCircle before init(), so init() and
 * any bind() it replays find the views. The static build() methods serve creation in code, where
 * no inflater calls onFinishInflate().
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.pkmmte.view.CircularImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueCircleIcon_
    extends LeagueCircleIcon
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one pass even if onFinishInflate() is called more than once; a second
     * inflate() would add another copy of the children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeagueCircleIcon_(Context context) {
        super(context);
        init_();
    }

    public LeagueCircleIcon_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeagueCircleIcon_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LeagueCircleIcon_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate() right away so the returned view already has its children, fields and
     * init() state.
     */
    public static LeagueCircleIcon build(Context context) {
        LeagueCircleIcon_ instance = new LeagueCircleIcon_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueCircleIcon build(Context context, AttributeSet attrs) {
        LeagueCircleIcon_ instance = new LeagueCircleIcon_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueCircleIcon build(Context context, AttributeSet attrs, int defStyleAttr) {
        LeagueCircleIcon_ instance = new LeagueCircleIcon_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueCircleIcon build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LeagueCircleIcon_ instance = new LeagueCircleIcon_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Puts this instance's notifier in place as the static current one just long enough to
        // register the listener, then restores the previous one so other views' registrations go
        // where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects; the explicit casts in onViewChanged() are
        // where a mismatched view class would fail.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_league_circle_icon, this);
            // Calls onViewChanged() on this view, so the fields are set before
            // super.onFinishInflate() runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        circlePicture = ((CircularImageView) hasViews.internalFindViewById(R.id.circlePicture));
        smallCircle = ((ImageView) hasViews.internalFindViewById(R.id.smallCircle));
        // Runs after both fields are assigned, which is what the smallCircle calls in bind() rely
        // on.
        init();
    }

}
