/*
 * A singleton that sends chat messages to a server chosen by the caller. After injection, init
 * builds the shared Gson with a date format and deserializer, an OkHttp client with 60-second
 * timeouts, and a logging callback. Each sendMessage call builds a fresh Retrofit adapter for its
 * endpoint. That adapter's ChatHeaderInterceptor calls back into addRequestHeaders to add device,
 * app and time headers using the call's language and token.
 */
package com.application.xeropan.chat.net;

import android.util.Log;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.model.ChatMessageDTO;
import com.application.xeropan.chat.model.ChatMessageForm;
import com.application.xeropan.modules.DeviceManager;
import com.application.xeropan.net.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.jakewharton.retrofit.Ok3Client;
import okhttp3.OkHttpClient;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

@EBean(scope = EBean.Scope.Singleton)
public class ChatWebServerService {

  Gson                gson;
  OkHttpClient     okHttpClient;
  /**
   * Replaced on every sendMessage call, so it only holds the proxy for the most recent endpoint.
   */
  private ChatService     service;
  private Callback<String> generalCallbackHandler;

  @App
  XeropanApplication app;

  @Bean
  DeviceManager deviceManager;

  /**
   * Called once for each outgoing request. Device values come from DeviceManager and the app
   * settings, so both must be injected first.
   */
  public void addRequestHeaders(String languageCode, String token, RequestInterceptor.RequestFacade request) {
    // For example, a null or empty code sends app.getCurrentLocale() instead, while "de" is sent
    // unchanged.
    request.addHeader("Accept-Language", (languageCode == null || languageCode.isEmpty()) ? app.getCurrentLocale() : languageCode);
    request.addHeader("X-Client-Signature", "");
    request.addHeader("Auth-Token", token);
    request.addHeader("App-Version", "4.0.70");
    request.addHeader("Device-Token", app.getSettings().getFcmToken());
    request.addHeader("Platform", app.getPlatform());
    request.addHeader("user_agent", "");
    request.addHeader("device_name", deviceManager.getDeviceName());
    request.addHeader("os_version", deviceManager.getAndroidVersion());
    request.addHeader("app_name", app.getPackageName());
    request.addHeader("ip", deviceManager.getIpAddress());
    // Two clocks are sent: the device time with its zone offset and region, and the same moment as
    // a UTC instant ending in Z.
    request.addHeader("client_time_with_zone", ZonedDateTime.now().toString());
    request.addHeader("real_time_with_zone", Instant.now().toString());
  }

  protected void generalErrorHandler(RetrofitError error) {
    if(error != null && error.getResponse() != null) {
      Log.d("REST", error.getResponse().getReason() + " | " + error.getResponse().getStatus());
    }
  }

  @AfterInject
  void init () {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
    gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
    gson = gsonBuilder.create();

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(60, TimeUnit.SECONDS);
    builder.writeTimeout(60, TimeUnit.SECONDS);
    builder.readTimeout(60, TimeUnit.SECONDS);
    // Built once and shared by every adapter that sendMessage creates, so these timeouts apply to
    // all chat calls.
    okHttpClient = builder.build();

    generalCallbackHandler = new Callback<String>() {
      @Override
      public void failure(RetrofitError error) {
        generalErrorHandler(error);
      }

      @Override
      public void success(String stringResponse, Response response) {
        if(stringResponse != null) {
          Log.d("REST RESPONSE", stringResponse);
        }
      }
    };
  }

  /**
   * Endpoint, token and language can differ on each call, so the adapter is rebuilt here rather
   * than once in init. gson and okHttpClient must already exist, which means init has run.
   */
  public void sendMessage(final String endPoint, final String token, final String languageCode, final ChatMessageForm form, final Callback<ChatMessageDTO> callback) {
    final RestAdapter adapter = new RestAdapter.Builder()
        .setEndpoint(endPoint)
        .setConverter(new GsonConverter(gson))
        .setClient(new Ok3Client(okHttpClient))
        .setLogLevel(app.getLogLevel())
        .setRequestInterceptor(new ChatHeaderInterceptor(ChatWebServerService.this, languageCode, token))
        .build();
    // This process-wide setting is applied again on each call.
    System.setProperty("http.keepAlive", "false");
    service = adapter.create(ChatService.class);
    service.sendMessage(form, callback);
  }

}
