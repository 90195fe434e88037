/*
 * Supplies one shared NotificationHelper and moves its UI calls onto the main thread. getInstance_
 * builds the instance on first use from the application context. init_ then wires the app,
 * web-service, sales-flow and resource-manager fields before the instance is returned. Each
 * overridden method wraps the base-class call in a Runnable and hands it to UiThreadExecutor with
 * no delay. Callers may be on any thread, and the base method runs on the main thread. The
 * Runnables call the base implementation through NotificationHelper_.super, so they do not
 * re-enter these overrides.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.view.View;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationHelper_
        extends NotificationHelper {

    private Context context_;
    private Object rootFragment_;

    /**
     * Shared by all callers once created. Later calls to getInstance_ ignore the context they
     * pass.
     */
    private static NotificationHelper_ instance_;

    private NotificationHelper_(Context context) {
        context_ = context;
    }

    private NotificationHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static NotificationHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view notifier so init_ runs with none set, then puts the caller's
            // notifier back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holding the application context instead of the caller's keeps the shared instance
            // from being tied to one Activity.
            instance_ = new NotificationHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(context_);
        salesFlowManager = SalesFlowManager_.getInstance_(context_);
        resourceManager = ResourceManager_.getInstance_(context_);
    }

    @Override
    void cancelCallback() {
        // Posted with zero delay, so the base method runs on a later pass of the main loop, even
        // when the call is made from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.cancelCallback();
            }
        }, 0L);
    }

    @Override
    void closeCallback() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.closeCallback();
            }
        }, 0L);
    }

    @Override
    void navigateToClassroomPage() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.navigateToClassroomPage();
            }
        }, 0L);
    }

    @Override
    void okCallback() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.okCallback();
            }
        }, 0L);
    }

    @Override
    public void onClickHandleAndDisableCancelCallback(final View.OnClickListener okCallback, final View okButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.onClickHandleAndDisableCancelCallback(okCallback, okButton);
            }
        }, 0L);
    }

    @Override
    void showInfoBarOnUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.showInfoBarOnUI();
            }
        }, 0L);
    }

    @Override
    public void showMessage(final Context context, final NotificationDTO dto) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.showMessage(context, dto);
            }
        }, 0L);
    }

    @Override
    public void showMessage(final Context context, final NotificationDTO dto, final View.OnClickListener inviteCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.showMessage(context, dto, inviteCallback);
            }
        }, 0L);
    }

    @Override
    public void showMessage(final Context context, final NotificationDTO dto, final View.OnClickListener okCallback, final View.OnClickListener cancelCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.showMessage(context, dto, okCallback, cancelCallback);
            }
        }, 0L);
    }

    @Override
    public void showMessage(final Context context, final boolean showInfoBox) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.showMessage(context, showInfoBox);
            }
        }, 0L);
    }

    @Override
    public void showMessageOnce(final Context context, final NotificationDTO dto, final View.OnClickListener okCallback, final View.OnClickListener cancelCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NotificationHelper_.super.showMessageOnce(context, dto, okCallback, cancelCallback);
            }
        }, 0L);
    }

}
