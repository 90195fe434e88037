/*
 * Declares the classroom REST endpoints as a Retrofit interface. Retrofit builds the
 * implementation, fills each {placeholder} from the matching @Path argument, appends @Query values
 * as URL parameters and serializes @Body objects. Every method returns void and delivers the
 * parsed response or a RetrofitError to its Callback asynchronously, so callers continue before
 * the result arrives.
 */
package com.application.xeropan.classroom.net;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.InterestsRequest;
import com.application.xeropan.classroom.model.SettingsRequest;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.model.StudentSettings;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ClassroomService {
    /**
     * Takes a long userId, while several other student endpoints take an int externalId for the
     * same path position.
     */
    @GET("/integration/client/students/{userId}/classes")
    void getClassRooms(@Path("userId") long userId, Callback<List<ClassRoomDTO>> classRoomsCallback);

    @GET("/integration/client/v2/students/{externalId}/assignments/open")
    void getOpenAssignments(@Path("externalId") int externalId, Callback<AssignmentResponse> assignmentResponse);

    /**
     * Paged per-class listing; the page number is a path segment, so each page is a distinct URL.
     */
    @GET("/integration/client/v2/students/{externalId}/classes/{classId}/assignments/open/{page}")
    void getOpenAssignmentsByClass(@Path("externalId") int externalId, @Path("classId") String classId, @Path("page") int page, Callback<AssignmentResponse> assignmentResponse);

    @GET("/integration/client/v2/students/{externalId}/classes/{classId}/assignments/closed/{page}")
    void getClosedAssignmentsByClass(@Path("externalId") int externalId, @Path("classId") String classId, @Path("page") int page, Callback<AssignmentResponse> assignmentResponse);

    /**
     * PATCH carries only the interests body, and the response is parsed as a Student.
     */
    @PATCH("/integration/client/students/{externalId}")
    void sendInterests(@Path("externalId") long externalId, @Body InterestsRequest interestsRequest, Callback<Student> StudentCallback);

    @GET("/integration/client/classes/byCode/{classCode}")
    void getClassByCode(@Path("classCode") String classCode, Callback<ClassRoomDTO> classRoomCallback);

    @GET("/integration/client/students/{externalId}/classes/{classId}")
    void getClassById(@Path("externalId") long externalId, @Path("classId") String classId, Callback<ClassRoomDTO> classRoomCallback);

    /**
     * The user token is sent as a ?token= query parameter, so it is part of the request URL; the
     * update, leave and me endpoints do the same.
     */
    @GET("/integration/client/students/{externalId}/settings/{classId}")
    void getStudentSettings(@Path("externalId") int externalId, @Path("classId") String classroomId, @Query("token") String userToken, Callback<StudentSettings> settingsCallback);

    @PATCH("/integration/client/students/{externalId}/settings/{classId}")
    void updateStudentSettings(@Path("externalId") int externalId, @Path("classId") String classId, @Body SettingsRequest settingsRequest, @Query("token") String userToken, Callback<StudentSettings> studentSettingsCallback);

    /**
     * Both join methods have identical signatures and URLs, so any difference between the calls
     * lies in the Student body passed.
     */
    @POST("/integration/client/students/{classCode}/join")
    void joinToClassWithoutInvitationToken(@Path("classCode") String classCode, @Body Student student, Callback<Student> callback);

    @POST("/integration/client/students/{classCode}/join")
    void joinToClassWithInvitationToken(@Path("classCode") String classCode, @Body Student student, Callback<Student> callback);

    @GET("/integration/client/v2/assignmentsByDktId/{dktAssignmentId}")
    void getAssignmentByDktId(@Path("dktAssignmentId") String dktAssignmentId, Callback<AssignmentDTO> assignment);

    /**
     * DELETE with the token in the query and no body; the response is read as a Student.
     */
    @DELETE("/integration/client/students/{externalId}/leave/{classId}")
    void leaveClassByStudent(@Path("externalId") int externalId, @Path("classId") String classId, @Query("token") String userToken,  Callback<Student> student);

    @GET("/integration/client/students/{externalId}/me")
    void getStudentById(@Path("externalId") int externalId, @Query("token") String userToken,  Callback<Student> student);
}
