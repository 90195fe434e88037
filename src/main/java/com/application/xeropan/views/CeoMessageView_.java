/*
 * Extends CeoMessageView to inflate R.layout.view_ceo_message, bind its views and resolve its
 * shared services. It also sends some calls to the right thread. The constructors register the
 * instance with its own notifier and fetch the application, session, web service and resource
 * manager singletons. The first onFinishInflate inflates the layout and fires onViewChanged to
 * look up the views. UI-changing methods queue the parent's code on the UI thread, while bindCeo
 * and marNotificationRead run it on a background executor. The indicator count and the visibility
 * flag survive saving by being stored in a Bundle next to the parent's own state.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CeoMessageView_ extends CeoMessageView
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the parent's saved state is stored; it equals the literal used when saving
     * and restoring.
     */
    public final static String INSTANCE_STATE_KEY = "instanceState";
    /**
     * Keeps onFinishInflate from inflating the layout a second time when build and the framework
     * both call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CeoMessageView_(Context context) {
        super(context);
        init_();
    }

    public CeoMessageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CeoMessageView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CeoMessageView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CeoMessageView build(Context context) {
        CeoMessageView_ instance_ = new CeoMessageView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CeoMessageView build(Context context, AttributeSet attrs) {
        CeoMessageView_ instance_ = new CeoMessageView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CeoMessageView build(Context context, AttributeSet attrs, int defStyle) {
        CeoMessageView_ instance_ = new CeoMessageView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CeoMessageView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CeoMessageView_ instance_ = new CeoMessageView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * The service fields are set while this instance's notifier is current; the previous notifier
     * is then restored so nested view construction keeps its own registrations.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        sessionManager = SessionManager_.getInstance_(getContext());
        webServerService = WebServerService_.getInstance_(getContext());
        resourceManager = ResourceManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Writes the two fields that onRestoreInstanceState reads back under the same keys.
     */
    private void saveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("ceoIndicatorCount", ceoIndicatorCount);
        savedInstanceState.putBoolean("ceoFragmentIsVisible", ceoFragmentIsVisible);
    }

    /**
     * Queued on the UI thread with zero delay, so the bubble image changes only when the task
     * runs.
     */
    protected void bindBubbleImage(final NotificationDTO notification) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CeoMessageView_.super.bindBubbleImage(notification);
            }
        }
        , 0L);
    }

    /**
     * Runs the parent's bindCeo off the UI thread. Any exception is passed to the default
     * uncaught-exception handler rather than lost inside the executor.
     */
    public void bindCeo(final CeoMessageListener ceoMessageListener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    CeoMessageView_.super.bindCeo(ceoMessageListener);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Queued on the UI thread; several calls run in the order they were queued.
     */
    public void decrementCeoIndicatorCounter() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CeoMessageView_.super.decrementCeoIndicatorCounter();
            }
        }
        , 0L);
    }

    void hideCeoBubble() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CeoMessageView_.super.hideCeoBubble();
            }
        }
        , 0L);
    }

    public void hideCeoIconContainer() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CeoMessageView_.super.hideCeoIconContainer();
            }
        }
        , 0L);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs on the background executor; a failure goes to the default uncaught-exception handler.
     */
    public void marNotificationRead(final NotificationDTO notification) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    CeoMessageView_.super.marNotificationRead(notification);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Inflation and view lookup come before super.onFinishInflate, so the parent sees its fields
     * set.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_ceo_message, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Expects the Bundle built by onSaveInstanceState. Both fields are restored before the
     * parent's state is handed back, and a key that is absent reads as 0 or false.
     */
    public void onRestoreInstanceState(Parcelable state) {
        Bundle savedInstanceState = ((Bundle) state);
        Parcelable superState = savedInstanceState.getParcelable("instanceState");
        ceoIndicatorCount = savedInstanceState.getInt("ceoIndicatorCount");
        ceoFragmentIsVisible = savedInstanceState.getBoolean("ceoFragmentIsVisible");
        super.onRestoreInstanceState(superState);
    }

    /**
     * Wraps the parent's state instead of replacing it, so the parent can still restore from the
     * inner Parcelable.
     */
    public Parcelable onSaveInstanceState() {
        Parcelable _superState = super.onSaveInstanceState();
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putParcelable("instanceState", _superState);
        saveInstanceState(savedInstanceState);
        return savedInstanceState;
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; a view of another type throws
        // ClassCastException.
        ceoIconContainer = (SquareRelativeLayout) hasViews.internalFindViewById(R.id.ceoIconContainer);
        ceoIndicatorCounterTextSwitcher = (TextSwitcher) hasViews.internalFindViewById(R.id.ceoIndicatorCounterTextSwitcher);
        ceoClickTrap = (FrameLayout) hasViews.internalFindViewById(R.id.ceoClickTrap);
        ceoMessageContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ceoMessageContainer);
        ceoIcon = (ImageView) hasViews.internalFindViewById(R.id.ceoIcon);
    }

    /**
     * Both show methods, like the hide methods, touch views and are therefore queued on the UI
     * thread.
     */
    public void showCeoBubble() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CeoMessageView_.super.showCeoBubble();
            }
        }
        , 0L);
    }

    public void showCeoIconContainer() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                CeoMessageView_.super.showCeoIconContainer();
            }
        }
        , 0L);
    }
}
