/*
 * Wires ProfileFriendCircleIcon to its layout. Each constructor registers the instance with its
 * own view-changed notifier, onFinishInflate() inflates the layout once and fires that notifier,
 * and onViewChanged() fills the @ViewById fields by id and then calls init(). The static build()
 * factories are for views created in code, which never receive onFinishInflate() from an inflater,
 * so a view made with plain new stays without children and without init().
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.pkmmte.view.CircularImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFriendCircleIcon_ extends ProfileFriendCircleIcon implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being added twice when onFinishInflate() is reached both from an XML
     * inflater and from build().
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileFriendCircleIcon_(Context context) {
        super(context);
        init_();
    }

    public ProfileFriendCircleIcon_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileFriendCircleIcon_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProfileFriendCircleIcon_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Constructs the view and runs onFinishInflate() at once, so the returned view already has its
     * children bound and init() done.
     */
    public static ProfileFriendCircleIcon build(Context context) {
        ProfileFriendCircleIcon_ instance = new ProfileFriendCircleIcon_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendCircleIcon build(Context context, AttributeSet attrs) {
        ProfileFriendCircleIcon_ instance = new ProfileFriendCircleIcon_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendCircleIcon build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfileFriendCircleIcon_ instance = new ProfileFriendCircleIcon_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendCircleIcon build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ProfileFriendCircleIcon_ instance = new ProfileFriendCircleIcon_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current only long enough to register this view as its
        // listener, then restores the previous notifier so other views' registrations stay
        // separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        circlePicture = (CircularImageView) hasViews.internalFindViewById(R.id.circlePicture);
        lessonLevelContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.lessonLevelContainer);
        lessonLevel = (TextView) hasViews.internalFindViewById(R.id.lessonLevel);

        // The lookups must be done before this call because init() replays bind(), which uses
        // these fields.
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this LinearLayout as parent attaches the layout's children;
            // notifyViewChanged() then calls onViewChanged() on this view.
            inflate(getContext(), R.layout.view_profile_friend_circle_icon, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view with a matching id but another type shows up as a
        // ClassCastException at the explicit cast in onViewChanged().
        return (T) findViewById(id);
    }

}
