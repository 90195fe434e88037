/*
 * Subclass of GiftCoinView that inflates view_gift_coin, fills in the child views, services and
 * click handlers, and moves three methods onto the right threads. The constructors assign the
 * application and WebServerService instances. onFinishInflate inflates once and triggers
 * onViewChanged, which binds the views, attaches the root and ctaButton clicks to collect and
 * ctaClick, and finally calls init. collectCoins runs the parent's body on BackgroundExecutor,
 * while notifyUi and showEndScene post the parent's bodies to the UI thread through
 * UiThreadExecutor.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftCoinView_ extends GiftCoinView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public GiftCoinView_(Context context) {
        super(context);
        init_();
    }

    public GiftCoinView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GiftCoinView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static GiftCoinView build(Context context) {
        GiftCoinView_ view = new GiftCoinView_(context);
        view.onFinishInflate();
        return view;
    }

    public static GiftCoinView build(Context context, AttributeSet attrs) {
        GiftCoinView_ view = new GiftCoinView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static GiftCoinView build(Context context, AttributeSet attrs, int defStyle) {
        GiftCoinView_ view = new GiftCoinView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned in the constructor, so app and webServerService are set before onFinishInflate
        // and before any click can reach collect or ctaClick.
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gift = (ImageView) hasViews.internalFindViewById(R.id.gift);
        background = (ImageView) hasViews.internalFindViewById(R.id.background);
        contentContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.contentContainer);
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        coinContainer = (LinearLayout) hasViews.internalFindViewById(R.id.coinContainer);
        ctaButton = (LinearLayout) hasViews.internalFindViewById(R.id.ctaButton);
        topText = (TextView) hasViews.internalFindViewById(R.id.topText);
        coinValue = (TextView) hasViews.internalFindViewById(R.id.coinValue);
        // A listener is attached only if the layout contains the view; a missing id leaves the
        // field null and the click unhandled.
        if (root != null) {
            root.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    GiftCoinView_.this.collect();
                }
            });
        }
        if (ctaButton != null) {
            ctaButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    GiftCoinView_.this.ctaClick();
                }
            });
        }
        // Runs the @AfterViews hook last, once every field above has been assigned.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding happen once; later calls only reach super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_gift_coin, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    void collectCoins() {
        // Moves the network call off the UI thread; the parent's body only starts the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    GiftCoinView_.super.collectCoins();
                } catch (Throwable e) {
                    // Throwables go to the default uncaught exception handler rather than being
                    // lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void notifyUi(final ProfileDTO profileDTO) {
        // Posts the parent's body with zero delay, so app.setUser runs on the UI thread whichever
        // thread the callback came from.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GiftCoinView_.super.notifyUi(profileDTO);
            }
        }, 0);
    }

    @Override
    void showEndScene() {
        // Same UI-thread posting for showEndScene, which starts view animations.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GiftCoinView_.super.showEndScene();
            }
        }, 0);
    }
}
