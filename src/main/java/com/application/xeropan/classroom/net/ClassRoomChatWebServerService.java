package com.application.xeropan.classroom.net;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.modules.DeviceManager;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Singleton for the classroom chat server; requests to it carry the signed-in user's token.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ClassRoomChatWebServerService {

    @App
    XeropanApplication app;
    @Bean
    DeviceManager deviceManager;

    private ChatRoomService service;

    interface ChatRoomService {
        @GET("/chat/conversations/{conversationId}/unseenMessages")
        void getUnseenMessages(@Path("conversationId") String conversationId, Callback<UnseenMessagesWrapper> callback);
    }

    @AfterInject
    void init() {
        service = new RestAdapter.Builder()
                .setEndpoint(XeropanApplication.CLASSROOM_CHAT_API_ADDRESS)
                .setLogLevel(app.getLogLevel())
                .setRequestInterceptor(new ClassRoomChatInterceptor(this)).build()
                .create(ChatRoomService.class);
    }

    /**
     * Number of messages in the class chat that the signed-in user has not seen yet.
     */
    public void getUnseenMessages(String chatRoomId, Callback<UnseenMessagesWrapper> callback) {
        service.getUnseenMessages(chatRoomId, callback);
    }

    /**
     * Called by ClassRoomChatInterceptor for every request. The values are read when the request
     * is sent, so a new token applies to the next call.
     */
    public void addRequestHeaders(RequestInterceptor.RequestFacade request) {
        if (request != null) {
            request.addHeader("Accept-Language", app.getCurrentLocale());
            request.addHeader("Auth-Token", app.getAccessToken());
            request.addHeader("App-Version", "4.0.70");
            request.addHeader("Platform", app.getPlatform());
            request.addHeader("device_name", deviceManager.getDeviceName());
            request.addHeader("os_version", deviceManager.getAndroidVersion());
            request.addHeader("app_name", app.getPackageName());
            request.addHeader("client_time_with_zone", ZonedDateTime.now().toString());
            request.addHeader("real_time_with_zone", Instant.now().toString());
        }
    }
}
