/*
 * Injects ProfileFriendView's child views and moves bind() onto the main thread. Constructors
 * register the view with its own notifier, onFinishInflate() inflates the layout once and fires
 * it, and onViewChanged() assigns every @ViewById field before calling init(). The build()
 * factories run onFinishInflate() for views made in code. The bind() override hands the work to
 * the superclass through UiThreadExecutor, so the stored fields and views change when that task
 * runs, not during the call, and init()'s replay also goes through this override.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.ProfileFriendVM;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFriendView_ extends ProfileFriendView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate() is reached both from an
     * XML inflater and from build().
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileFriendView_(Context context) {
        super(context);
        init_();
    }

    public ProfileFriendView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileFriendView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProfileFriendView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * No inflater calls onFinishInflate() for a view created in code, so build() does it to attach
     * the children and run init().
     */
    public static ProfileFriendView build(Context context) {
        ProfileFriendView_ instance = new ProfileFriendView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendView build(Context context, AttributeSet attrs) {
        ProfileFriendView_ instance = new ProfileFriendView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfileFriendView_ instance = new ProfileFriendView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ProfileFriendView_ instance = new ProfileFriendView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this view with its own notifier while that notifier is briefly current, then
     * restores the previous one so other views' registrations stay separate.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All ten fields are assigned before init(); an id missing from the layout leaves its
        // field null.
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        pointsTextView = (AutofitTextView) hasViews.internalFindViewById(R.id.pointsTextView);
        userInfo = (AppCompatTextView) hasViews.internalFindViewById(R.id.userInfo);
        textContainer = (LinearLayout) hasViews.internalFindViewById(R.id.textContainer);
        starsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.starsContainer);
        userInfoContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.userInfoContainer);
        star1 = (ImageView) hasViews.internalFindViewById(R.id.star1);
        star2 = (ImageView) hasViews.internalFindViewById(R.id.star2);
        star3 = (ImageView) hasViews.internalFindViewById(R.id.star3);
        friendImage = (UxProfileImage) hasViews.internalFindViewById(R.id.friendImage);

        init();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as parent attaches the layout's children; notifyViewChanged()
            // then calls onViewChanged() here.
            inflate(getContext(), R.layout.view_profile_friend, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type shows up as a ClassCastException at the
        // explicit cast in onViewChanged().
        return (T) findViewById(id);
    }

    @Override
    public void bind(final ProfileFriendVM profileFriendVM, final boolean isEvaluationFragment, final boolean
            hideStars, final boolean hideAnswers) {
        // Queued on the main thread with an empty id and no delay; the final parameters are
        // captured by the Runnable, so the values passed in are the ones bound.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calling ProfileFriendView_.super.bind skips this override, which would otherwise
                // queue the same task again without end.
                ProfileFriendView_.super.bind(profileFriendVM, isEvaluationFragment, hideStars, hideAnswers);
            }
        }, 0L);
    }

}
