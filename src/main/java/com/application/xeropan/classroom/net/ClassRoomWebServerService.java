/*
 * Wraps the classroom REST API for the rest of the app. init builds one Gson and one OkHttp
 * client, then setRestService puts a Retrofit service on top of them. Every public call passes its
 * arguments and callback to that service unchanged, and the result arrives only through the
 * callback. Each adapter gets a ClassRoomInterceptor built with this object, and addRequestHeaders
 * supplies the client headers. Since all calls go through the service field, it must be built
 * before the first call, which init does.
 */
package com.application.xeropan.classroom.net;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.InterestsRequest;
import com.application.xeropan.classroom.model.SettingsRequest;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.model.StudentSettings;
import com.application.xeropan.modules.DeviceManager;
import com.application.xeropan.net.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.jakewharton.retrofit.Ok3Client;
import okhttp3.OkHttpClient;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Singleton client of the classroom server. It talks to the classroom endpoint until
 * setRestService switches it to the partner (Nexus) endpoint, and back.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ClassRoomWebServerService {

    /**
     * Supplies the locale, platform, package name and log level used in the headers and by the
     * adapter.
     */
    @App
    XeropanApplication app;
    /**
     * Supplies the device name and Android version sent in the headers.
     */
    @Bean
    DeviceManager deviceManager;

    /**
     * Shared by every adapter that setRestService builds; set once in init and never replaced.
     */
    private Gson gson;
    /**
     * One client with its timeouts, reused by every adapter, so switching endpoints keeps the same
     * connection settings.
     */
    private OkHttpClient okHttpClient;
    /**
     * Replaced as a whole by each setRestService call; unset until init has run, so no call may
     * come before init.
     */
    private ClassroomService service;

    /**
     * Adds the client headers to one outgoing request; the user token travels in the calls that
     * need it, not here.
     */
    public void addRequestHeaders(RequestInterceptor.RequestFacade request) {
        // A null facade is ignored and nothing is added.
        if (request != null) {
            request.addHeader("Accept-Language", app.getCurrentLocale());
            request.addHeader("App-Version", "4.0.70");
            request.addHeader("Platform", app.getPlatform());
            request.addHeader("device_name", deviceManager.getDeviceName());
            request.addHeader("os_version", deviceManager.getAndroidVersion());
            request.addHeader("app_name", app.getPackageName());
            // Both times are taken anew for every request: the first is local time with its zone
            // offset and zone id, the second the UTC instant.
            request.addHeader("client_time_with_zone", ZonedDateTime.now().toString());
            request.addHeader("real_time_with_zone", Instant.now().toString());
        }
    }

    /**
     * Builds the service for the classroom endpoint when not Nexus, for the partner endpoint
     * otherwise. Every later call goes to the endpoint chosen last.
     */
    public void setRestService(boolean isNexus) {
        // A new adapter is built on each call. The converter and client wrap gson and
        // okHttpClient, so both must be set first; init sets them before its own call.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(isNexus ? XeropanApplication.NEXUS_API_ADDRESS : XeropanApplication.CLASSROOM_API_ADDRESS)
                .setConverter(new GsonConverter(gson))
                .setClient(new Ok3Client(okHttpClient))
                .setLogLevel(app.getLogLevel())
                .setRequestInterceptor(new ClassRoomInterceptor(this)).build();
        // Assigning the field switches the endpoint for every call made from now on.
        service = restAdapter.create(ClassroomService.class);
    }

    public void getClassRooms(long userId, Callback<List<ClassRoomDTO>> callback) {
        service.getClassRooms(userId, callback);
    }

    public void getClassByCode(String classCode, Callback<ClassRoomDTO> callback) {
        service.getClassByCode(classCode, callback);
    }

    public void getClassById(long externalId, String classId, Callback<ClassRoomDTO> callback) {
        service.getClassById(externalId, classId, callback);
    }

    public void getOpenAssignments(int externalId, Callback<AssignmentResponse> callback) {
        service.getOpenAssignments(externalId, callback);
    }

    public void getOpenAssignmentsByStudent(int externalId, String classId, int page, Callback<AssignmentResponse> callback) {
        service.getOpenAssignmentsByClass(externalId, classId, page, callback);
    }

    public void getClosedAssignmentsByStudent(int externalId, String classId, int page, Callback<AssignmentResponse> callback) {
        service.getClosedAssignmentsByClass(externalId, classId, page, callback);
    }

    public void getStudentById(int externalId, String userToken, Callback<Student> callback) {
        service.getStudentById(externalId, userToken, callback);
    }

    public void getStudentSettings(int externalId, String classId, String userToken, Callback<StudentSettings> callback) {
        service.getStudentSettings(externalId, classId, userToken, callback);
    }

    public void updateStudentSettings(int externalId, String classId, StudentSettings studentSettings, String userToken, Callback<StudentSettings> callback) {
        // Only this call wraps its model, in a SettingsRequest; the other calls send their models
        // as given.
        service.updateStudentSettings(externalId, classId, new SettingsRequest(studentSettings), userToken, callback);
    }

    public void sendInterests(long externalId, InterestsRequest interestsRequest, Callback<Student> callback) {
        service.sendInterests(externalId, interestsRequest, callback);
    }

    public void joinToClassWithoutInvitationToken(String classCode, Student student, Callback<Student> callback) {
        service.joinToClassWithoutInvitationToken(classCode, student, callback);
    }

    public void leaveClassByStudent(int externalId, String classId, String userToken, Callback<Student> callback) {
        service.leaveClassByStudent(externalId, classId, userToken, callback);
    }

    @AfterInject
    void init() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The pattern and the registered DateDeserializer together decide how Date fields are
        // converted.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gson = gsonBuilder.create();

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Connecting, writing and reading may each take up to 60 seconds before the request fails.
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        okHttpClient = okHttpClientBuilder.build();

        // The classroom endpoint is the default until a caller switches it.
        setRestService(false);
    }
}
