/*
 * Subclass that wires up ContentVideoAudioSwitcher's annotation: each constructor registers the
 * view for view-change notification. onFinishInflate inflates view_content_video_audio_switcher
 * into this view once and triggers onViewChanged, which finds the switch. The static build methods
 * call onFinishInflate before returning, so the switch is set before bind or getSwitchButton is
 * used.
 */
package com.application.xeropan.views.Content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.kyleduo.switchbutton.SwitchButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentVideoAudioSwitcher_ extends ContentVideoAudioSwitcher implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate, so a later call by the framework or by build does not
     * inflate the layout a second time.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public ContentVideoAudioSwitcher_(Context paramContext) {
        super(paramContext);
        this.alreadyInflated_ = false;
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ContentVideoAudioSwitcher_(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.alreadyInflated_ = false;
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ContentVideoAudioSwitcher_(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.alreadyInflated_ = false;
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    /**
     * Builds the view and inflates it right away, because a plain constructor leaves switchButton
     * null.
     */
    public static ContentVideoAudioSwitcher build(Context paramContext) {
        ContentVideoAudioSwitcher_ localContentVideoAudioSwitcher_ = new ContentVideoAudioSwitcher_(paramContext);
        localContentVideoAudioSwitcher_.onFinishInflate();
        return localContentVideoAudioSwitcher_;
    }

    public static ContentVideoAudioSwitcher build(Context paramContext, AttributeSet paramAttributeSet) {
        ContentVideoAudioSwitcher_ localContentVideoAudioSwitcher_ = new ContentVideoAudioSwitcher_(paramContext, paramAttributeSet);
        localContentVideoAudioSwitcher_.onFinishInflate();
        return localContentVideoAudioSwitcher_;
    }

    public static ContentVideoAudioSwitcher build(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        ContentVideoAudioSwitcher_ localContentVideoAudioSwitcher_ = new ContentVideoAudioSwitcher_(paramContext, paramAttributeSet, paramInt);
        localContentVideoAudioSwitcher_.onFinishInflate();
        return localContentVideoAudioSwitcher_;
    }

    /**
     * Swaps in this view's notifier only while registering, then puts back the previous one so
     * other views under construction keep theirs.
     */
    private void init_() {
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    }

    public <T extends View> T internalFindViewById(int paramInt)
    {
        return (T)findViewById(paramInt);
    }

    /**
     * Inflates and notifies only on the first call; super.onFinishInflate runs every time.
     */
    public void onFinishInflate()
    {
        if (!this.alreadyInflated_)
        {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_content_video_audio_switcher, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Sets switchButton from the inflated layout; it stays null if the layout has no switchButton
     * id.
     */
    public void onViewChanged(HasViews paramHasViews)
    {
        this.switchButton = ((SwitchButton)paramHasViews.internalFindViewById(R.id.switchButton));
    }
}
