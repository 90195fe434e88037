/*
 * Retrofit request interceptor that passes each request to WebServerService.addRequestHeaders, so
 * that service supplies the header values.
 */
package com.application.xeropan.net;

import retrofit.RequestInterceptor;

public final class WebServerServiceInterceptor
        implements RequestInterceptor {

    private final WebServerService service;

    public WebServerServiceInterceptor(WebServerService service) {
        this.service = service;
    }

    @Override
    public final void intercept(RequestFacade request) {
        service.addRequestHeaders(request);
    }
}
