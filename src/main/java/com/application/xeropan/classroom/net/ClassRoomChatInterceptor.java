/*
 * Retrofit request interceptor that hands every outgoing chat request to
 * ClassRoomChatWebServerService, which adds the headers; the service is fixed at construction.
 */
package com.application.xeropan.classroom.net;

import retrofit.RequestInterceptor;

public final class ClassRoomChatInterceptor implements RequestInterceptor {

    private final ClassRoomChatWebServerService chatWebServerService;

    public ClassRoomChatInterceptor(ClassRoomChatWebServerService chatWebServerService) {
        this.chatWebServerService = chatWebServerService;
    }

    @Override
    public final void intercept(RequestFacade requestFacade) {
        chatWebServerService.addRequestHeaders(requestFacade);
    }
}
