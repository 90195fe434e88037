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
import com.application.xeropan.net.WebServerService_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Class SettingsGoalChooserItemView_.
 */
public final class SettingsGoalChooserItemView_ extends SettingsGoalChooserItemView implements HasViews, OnViewChangedListener {

    /**
     * The already inflated_.
     */
    private boolean alreadyInflated_ = false;

    /**
     * The on view changed notifier_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Instantiates a new settings goal chooser item view_.
     *
     * @param context the context
     */
    public SettingsGoalChooserItemView_(final Context context) {
        // init_ runs after the superclass constructor, so the injected beans are not yet set while
        // the base constructor runs.
        super(context);
        init_();
    }

    /**
     * Instantiates a new settings goal chooser item view_.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SettingsGoalChooserItemView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Instantiates a new settings goal chooser item view_.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public SettingsGoalChooserItemView_(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context the context
     * @return the settings goal chooser item view
     */
    public static SettingsGoalChooserItemView build(final Context context) {
        // Calling onFinishInflate by hand inflates the layout for views created in code rather
        // than from XML.
        final SettingsGoalChooserItemView_ instance = new SettingsGoalChooserItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context the context
     * @param attrs   the attrs
     * @return the settings goal chooser item view
     */
    public static SettingsGoalChooserItemView build(final Context context, final AttributeSet attrs) {
        final SettingsGoalChooserItemView_ instance = new SettingsGoalChooserItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @return the settings goal chooser item view
     */
    public static SettingsGoalChooserItemView build(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final SettingsGoalChooserItemView_ instance = new SettingsGoalChooserItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Injects the beans and registers this view for view binding.
     */
    private void init_() {
        // Swaps in this view's own notifier while registering, then restores the previous one, so
        // nested generated views created during construction do not register with this one.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans are injected here in the constructor, before inflation, so they are ready when
        // bind or init use them.
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(getContext());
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
        // Inflates at most once; the flag matters because build calls onFinishInflate directly and
        // the framework may call it again for XML-created views.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view itself, and the listeners are notified only
            // afterwards so the lookups below find the children.
            inflate(getContext(), R.layout.view_setting_goal_chooser_item_view, this);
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
        // Any id absent from the layout leaves its field null; setSelected and setTickVisibility
        // check tick and loadingView for that reason.
        tick = hasViews.internalFindViewById(R.id.tick);
        goalName = hasViews.internalFindViewById(R.id.goalName);
        icon = hasViews.internalFindViewById(R.id.icon);
        loadingView = hasViews.internalFindViewById(R.id.loadingView);

        final View view_root = hasViews.internalFindViewById(R.id.root);

        // The click handler is only attached when a view with id root exists; otherwise itemClick
        // is never reached by a tap.
        if (view_root != null) {
            view_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SettingsGoalChooserItemView_.this.itemClick();
                }
            });
        }

    }

    /**
     * Replaces the superclass method so every call, including the retry from the error dialog,
     * runs the network request on the background executor.
     */
    @Override
    public void updateUserGoal() {
        final BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SettingsGoalChooserItemView_.super.updateUserGoal();
                } catch (Throwable e) {
                    // Exceptions from the background task go to the default uncaught handler
                    // instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };

        BackgroundExecutor.execute(task_);

    }

}
