/*
 * Singleton subclass of TooltipManager that wires its dependencies and runs setOption off the
 * calling thread. The first getInstance_ call builds the single instance with the application
 * context, injects the app, web service, resource manager and user-action manager, then calls
 * initTooltipManager; later calls return the same object.
 */
package com.application.xeropan.modules.tooltip;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.UserActionManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;

public final class TooltipManager_
    extends TooltipManager
{

    private Context context;
    private Object rootFragment;
    private static TooltipManager_ instance;

    private TooltipManager_(Context context) {
        this.context = context;
    }

    private TooltipManager_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    public static TooltipManager_ getInstance_(Context context) {
        if (instance == null) {
            // Construction runs with no OnViewChangedNotifier installed, and the previous one is
            // put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, because the instance
            // outlives any single screen.
            instance = new TooltipManager_(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(context);
        resourceManager = ResourceManager_.getInstance_(context);
        userActionManager = UserActionManager_.getInstance_(context);
        initTooltipManager();
    }

    @Override
    protected void setOption(final String option, final String value, final Callback<OptionsDTO> callback) {
        // The request runs on BackgroundExecutor, and any Throwable is passed to the default
        // uncaught-exception handler instead of being dropped silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TooltipManager_.super.setOption(option, value, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
