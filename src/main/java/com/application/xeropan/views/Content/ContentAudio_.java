/*
 * Subclass that wires up ContentAudio's annotations. Each constructor registers the view for
 * view-change notification and obtains the audio manager. onFinishInflate inflates content_audio
 * once and triggers onViewChanged, which looks up the four views, attaches the play click handler
 * and calls init. The three button-state setters are overridden to run the parent's code on the UI
 * thread through UiThreadExecutor. The static build methods call onFinishInflate, so they return a
 * view whose children exist; bind needs those children.
 */
package com.application.xeropan.views.Content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.application.xeropan.R;
import com.application.xeropan.core.XAudioManager_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentAudio_ extends ContentAudio implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating twice when build and the framework both call onFinishInflate.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;


    public ContentAudio_(Context paramContext) {
        super(paramContext);
        this.alreadyInflated_ = false;
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ContentAudio_(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.alreadyInflated_ = false;
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ContentAudio_(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.alreadyInflated_ = false;
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    /**
     * Constructs the view and calls onFinishInflate before returning it, so the views are looked
     * up and init has run.
     */
    public static ContentAudio build(Context paramContext) {
        ContentAudio_ localContentAudio_ = new ContentAudio_(paramContext);
        localContentAudio_.onFinishInflate();
        return localContentAudio_;
    }

    public static ContentAudio build(Context paramContext, AttributeSet paramAttributeSet) {
        ContentAudio_ localContentAudio_ = new ContentAudio_(paramContext, paramAttributeSet);
        localContentAudio_.onFinishInflate();
        return localContentAudio_;
    }

    public static ContentAudio build(Context paramContext, AttributeSet paramAttributeSet,
                                     int paramInt) {
        ContentAudio_ localContentAudio_ = new ContentAudio_(paramContext, paramAttributeSet, paramInt);
        localContentAudio_.onFinishInflate();
        return localContentAudio_;
    }

    private void init_() {
        // Makes this view's own notifier current only while registering, then restores the
        // previous one so other views under construction keep theirs.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the @Bean field from XAudioManager_.getInstance_ using this view's context.
        this.audioManager = XAudioManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    }

    public <T extends View> T internalFindViewById(int paramInt) {
        return (T) findViewById(paramInt);
    }

    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.content_audio, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    /**
     * Runs after inflation. A lookup returns null if the layout lacks that id, and the click
     * handler is attached only when the play button was found. init then needs progressBar to be
     * non-null.
     */
    public void onViewChanged(HasViews paramHasViews) {
        this.root = (LinearLayout) paramHasViews.internalFindViewById(R.id.root);
        this.playButton = (ImageView) paramHasViews.internalFindViewById(R.id.playButton);
        this.progressBar = (SeekBar) paramHasViews.internalFindViewById(R.id.progressBar);
        this.progressView = (CircularProgressView) paramHasViews.internalFindViewById(R.id.progressView);
        if (this.playButton != null) {
            this.playButton.setOnClickListener(new OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    ContentAudio_.this.play();
                }
            });
        }
        init();
    }

    public void setLoadingButton() {
        // Runs the parent method on the UI thread with zero delay, so audio-manager callbacks from
        // other threads can update the views.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ContentAudio_.super.setLoadingButton();
            }
        }, 0L);
    }

    public void setPauseButton() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ContentAudio_.super.setPauseButton();
            }
        }, 0L);
    }

    public void setPlayButton() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ContentAudio_.super.setPlayButton();
            }
        }, 0L);
    }
}
