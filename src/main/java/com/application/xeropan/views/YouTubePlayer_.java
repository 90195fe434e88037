/*
 * Generated subclass that makes the annotated YouTubePlayer usable: it inflates the youtube_player
 * layout into itself, looks up the @ViewById children and runs cueVideoOnUiThread on the UI
 * thread. Construction registers the instance with its own notifier. onFinishInflate, called by
 * the framework or by a build method, inflates once and fires that notifier, whose call back to
 * onViewChanged fills the view fields. Instances should be created through this class, since only
 * it assigns those fields.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YouTubePlayer_ extends YouTubePlayer
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that any later call skips inflating, which would
     * otherwise add the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public YouTubePlayer_(Context context) {
        super(context);
        init_();
    }

    public YouTubePlayer_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public YouTubePlayer_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Builds outside of XML inflation, so onFinishInflate is called here by hand to inflate the
     * layout and fill the view fields before the instance is returned.
     */
    public static YouTubePlayer build(Context context) {
        YouTubePlayer_ instance = new YouTubePlayer_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static YouTubePlayer build(Context context, AttributeSet attrs) {
        YouTubePlayer_ instance = new YouTubePlayer_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static YouTubePlayer build(Context context, AttributeSet attrs, int defStyle) {
        YouTubePlayer_ instance = new YouTubePlayer_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static register call adds to whichever notifier is current, so this instance's own
        // notifier is swapped in just for that call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.youtube_player, this);
            // Runs onViewChanged for this view, which fills the @ViewById fields; it must follow
            // inflate so the ids can be found.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id not in the layout, and the assigned field then stays
        // null.
        youtubeContainer = hasViews.internalFindViewById(R.id.youtubeContainer);
        slowPlayButton = hasViews.internalFindViewById(R.id.slowPlayButton);
        playButton = hasViews.internalFindViewById(R.id.playButton);
        youtubePlayerSpeedChooser = hasViews.internalFindViewById(R.id.youtubePlayerSpeedChooser);
        youtubePlayer = hasViews.internalFindViewById(R.id.youtubePlayer);
    }

    @Override
    void cueVideoOnUiThread(final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayerView, final String youtubeVideoId, final int startTime) {
        // Hands the base implementation to UiThreadExecutor with zero delay so it runs on the UI
        // thread; the base then adds its own 500 ms delay before cueing.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                YouTubePlayer_.super.cueVideoOnUiThread(youTubePlayerView, youtubeVideoId, startTime);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
