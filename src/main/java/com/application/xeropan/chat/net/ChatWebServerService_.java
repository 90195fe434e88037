/*
 * The generated subclass that makes the chat service one application-wide instance. It is created
 * lazily from the application context, and app and deviceManager are assigned before the parent
 * init runs.
 */
package com.application.xeropan.chat.net;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.modules.DeviceManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatWebServerService_ extends ChatWebServerService {
  private Context context_;
  private Object rootFragment_;

  private ChatWebServerService_(Context context_) {
    this.context_ = context_;
  }

  private ChatWebServerService_(Context context_,Object rootFragment_) {
    this.context_ = context_;
    this.rootFragment_ = rootFragment_;
  }

  public static ChatWebServerService_ getInstance_(Context context_) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
      // Holding the application context keeps the singleton from being tied to a short-lived
      // activity.
      instance_ = new ChatWebServerService_(context_.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }

  private static ChatWebServerService_ instance_;

  /**
   * Both fields are filled before init() runs, and addRequestHeaders reads them later on each
   * request.
   */
  private void init_() {
    app = XeropanApplication_.getInstance();
    deviceManager = DeviceManager_.getInstance_(context_);
    init();
  }

}
