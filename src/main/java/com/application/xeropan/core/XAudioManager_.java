/*
 * Subclass that supplies the single instance with its application and context, and routes the two
 * annotated methods onto AndroidAnnotations executors: loading to BackgroundExecutor and reloads
 * to the UI thread.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.media.MediaPlayer;

import com.application.xeropan.android.XeropanApplication_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XAudioManager_ extends XAudioManager {

    private Context context_;

    private Object rootFragment_;

    private static XAudioManager_ instance_;

    private XAudioManager_(Context context) {
        context_ = context;
    }

    private XAudioManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Creates the instance lazily from the application context, so no activity is retained; later
     * calls ignore their context argument.
     */
    public static XAudioManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared during construction and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new XAudioManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Fills the fields the base class reads before getInstance_ returns the instance.
     */
    private void init_() {
        app = XeropanApplication_.getInstance();
        context = context_;
    }

    @Override
    public void backgroundLoadAudio(final XAudio asset, final MediaPlayer mediaPlayer, final org.jdeferred.Deferred deferred, final List<XAudioManager.ViewBinder> viewBinder) {
        // Runs the base load on a worker thread; any throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    XAudioManager_.super.backgroundLoadAudio(asset, mediaPlayer, deferred, viewBinder);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void reloadAudio(final XAudio audio, final List<XAudioManager.ViewBinder> viewBinder) {
        // Posts the base reload to the main thread with no delay, so it runs after the current
        // main-thread callback returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XAudioManager_.super.reloadAudio(audio, viewBinder);
            }
        }, 0L);
    }

}
