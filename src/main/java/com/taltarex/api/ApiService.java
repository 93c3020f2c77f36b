/*
 * Declares the server calls as Retrofit methods that all share one shape: a POST to a relative
 * path, the token as the Authorization header value and a JSON object as the body. Each call is
 * answered with a raw JsonObject that the caller reads itself. Retrofit builds the implementation
 * inside ApiClient. Each returned Call does nothing until execute or enqueue is called, and it can
 * run only once, so a retry needs clone.
 */
package com.taltarex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls: each posts a JSON body with the session's token.
 */
public interface ApiService {

    /**
     * The path is appended to the base URL. A null body makes Retrofit throw
     * IllegalArgumentException, while a null token simply leaves the header out.
     */
    @POST("GetFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Class results and term class results differ only by path; which fields the body carries is
     * up to the caller.
     */
    @POST("GetClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTestResults")
    Call<JsonObject> getTestResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTermTestResults")
    Call<JsonObject> getTermTestResults(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The token is sent exactly as given, with no prefix added here.
     */
    @POST("ChangePassword")
    Call<JsonObject> changePassword(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetSubjects")
    Call<JsonObject> getSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTripRoute")
    Call<JsonObject> getTripRoute(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetBusLocation")
    Call<JsonObject> getBusLocation(@Header("Authorization") String token, @Body JsonObject body);
    /**
     * Works and notices have parallel calls for update, delete, approve, reject, mark seen and
     * detail. Each sends only the caller's body, so whatever identifies the item travels inside
     * that JSON.
     */
    @POST("UpdateWork")
    Call<JsonObject> updateWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("DeleteNotice")
    Call<JsonObject> deleteNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("DeleteWork")
    Call<JsonObject> deleteWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("EnableComment")
    Call<JsonObject> enableComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetNoticeDetail")
    Call<JsonObject> getNoticeDetail(@Header("Authorization") String token, @Body JsonObject body);

    @POST("ApproveWork")
    Call<JsonObject> approveWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("MarkNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("RejectWork")
    Call<JsonObject> rejectWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("MarkWorkSeen")
    Call<JsonObject> markWorkSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetWorkDetail")
    Call<JsonObject> getWorkDetail(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The four notice lists are separate paths with the same Java signature, so choosing the wrong
     * method still compiles.
     */
    @POST("GetNotices")
    Call<JsonObject> getNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTeacherNotices")
    Call<JsonObject> getTeacherNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetEntityNotices")
    Call<JsonObject> getEntityNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetPreviousNotices")
    Call<JsonObject> getPreviousNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetDayReport")
    Call<JsonObject> getDayReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetClassList")
    Call<JsonObject> getClassList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Comments are read, added and deleted through these calls, and DeleteSubComment is a separate
     * path from DeleteComment.
     */
    @POST("GetComments")
    Call<JsonObject> getComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("AddComment")
    Call<JsonObject> addComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("DeleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("DeleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Student search and the class-based student list both return raw JSON that the caller turns
     * into its own models.
     */
    @POST("SearchStudent")
    Call<JsonObject> searchStudent(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetStudentsByClass")
    Call<JsonObject> getStudentsByClass(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetClasses")
    Call<JsonObject> getClasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("GetTeacherClasses")
    Call<JsonObject> getTeacherClasses(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Notifications use the same base URL and token header as every other call here.
     */
    @POST("GetNotifications")
    Call<JsonObject> getNotifications(@Header("Authorization") String token, @Body JsonObject body);

    @POST("MarkNotificationRead")
    Call<JsonObject> markNotificationRead(@Header("Authorization") String token, @Body JsonObject body);
}
