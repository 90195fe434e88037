package com.application.xeropan.classroom.net;
public class ClassRoomChatWebServerService { public void addRequestHeaders(retrofit.RequestInterceptor.RequestFacade r) {} }
