/*
 * A request interceptor that fixes a language and an auth token when it is created. For each
 * request it asks ChatWebServerService to add the full header set using those two values.
 */
package com.application.xeropan.chat.net;

import retrofit.RequestInterceptor;

public final class ChatHeaderInterceptor implements RequestInterceptor {
  private final ChatWebServerService webServerService;
  private final String               language;
  private final String               authToken;

  /**
   * A null or empty language makes the service fall back to the app's current locale.
   */
  public ChatHeaderInterceptor(ChatWebServerService webServerService, final String language, final String authToken) {
    this.webServerService = webServerService;
    this.language = language;
    this.authToken = authToken;
  }

  @Override
  public final void intercept(RequestInterceptor.RequestFacade requestFacade) {
    webServerService.addRequestHeaders(language, authToken, requestFacade);
  }
}
