package com.application.xeropan.classroom.net;
public class ClassRoomWebServerService { public void addRequestHeaders(retrofit.RequestInterceptor.RequestFacade r) {} }
