/*
 * Retrofit request interceptor that adds headers by passing each intercepted request to
 * SampleTestWebServerService.addRequestHeaders, so the service decides every header value.
 */
package com.application.xeropan.net;

import retrofit.RequestInterceptor;

public final class SampleTestWebServerServiceInterceptor
        implements RequestInterceptor {

    private final SampleTestWebServerService service;

    public SampleTestWebServerServiceInterceptor(SampleTestWebServerService service) {
        this.service = service;
    }

    @Override
    public final void intercept(RequestFacade request) {
        service.addRequestHeaders(request);
    }
}
