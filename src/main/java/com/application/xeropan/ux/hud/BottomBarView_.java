/*
 * Wires the bottom bar's child views into BottomBarView and moves its UI-facing calls onto the
 * main thread. Construction injects the application and the sales flow manager. The first
 * onFinishInflate inflates ux_view_bottom_bar into this view and fires the notifier, so
 * onViewChanged fills the parent's view fields, attaches the four button click listeners and
 * finally calls setup(). Each overridden action method does not run its body in the caller's call.
 * Instead it hands the parent's implementation to UiThreadExecutor with a zero delay, so callers
 * on any thread reach the parent code on the main thread.
 */
package com.application.xeropan.ux.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.game.models.HudVM;
import com.application.xeropan.game.presentation.GameController;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.RunTask;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomBarView_ extends BottomBarView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that any later call, from the framework or from build,
     * skips inflating again and the layout's children are added only once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier: init_ registers this view on it, and it is fired once, right after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomBarView_(Context context) {
        super(context);
        init_();
    }

    public BottomBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomBarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-created instances get no inflater callback, so each build overload calls
     * onFinishInflate itself; without that the fields stay null and setup() never runs.
     */
    public static BottomBarView build(Context context) {
        BottomBarView_ instance = new BottomBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomBarView build(Context context, AttributeSet attrs) {
        BottomBarView_ instance = new BottomBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomBarView build(Context context, AttributeSet attrs, int defStyle) {
        BottomBarView_ instance = new BottomBarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier the current one so registerOnViewChangedListener attaches
     * this view to it, then restores the previous notifier so one installed by an enclosing
     * component is current again. app and salesFlowManager are injected here, before any
     * inflation, so setup() can use both.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * runTask with an empty id and a 0 delay posts the parent's bind to the main thread's queue,
     * so this call returns before bind has run. The arguments are final only so the Runnable can
     * capture them. Posts with equal delay run in posting order, so bind followed by enable
     * reaches the parent in that order.
     */
    @Override
    public void bind(final HudVM hudState, final GameController controller) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.bind(hudState, controller);
            }
        }
                , 0L);
    }

    /**
     * Same main-thread hand-off as bind; the callback is only passed on to the parent, not invoked
     * here.
     */
    @Override
    public void delegateCallback(final RunTask.TimerCallback callback) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.delegateCallback(callback);
            }
        }
                , 0L);
    }

    /**
     * enable and hideLoadingOnMenuItem use the same zero-delay hand-off and return nothing, so a
     * caller cannot tell when the parent body has run.
     */
    @Override
    public void enable() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.enable();
            }
        }
                , 0L);
    }

    @Override
    public void hideLoadingOnMenuItem(final BottomBarView.MenuItem menuItem) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.hideLoadingOnMenuItem(menuItem);
            }
        }
                , 0L);
    }

    /**
     * Unchecked cast whose type is inferred from the caller, so asking for the wrong class fails
     * with ClassCastException at the caller's cast; an id absent from the layout gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Reached from code and from the learning button's listener, so a tap runs the parent's
     * learningClick one main-thread message later, not inside the touch event.
     */
    @Override
    public void learningClick() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.learningClick();
            }
        }
                , 0L);
    }

    /**
     * levelChooserClick gets no button listener in onViewChanged; it is reached only by direct
     * callers and is likewise posted.
     */
    @Override
    public void levelChooserClick() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.levelChooserClick();
            }
        }
                , 0L);
    }

    @Override
    public void libraryClick() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.libraryClick();
            }
        }
                , 0L);
    }

    /**
     * notifyViewChanged runs before super.onFinishInflate, so the parent's own hook already sees
     * the bound fields.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.ux_view_bottom_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Each field stays null if the layout lacks its id; the four buttons are kept only as locals
     * because only their clicks are needed.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        libraryIcon = ((ImageView) hasViews.internalFindViewById(R.id.libraryIcon));
        profileIcon = ((ImageView) hasViews.internalFindViewById(R.id.profileIcon));
        libraryText = ((TextView) hasViews.internalFindViewById(R.id.libraryText));
        shopIcon = ((ImageView) hasViews.internalFindViewById(R.id.shopIcon));
        shopText = ((TextView) hasViews.internalFindViewById(R.id.shopText));
        profileText = ((TextView) hasViews.internalFindViewById(R.id.profileText));
        discountIndicator = ((ImageView) hasViews.internalFindViewById(R.id.discountIndicator));
        bottomContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.bottomContainer));
        baseHudRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.baseHudRoot));
        profileBadge = ((ImageView) hasViews.internalFindViewById(R.id.profileBadge));
        View view_profileButton = hasViews.internalFindViewById(R.id.profileButton);
        View view_libraryButton = hasViews.internalFindViewById(R.id.libraryButton);
        View view_shopButton = hasViews.internalFindViewById(R.id.shopButton);
        View view_learningButton = hasViews.internalFindViewById(R.id.learningButton);
        // A listener is attached only to a button that exists, and it calls this class's override,
        // so the click also goes through the main-thread hand-off.
        if (view_profileButton!= null) {
            view_profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View view) {
                    BottomBarView_.this.profileClick();
                }
            });
        }
        if (view_libraryButton!= null) {
            view_libraryButton.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View view) {
                    BottomBarView_.this.libraryClick();
                }
            });
        }
        if (view_shopButton!= null) {
            view_shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View view) {
                    BottomBarView_.this.shopClick();
                }
            });
        }
        if (view_learningButton!= null) {
            view_learningButton.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View view) {
                    BottomBarView_.this.learningClick();
                }
            });
        }
        // Called last so setup() can rely on every field assigned above.
        setup();
    }

    @Override
    public void profileClick() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.profileClick();
            }
        }
                , 0L);
    }

    @Override
    public void shopClick() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.shopClick();
            }
        }
                , 0L);
    }

    /**
     * Has no listener here; like the others, the parent body runs later on the main thread.
     */
    @Override
    public void showMyClasses() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BottomBarView_.super.showMyClasses();
            }
        }
                , 0L);
    }

}
