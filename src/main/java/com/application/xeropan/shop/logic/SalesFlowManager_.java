/*
 * Singleton subclass of SalesFlowManager: getInstance_ creates the single instance lazily from the
 * application context and injects the app and web service. Both @Background methods are overridden
 * to run the parent's version as a BackgroundExecutor task, so refreshUser and sendUserAction
 * return their promise before any network work starts.
 */
package com.application.xeropan.shop.logic;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.UserActionType;
import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.RetrofitError;

public final class SalesFlowManager_
        extends SalesFlowManager {


    private Context context_;
    private Object rootFragment_;

    private SalesFlowManager_(Context context) {
        context_ = context;
    }

    private SalesFlowManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Created on the first getInstance_ and reused afterwards; the context passed on later calls
     * is ignored.
     */
    private static SalesFlowManager_ instance_;

    public static SalesFlowManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the bean is built and restored afterwards, so
            // construction does not register with whatever view notifier the caller had active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so the singleton does not keep the caller's
            // activity.
            instance_ = new SalesFlowManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(context_);
    }

    @Override
    protected void executeSendUserAction(org.jdeferred.Deferred<UserDTO, RetrofitError, Object> deferred, UserActionType type) {
        // The parent call runs as a background task. Any Throwable goes to the default uncaught
        // handler instead of being lost, and the deferred is then never settled.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalesFlowManager_.super.executeSendUserAction(deferred, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void executeUserRefresh(org.jdeferred.Deferred<ProfileDTO, RetrofitError, Object> deferred) {
        // Same wrapping as executeSendUserAction, for the profile refresh.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalesFlowManager_.super.executeUserRefresh(deferred);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
