/*
 * An OkHttp interceptor that reads each response body, removes the exact single-quoted XML
 * declaration and wraps the rest in a root element. For example, "<a/><b/>" becomes
 * "<root><a/><b/></root>".
 */
package com.application.xeropan.chat.net;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class XmlInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Response originalResponse = chain.proceed(chain.request());
    ResponseBody responseBody = originalResponse.body();
    // Reading string() consumes the body, so it must be replaced by a new body with the same
    // content type.
    String fixedString = "<root>" + responseBody.string().replace("<?xml version='1.0' encoding='UTF-8' standalone='yes'?>", "") + "</root>";
    return originalResponse.newBuilder()
        .body(ResponseBody.create(responseBody.contentType(), fixedString))
        .build();
  }
}
