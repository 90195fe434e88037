/*
 * Supplies the process-wide LessonTimer. The first getInstance_ call builds it, binds it to the
 * application context and wires its app and webServerService dependencies. SyncTimer is overridden
 * to run the inherited synchronisation in a BackgroundExecutor task instead of on the caller's
 * thread, so its callback fires from that background task. Any throwable from the sync goes to the
 * default uncaught exception handler.
 */
package com.application.xeropan.tests;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonTimer_
    extends LessonTimer
{

    private Context context_;
    private Object rootFragment_;
    private static LessonTimer_ instance_;

    private LessonTimer_(Context context) {
        context_ = context;
    }

    private LessonTimer_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static LessonTimer_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is cleared while init_ runs, so building this bean cannot
            // register with a notifier of a view under construction. It is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the passed one, so the long-lived
            // singleton does not hold on to an Activity.
            instance_ = new LessonTimer_(context.getApplicationContext());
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
    protected void syncTimer(final boolean initNewSession, final long burnedTime, final SimpleSuccessCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LessonTimer_.super.syncTimer(initNewSession, burnedTime, callback);
                } catch (Throwable e) {
                    // Failures are forwarded to the default handler because the background task
                    // has no caller that could catch them.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
