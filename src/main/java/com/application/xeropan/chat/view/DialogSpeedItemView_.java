/*
 * Turns DialogSpeedItemView into a working view by inflating its row layout, binding its child
 * views and supplying the application instance. Each constructor runs init_, which registers this
 * instance as a listener on its own notifier and sets app. onFinishInflate inflates
 * view_chat_bot_speed_item once and then has the notifier call onViewChanged, which looks up name,
 * check and audioSample and routes audioSample clicks to sampleClicked. A view created in code has
 * null child fields until onFinishInflate runs, and the build factories call it for that reason.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogSpeedItemView_ extends DialogSpeedItemView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice. The framework calls onFinishInflate after inflating from
     * XML, and build calls it for views made in code, so it can be reached more than once; a
     * second inflate would add a duplicate child tree.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds the listeners registered in init_ for this instance only; it is the notifier that
     * onFinishInflate fires after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DialogSpeedItemView_(Context context) {
        super(context);
        init_();
    }

    public DialogSpeedItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DialogSpeedItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For views made in code: the framework does not call onFinishInflate here, so the factory
     * calls it; without that call, name, check and audioSample would stay null.
     */
    public static DialogSpeedItemView build(Context context) {
        DialogSpeedItemView_ instance = new DialogSpeedItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DialogSpeedItemView build(Context context, AttributeSet attrs) {
        DialogSpeedItemView_ instance = new DialogSpeedItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DialogSpeedItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DialogSpeedItemView_ instance = new DialogSpeedItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The replace-then-restore pair makes registerOnViewChangedListener add this view to
     * onViewChangedNotifier_ rather than to whatever notifier was current before. It then puts the
     * previous one back for the caller.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_bot_speed_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();

    }

    /**
     * A lookup returns null if the layout has no view with that id, which is why the click
     * listener is attached only when audioSample exists.
     */
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        check = ((ImageView) hasViews.internalFindViewById(R.id.check));
        audioSample = ((ImageView) hasViews.internalFindViewById(R.id.audioSample));
        {
            if (audioSample != null) {
                audioSample.setOnClickListener(new OnClickListener () {

                    @Override
                    public void onClick(View view) {
                        DialogSpeedItemView_.this.sampleClicked();
                    }

                }
                );
            }
        }
    }

}
