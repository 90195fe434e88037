/*
 * Builds one Retrofit REST client and uses it for sample-lesson calls: fetching a lesson, either
 * as a LessonDTO or as a String, and submitting its result, either plain or as a
 * LessonResultWrapper. init() must run before any call method, because it creates the service
 * proxy those methods use. Every outgoing request passes through
 * SampleTestWebServerServiceInterceptor, which calls back into addRequestHeaders, so header values
 * are read from this object and the application at the moment each request is sent. Each call
 * method wraps the caller's callback: failures are forwarded unchanged, and on success the
 * RestResponse envelope is unwrapped so only its payload reaches the caller.
 */
package com.application.xeropan.net;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.tests.LessonResult;
import com.application.xeropan.models.tests.LessonResultWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.jakewharton.retrofit.Ok3Client;
import okhttp3.OkHttpClient;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Singleton scope means one shared instance, so a language set by one caller applies to every
 * later request from any caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SampleTestWebServerService {


    /**
     * Retrofit proxy assigned in init(); it stays null until then, so the request methods depend
     * on init() having run.
     */
    private RESTWebService service;

    /**
     * Sent as the Accept-Language header; it holds null until setLanguage is called.
     */
    private String languageCode;

    @App
    XeropanApplication app;


    /**
     * Runs after the app field is injected, which it needs for the log level and which the
     * interceptor later needs for header values.
     */
    @AfterInject
    void init(){

        String endpoint = XeropanApplication.WEB_ENDPOINT_ADDRESS;

        GsonBuilder gsonBuilder = new GsonBuilder();
        // JSON dates use this pattern, and Date additionally gets a DateDeserializer type adapter.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        Gson gson = gsonBuilder.create();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each time out after 60 seconds, so a stalled phase ends in the
        // callback's failure path.
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .setClient(new Ok3Client(okHttpClient))
                .setLogLevel(app.getLogLevel())
                .setRequestInterceptor(new SampleTestWebServerServiceInterceptor(this))
                .build();

        // A process-wide system property, so it applies to other HTTP code in the same process as
        // well.
        System.setProperty("http.keepAlive", "false");
        service = restAdapter.create(RESTWebService.class);
    }

    /**
     * The value is read on each request, so a change takes effect from the next request sent.
     */
    public void setLanguage(String lang){
        this.languageCode = lang;
    }


    /**
     * Called by the interceptor for every request, and does nothing for a null facade. Device
     * token, time zone, platform and power-save flag are fetched from the application each time,
     * so they reflect its current state rather than the state at startup.
     */
    public void addRequestHeaders(RequestInterceptor.RequestFacade request) {
        if (request != null) {
            request.addHeader("Accept-Language", languageCode);
            request.addHeader("X-Client-Signature", "");
            request.addHeader("App-Version", "4.0.70");
            request.addHeader("Device-Token", app.getSettings().getFcmToken());
            request.addHeader("Time-Zone", app.getTimeZone());
            request.addHeader("platform", app.getPlatform());
            request.addHeader("Is-Power-Safe-Mode", String.valueOf(app.isPowerSafeMode()));
        }
    }

    /**
     * Posts the lesson result and passes only the envelope's payload to the caller's callback.
     */
    public void evaluateSampleLesson(int lessonId, LessonResult result, final Callback<LessonResultResponse> cb) {
        service.evaluateSampleLesson(lessonId, "YOUR_API_KEY", result, new Callback<RestResponse<LessonResultResponse>>() {
            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }

            @Override
            public void success(RestResponse<LessonResultResponse> result, Response response) {
                cb.success(result.getResponse(), response);
            }
        });
    }

    /**
     * Same flow as evaluateSampleLesson, but sends a LessonResultWrapper to the encrypted
     * endpoint.
     */
    public void evaluateSampleLessonEncrypted(int lessonId, LessonResultWrapper result, final Callback<LessonResultResponse> cb) {
        service.evaluateSampleLessonEncrypted(lessonId, "YOUR_API_KEY", result, new Callback<RestResponse<LessonResultResponse>>() {
            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }

            @Override
            public void success(RestResponse<LessonResultResponse> result, Response response) {
                cb.success(result.getResponse(), response);
            }
        });
    }

    /**
     * Fetches a lesson and hands the unwrapped LessonDTO to the callback.
     */
    public void getSampleLesson(int lessonId, final Callback<LessonDTO> cb) {
        service.getSampleLesson(lessonId, "YOUR_API_KEY", new Callback<RestResponse<LessonDTO>>() {
            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }

            @Override
            public void success(RestResponse<LessonDTO> result, Response response) {
                cb.success(result.getResponse(), response);
            }
        });
    }

    /**
     * The lesson arrives as a String payload and is passed on unchanged, with no decoding here.
     */
    public void getSampleLessonEncrypted(int lessonId, final Callback<String> cb) {
        service.getSampleLessonEncrypted(lessonId, "YOUR_API_KEY", new Callback<RestResponse<String>>() {
            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }

            @Override
            public void success(RestResponse<String> result, Response response) {
                cb.success(result.getResponse(), response);
            }
        });
    }
}
