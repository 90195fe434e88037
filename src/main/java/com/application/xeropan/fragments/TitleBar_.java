/*
 * Subclass of TitleBar that creates the title-bar view, binds its widgets and click handlers, and
 * keeps three state values when the fragment is recreated. onCreate sets the app reference and
 * restores searchTerm, coinHidden and searchViewIsActive before the parent's onCreate runs. After
 * the view exists, onViewChanged binds the widget fields and sends clicks to back, showShop,
 * handleSettingsClick, searchClick, shareClick or closeClicked. backButton and setup are posted to
 * the main thread, and onDestroyView clears every bound view field.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Has the same bean map, view lookup and view-change hooks as the other fragment subclasses in
 * this package.
 */
public final class TitleBar_ extends TitleBar
        implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TitleBar_() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The parent's view is preferred. Only a null result inflates layout_titlebar, without
        // attaching it, because the framework adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_titlebar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the binding in onViewChanged for this fragment, which registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the earlier notifier so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        // Restores state before super.onCreate, so the parent already sees the saved search and
        // coin flags when its onCreate runs.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clears all view fields bound in onViewChanged so the old view tree can be released. The
        // diamond and coin views are not fields, so they need no clearing.
        super.onDestroyView();
        contentView_ = null;
        versionNumber = null;
        title = null;
        rightIconLayout = null;
        more = null;
        back = null;
        closeIcon = null;
        searchIcon = null;
        shareIcon = null;
        searchText = null;
        root = null;
        backLayer = null;
        toShopButton = null;
        friendButton = null;
        shadow = null;
        shareButton = null;
        infoIconContainer = null;
        settings = null;
        audioToggle = null;
        background = null;
        remainingTimeUntilBlockInTest = null;
        remainingTimeUntilBlockContainer = null;
        remainingTimeUntilBlock = null;
        timerProgressBar = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these can be null when the layout lacks the id, and the casts assume the layout's
        // widget types.
        versionNumber = (TextView) hasViews.internalFindViewById(R.id.versionNumber);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        rightIconLayout = (LinearLayout) hasViews.internalFindViewById(R.id.rightIconLayout);
        more = (LinearLayout) hasViews.internalFindViewById(R.id.more);
        back = (ImageView) hasViews.internalFindViewById(R.id.back);
        closeIcon = (ImageView) hasViews.internalFindViewById(R.id.closeIcon);
        searchIcon = (ImageView) hasViews.internalFindViewById(R.id.searchIcon);
        shareIcon = (ImageView) hasViews.internalFindViewById(R.id.shareIcon);
        searchText = (EditText) hasViews.internalFindViewById(R.id.searchText);
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        backLayer = (LinearLayout) hasViews.internalFindViewById(R.id.backLayer);
        toShopButton = (LinearLayout) hasViews.internalFindViewById(R.id.toShopButton);
        friendButton = (Button) hasViews.internalFindViewById(R.id.friendButton);
        shadow = (FrameLayout) hasViews.internalFindViewById(R.id.shadow);
        shareButton = (TextView) hasViews.internalFindViewById(R.id.shareButton);
        infoIconContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.infoIconContainer);
        settings = (ImageView) hasViews.internalFindViewById(R.id.settings);
        audioToggle = (ImageView) hasViews.internalFindViewById(R.id.audioToggle);
        background = (RelativeLayout) hasViews.internalFindViewById(R.id.background);
        remainingTimeUntilBlockInTest = (TextView) hasViews.internalFindViewById(R.id.remainingTimeUntilBlockInTest);
        remainingTimeUntilBlockContainer = (CardView) hasViews.internalFindViewById(R.id.remainingTimeUntilBlockContainer);
        remainingTimeUntilBlock = (TextView) hasViews.internalFindViewById(R.id.remainingTimeUntilBlock);
        timerProgressBar = (CircularProgressView) hasViews.internalFindViewById(R.id.timerProgressBar);
        // These two views are kept only long enough to attach click listeners. They are not stored
        // as fields.
        View view_diamond = hasViews.internalFindViewById(R.id.diamond);
        View view_coinTextView = hasViews.internalFindViewById(R.id.coinTextView);
        // Each listener is attached only if its view exists, so a layout without one of these ids
        // just leaves that action unbound.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.back();
                }
            });
        }
        // The back arrow and the larger backLayer both lead to back().
        if (backLayer != null) {
            backLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.back();
                }
            });
        }
        // Three separate views open the shop: toShopButton, the diamond and the coin text.
        if (toShopButton != null) {
            toShopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.showShop();
                }
            });
        }
        if (view_diamond != null) {
            view_diamond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.showShop();
                }
            });
        }
        if (view_coinTextView != null) {
            view_coinTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.showShop();
                }
            });
        }
        // The settings, search, share and close icons each map to their own handler, under the
        // same null guard.
        if (settings != null) {
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.handleSettingsClick();
                }
            });
        }
        if (searchIcon != null) {
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.searchClick();
                }
            });
        }
        if (shareIcon != null) {
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.shareClick();
                }
            });
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TitleBar_.this.closeClicked();
                }
            });
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, instead of throwing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void backButton() {
        // The parent's body runs on the main thread without the caller waiting, so backButton can
        // be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TitleBar_.super.backButton();
            }
        }, 0);
    }

    @Override
    public void setup() {
        // setup is also posted to the main thread. Work that runs after a call to setup on the
        // same thread may run before setup's body.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TitleBar_.super.setup();
            }
        }, 0);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TitleBar> {

        @Override
        public TitleBar build() {
            // Always creates the subclass, so the injection and binding above take place.
            TitleBar_ fragment_ = new TitleBar_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no saved bundle and keeps the fields' defaults.
        if (savedInstanceState == null) {
            return;
        }
        // A missing key gives null for searchTerm and false for the two flags.
        searchTerm = savedInstanceState.getString("searchTerm");
        coinHidden = savedInstanceState.getBoolean("coinHidden");
        searchViewIsActive = savedInstanceState.getBoolean("searchViewIsActive");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in restoreSavedInstanceState_. A renamed key would
        // silently reset that value to its default after recreation.
        outState.putString("searchTerm", searchTerm);
        outState.putBoolean("coinHidden", coinHidden);
        outState.putBoolean("searchViewIsActive", searchViewIsActive);
    }

    /**
     * Bean store for this instance. getBean gives null for a class that was never put, and putBean
     * overwrites an earlier bean of that class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }
}
