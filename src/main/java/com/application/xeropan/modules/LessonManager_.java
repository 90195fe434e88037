/*
 * Supplies the app-wide LessonManager instance and runs getLesson off the calling thread.
 * getInstance_ builds the object once from the application context and only then calls init_,
 * which fills each injected field from the other services' getInstance_ methods.
 */
package com.application.xeropan.modules;

import android.content.Context;

import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.net.SampleTestWebServerService_;
import com.application.xeropan.net.WebServerService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;

public final class LessonManager_
    extends LessonManager
{

    private static LessonManager_ instance_;
    private Context context;
    private Object rootFragment;

    private LessonManager_(Context context) {
        this.context = context;
    }

    private LessonManager_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    public static LessonManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared during construction and restored afterwards, so the caller's
            // notifier is left as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LessonManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * instance_ is already assigned when this runs, so the nested LessonManager_.getInstance_ call
     * returns this same object instead of building another.
     */
    private void init_() {
        webServerService = WebServerService_.getInstance_(context);
        sessionManager = SessionManager_.getInstance_(context);
        deviceManager = DeviceManager_.getInstance_(context);
        lessonManager = LessonManager_.getInstance_(context);
        sampleTestWebServerService = SampleTestWebServerService_.getInstance_(context);
    }

    /**
     * Queues the parent getLesson on BackgroundExecutor with zero delay and returns at once; any
     * Throwable from it is handed to the default uncaught exception handler along with the worker
     * thread.
     */
    @Override
    public void getLesson(final int id, final Callback<LessonDTO> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LessonManager_.super.getLesson(id, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
