/*
 * A singleton that sends text-to-speech requests to an external speech host. After injection, init
 * builds one OkHttp client with 60-second timeouts and the XML-wrapping interceptor. It then
 * builds a Retrofit adapter that adds fixed browser-style headers and a cookie carrying the app's
 * token, and creates the CereTTSService proxy. speak hands each request to that proxy on a
 * background thread.
 */
package com.application.xeropan.chat.net;

import android.util.Log;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.model.SpeakRequest;
import com.application.xeropan.chat.model.SpeakResponse;

import com.jakewharton.retrofit.Ok3Client;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class CereTTSWebServerService {

  /**
   * Created once in init, so speak fails with a NullPointerException if it is called before init
   * has run.
   */
  private CereTTSService service;
  private Callback<String> generalCallbackHandler;

  @App
  XeropanApplication app;


  protected void generalErrorHandler(RetrofitError error) {
    if(error != null && error.getResponse() != null) {
      Log.d("REST", error.getResponse().getReason() + " | " + error.getResponse().getStatus());
    }
  }

  @AfterInject
  void init () {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(60, TimeUnit.SECONDS);
    builder.writeTimeout(60, TimeUnit.SECONDS);
    builder.readTimeout(60, TimeUnit.SECONDS);
    // Rewrites every response body into a single root element before the converter parses it.
    builder.addInterceptor(new XmlInterceptor());
    OkHttpClient okHttpClient = builder.build();

    // The host comes from the xeropan.tts.cereproc system property when it is set, and otherwise
    // from the built-in default. The log level is read from the injected app, so init must run
    // after injection.
    RestAdapter adapter = new RestAdapter.Builder().setEndpoint(System.getProperty("xeropan.tts.cereproc", "https://www.cereproc.com")).setClient(new Ok3Client(okHttpClient))
        .setLogLevel(app.getLogLevel()).setRequestInterceptor(new RequestInterceptor() {
          @Override
          public void intercept(RequestFacade request) {
            request.addHeader("Origin", "https://www.cereproc.com");
            request.addHeader("Accept-Language", "hu,en-US;q=0.8,en;q=0.6");
            request.addHeader("Content-Type", "text/plain;charset=UTF-8");
            request.addHeader("Accept", "text/xml");
            // The token is read from the app on every request, so a changed token takes effect
            // without rebuilding the adapter.
            request.addHeader("Cookie", "Drupal.visitor.liveDemo=" + app.getCereProcToken() + "; cookie-agreed=2; has_js=1");
            request.addHeader("Connection", "keep-alive");
          }
        }).build();
    // This property is process-wide, so it also affects any other code in the app that reads it.
    System.setProperty("http.keepAlive", "false");
    service = adapter.create(CereTTSService.class);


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

  @Background
  public void speak(SpeakRequest request, Callback<SpeakResponse> callback) {
    service.speak(request, callback);
  }
}
