/*
 * The generated subclass that makes the TTS service a lazily created, application-wide singleton.
 * getInstance_ builds it once from the application context, assigns the app field and then runs
 * the parent init. speak is overridden so that the parent call runs on a background executor.
 */
package com.application.xeropan.chat.net;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.chat.model.SpeakRequest;
import com.application.xeropan.chat.model.SpeakResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.Callback;

public final class CereTTSWebServerService_ extends CereTTSWebServerService {
  private Context context_;
  private Object rootFragment_;

  private CereTTSWebServerService_(Context context_) {
    this.context_ = context_;
  }

  private CereTTSWebServerService_(Context context_,Object rootFragment_) {
    this.context_ = context_;
    this.rootFragment_ = rootFragment_;
  }

  public static CereTTSWebServerService_ getInstance_(Context context_) {
    if (instance_ == null) {
      // The current view notifier is set aside while the bean is constructed and is restored
      // afterwards.
      OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
      // Holding the application context keeps the singleton from being tied to a short-lived
      // activity.
      instance_ = new CereTTSWebServerService_(context_.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }

  private static CereTTSWebServerService_ instance_;

  private void init_() {
    // app must be set before init(), which reads its log level when it builds the adapter.
    app = XeropanApplication_.getInstance();
    init();
  }

  @Override
  public void speak(final SpeakRequest request, final Callback<SpeakResponse> callback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          // Any throwable from the call goes to the default uncaught handler instead of being
          // dropped inside the executor.
          CereTTSWebServerService_.super.speak(request, callback);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
