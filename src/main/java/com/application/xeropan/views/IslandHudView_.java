/*
 * Concrete IslandHudView that builds the HUD at runtime. On construction it injects the
 * application and the NotificationHelper. It inflates view_island_hud into itself once, looks up
 * every child into the parent's fields, attaches the click handlers and then calls init. The build
 * factories create an instance and trigger inflation straight away. This lets code-created HUDs
 * work the same way as HUDs inflated from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.utils.NotificationHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IslandHudView_
        extends IslandHudView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is added only once, even when build has already called
     * it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IslandHudView_(Context context) {
        super(context);
        init_();
    }

    public IslandHudView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IslandHudView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public IslandHudView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    private void init_() {
        // Swaps in this view's own notifier while registering, so this view is notified about its
        // own inflation only; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injects the application and NotificationHelper before inflation, since init and later
        // binds read them.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static IslandHudView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        IslandHudView_ instance = new IslandHudView_(context, attrs, defStyle, defStyleRes);
        // Inflation is normally driven by the XML inflater; code-built instances call it here so
        // their fields are bound before the caller uses them.
        instance.onFinishInflate();
        return instance;
    }

    public static IslandHudView build(Context context, AttributeSet attrs, int defStyle) {
        IslandHudView_ instance = new IslandHudView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static IslandHudView build(Context context, AttributeSet attrs) {
        IslandHudView_ instance = new IslandHudView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IslandHudView build(Context context) {
        IslandHudView_ instance = new IslandHudView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_island_hud, this);
            // Notifying here runs onViewChanged, which binds the fields and calls init.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when the layout lacks that id; the click wiring below checks
        // for null before attaching listeners.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        background = ((View) hasViews.internalFindViewById(R.id.background));
        starsText = ((TextView) hasViews.internalFindViewById(R.id.starsText));
        streakText = ((TextView) hasViews.internalFindViewById(R.id.streakText));
        levelChooser = ((CardView) hasViews.internalFindViewById(R.id.levelChooser));
        notchContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.notchContainer));
        timeUntilLessonsUnblocked = ((TextView) hasViews.internalFindViewById(R.id.timeUntilLessonsUnblocked));
        timeUntilRestartContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.timeUntilRestartContainer));
        timeUntilRestartCard = ((CardView) hasViews.internalFindViewById(R.id.timeUntilRestartCard));
        starsIcon = ((ImageView) hasViews.internalFindViewById(R.id.starsIcon));
        flameIcon = ((ImageView) hasViews.internalFindViewById(R.id.flameIcon));
        statContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.statContainer));
        hudLanguageIcon = ((ImageView) hasViews.internalFindViewById(R.id.hudLanguageIcon));
        // These two background views are only tap targets, so they stay local instead of becoming
        // fields.
        View v_flameBg = (View) hasViews.internalFindViewById(R.id.flameBg);
        View v_starsBg = (View) hasViews.internalFindViewById(R.id.starsBg);
        if (levelChooser!= null) {
            levelChooser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View mysterious_view) {

                    IslandHudView_.this.onLevelChooserClick();

                }

            });
        }
        // The flame background and the flame icon both lead to onFlameClick, making the whole
        // flame area tappable.
        if (v_flameBg!= null) {
            v_flameBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View mysterious_view) {

                    IslandHudView_.this.onFlameClick();

                }

            });
        }
        if (flameIcon!= null) {
            flameIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View mysterious_view) {

                    IslandHudView_.this.onFlameClick();

                }

            });
        }
        // Likewise, the stars background and the stars icon both lead to onStarsClick.
        if (v_starsBg!= null) {
            v_starsBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View mysterious_view) {

                    IslandHudView_.this.onStarsClick();

                }

            });
        }
        if (starsIcon!= null) {
            starsIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View mysterious_view) {

                    IslandHudView_.this.onStarsClick();

                }

            });
        }
        if (hudLanguageIcon!= null) {
            hudLanguageIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View mysterious_view) {

                    IslandHudView_.this.onHudLanguageChooserClick();

                }

            });
        }
        // init comes last because it uses root and timeUntilRestartCard, which are only set above.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own hierarchy for the id.
        return findViewById(id);
    }

}
