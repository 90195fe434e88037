/*
 * Retrofit request interceptor that passes each outgoing classroom request to
 * ClassRoomWebServerService so it can add headers before sending.
 */
package com.application.xeropan.classroom.net;

import retrofit.RequestInterceptor;

public final class ClassRoomInterceptor implements RequestInterceptor {

    private final ClassRoomWebServerService webServerService;

    public ClassRoomInterceptor(ClassRoomWebServerService webServerService) {
        this.webServerService = webServerService;
    }

    @Override
    public final void intercept(RequestFacade requestFacade) {
        webServerService.addRequestHeaders(requestFacade);
    }

}
