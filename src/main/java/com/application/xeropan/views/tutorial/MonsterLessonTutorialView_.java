/*
 * Subclass that inflates view_tutorial_monster, binds the layout's children to the parent's
 * fields, and runs hideImages, showImages and removeTutorialView on the main thread. Each
 * constructor registers the instance for view-change notices. The build factories then call
 * onFinishInflate, which inflates the layout once and triggers onViewChanged to fill the fields,
 * so a view returned by build is ready to use.
 */
package com.application.xeropan.views.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonsterLessonTutorialView_
    extends MonsterLessonTutorialView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound only once, even when that method
     * is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MonsterLessonTutorialView_(Context context) {
        super(context);
        init_();
    }

    public MonsterLessonTutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MonsterLessonTutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public MonsterLessonTutorialView_(Builder builder, boolean isUnlocked) {
        super(builder, isUnlocked);
        init_();
    }

    /**
     * Each factory constructs the view and then calls onFinishInflate, so the children exist and
     * the fields are bound before the caller touches them.
     */
    public static MonsterLessonTutorialView build(Context context) {
        MonsterLessonTutorialView_ instance = new MonsterLessonTutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MonsterLessonTutorialView build(Context context, AttributeSet attrs) {
        MonsterLessonTutorialView_ instance = new MonsterLessonTutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MonsterLessonTutorialView build(Context context, AttributeSet attrs, int defStyle) {
        MonsterLessonTutorialView_ instance = new MonsterLessonTutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static MonsterLessonTutorialView build(BaseTutorialView.Builder builder, boolean isUnlocked) {
        MonsterLessonTutorialView_ instance = new MonsterLessonTutorialView_(builder, isUnlocked);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current just long enough for registerOnViewChangedListener to
     * attach this object to it, then restores whichever notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // Posts the parent's body to the main thread's queue with no delay, so it runs later on
        // that thread even when called from it, and this method returns at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MonsterLessonTutorialView_.super.hideImages();
            }

        }, 0L);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root adds the layout's children to this view group; the
            // notify call then runs onViewChanged to bind them.
            inflate(getContext(), R.layout.view_tutorial_monster, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id through internalFindViewById. An id absent from the layout
        // leaves its field null, and a view of another type makes the cast throw.
        this.drawerView = ((DrawerView) hasViews.internalFindViewById(R.id.drawerView));
        this.tutorialContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer));
        this.doctor = ((ImageView) hasViews.internalFindViewById(R.id.doctor));
        this.textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        this.arrowContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.arrowContainer));
        this.arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        this.text = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.text));
    }

    @Override
    @SuppressLint("NewApi")
    public void removeTutorialView(final Activity activity) {
        // Runs the parent's removal on the main thread, posted the same way as hideImages, with
        // the activity captured for the deferred call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MonsterLessonTutorialView_.super.removeTutorialView(activity);
            }

        }, 0L);
    }

    @Override
    public void showImages() {
        // Because this call is queued, any caller gets control back before the entrance animation
        // is built.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MonsterLessonTutorialView_.super.showImages();
            }

        }, 0L);
    }

}
