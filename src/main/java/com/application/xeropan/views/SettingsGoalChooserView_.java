package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Class SettingsGoalChooserView_.
 */
public final class SettingsGoalChooserView_ extends SettingsGoalChooserView implements HasViews, OnViewChangedListener {

    /**
     * The already inflated_.
     */
    private boolean alreadyInflated_ = false;

    /**
     * The on view changed notifier_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Instantiates a new settings goal chooser view_.
     *
     * @param context the context
     */
    public SettingsGoalChooserView_(final Context context) {
        super(context);
        init_();
    }

    /**
     * Instantiates a new settings goal chooser view_.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SettingsGoalChooserView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Instantiates a new settings goal chooser view_.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public SettingsGoalChooserView_(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context the context
     * @return the settings goal chooser view
     */
    public static SettingsGoalChooserView build(final Context context) {
        final SettingsGoalChooserView_ instance = new SettingsGoalChooserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context the context
     * @param attrs   the attrs
     * @return the settings goal chooser view
     */
    public static SettingsGoalChooserView build(final Context context, final AttributeSet attrs) {
        final SettingsGoalChooserView_ instance = new SettingsGoalChooserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @return the settings goal chooser view
     */
    public static SettingsGoalChooserView build(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final SettingsGoalChooserView_ instance = new SettingsGoalChooserView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Injects the beans and registers this view for view binding.
     */
    private void init_() {
        // The previous notifier is restored afterwards so child views created during inflation
        // register with their own notifiers, not this one.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        // Injected in the constructor so init, which runs inside onFinishInflate, can already use
        // resourceManager and app.
        resourceManager = ResourceManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.androidannotations.api.view.HasViews#internalFindViewById(int)
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated only once even when both build and the framework call
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_setting_goal_chooser, this);
            // Notifying here binds the fields and then runs init, so the child goal rows are
            // already inflated and bound before init binds them to goals.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * On view changed.
     *
     * @param hasViews the has views
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Each row is looked up by id; if one is missing its field stays null and init throws when
        // it calls bind on it.
        goalCareer = hasViews.internalFindViewById(R.id.goalCareer);
        goalExam = hasViews.internalFindViewById(R.id.goalExam);
        goalTravel = hasViews.internalFindViewById(R.id.goalTravel);
        dotImageView = hasViews.internalFindViewById(R.id.dotImageView);
        clickTrap = hasViews.internalFindViewById(R.id.clickTrap);
        goalChooserTitle = hasViews.internalFindViewById(R.id.goalChooserTitle);
        // init is called directly after binding, standing in for the @AfterViews hook.
        init();
    }

}
