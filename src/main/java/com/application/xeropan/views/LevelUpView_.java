/*
 * Concrete LevelUpView subclass that injects the application and SessionManager in each
 * constructor. Its onFinishInflate inflates view_level_up into itself once, looks up each
 * annotated view by id, attaches the skip-share click listener and then calls LevelUpView.init.
 * The static build methods construct an instance and call onFinishInflate themselves, so views
 * created from code end up in the same state as views inflated from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.SessionManager_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelUpView_
        extends LevelUpView
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects this view's listener during init_ and fires it once the
     * layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stops a second onFinishInflate call from inflating the layout again or rerunning init.
     */
    private boolean alreadyInflated_ = false;

    public LevelUpView_(Context context) {
        super(context);
        init_();
    }

    public LevelUpView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LevelUpView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public LevelUpView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Creates the view from code and inflates and binds it immediately.
     */
    public static LevelUpView build(Context context) {
        LevelUpView_ instance = new LevelUpView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelUpView build(Context context, AttributeSet attrs) {
        LevelUpView_ instance = new LevelUpView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelUpView build(Context context, AttributeSet attrs, int defStyle) {
        LevelUpView_ instance = new LevelUpView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static LevelUpView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        LevelUpView_ instance = new LevelUpView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This instance's notifier is installed as the current one while this view registers. The
        // previous notifier is restored afterwards so other views' registrations stay separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        sessionManager = SessionManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails with ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout with this view as parent, so its views become children here.
            FrameLayout.inflate(getContext(), R.layout.view_level_up, this);
            // Triggers onViewChanged, which fills the view fields and then runs init.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Any id not found leaves its field null, which the null checks in LevelUpView tolerate in
     * several places. init runs last because it uses textSwitcher, nextWithoutShare and
     * headerText.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textSwitcher = (TextSwitcher) hasViews.internalFindViewById(R.id.textSwitcher);
        illustrationContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.illustrationContainer);
        profileContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.profileContainer);
        profileImage = (UxProfileImage) hasViews.internalFindViewById(R.id.profileImage);
        this.nextWithoutShare = (TextView) hasViews.internalFindViewById(R.id.nextWithoutShare);
        academicCap = (ImageView) hasViews.internalFindViewById(R.id.academicCap);
        illustrationFooter = (TextView) hasViews.internalFindViewById(R.id.illustrationFooter);
        headerText = (TextView) hasViews.internalFindViewById(R.id.headerText);
        nextWithoutShareProgressBar = (CircularProgressView) hasViews.internalFindViewById(R.id.nextWithoutShareProgressBar);
        {
            View view = this.nextWithoutShare;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LevelUpView_.this.onNextWithoutShareClick();
                    }
                });
            }
        }
        init();
    }
}
