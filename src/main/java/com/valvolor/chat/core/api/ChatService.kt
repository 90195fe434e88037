/*
 * Declares the Retrofit endpoints for one chat conversation: paged message fetch, fetch since a
 * timestamp, message deletion and multipart attachment upload. Each call returns an RxJava2
 * Observable, supplied through the RxJava2 call adapter that ApiClient registers. Path
 * placeholders are filled from the annotated parameters.
 */
package com.valvolor.chat.core.api

import com.valvolor.chat.model.message.Message
import com.valvolor.chat.model.message.MessageListWrapper
import com.valvolor.chat.model.response.DeleteResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatService {

    @GET("chat/conversations/{conversationId}/messages")
    fun getMessages(@Path("conversationId") conversationId: String,
                    @Query("page") page: Int,
                    @Query("limit") limit: Int): Observable<MessageListWrapper>

    @DELETE("chat/conversations/{conversationId}/messages/{messageId}")
    fun deleteMessage(@Path("conversationId") conversationId: String,
                      @Path("messageId") messageId: String): Observable<DeleteResponse>

    @Multipart
    @POST("chat/conversations/{conversationId}/attachments/{senderId}")
    fun uploadAttachment(@Path("conversationId") conversationId: String,
                         @Path("senderId") senderId: String,
                         @Part filePart: MultipartBody.Part): Observable<Message>

    /**
     * Retrofit URL-encodes the timestamp as a single path segment, so whatever string format the
     * caller passes is what the server receives.
     */
    @GET("chat/conversations/{conversationId}/messagesFromTimeStamp/{lastMessageTimestamp}")
    fun getMessagesFromTimestamp(@Path("conversationId") conversationId: String,
                                 @Path("lastMessageTimestamp") lastMessageTimestamp: String): Observable<MessageListWrapper>

    /**
     * Uses the same endpoint and part layout as uploadAttachment; only the Kotlin parameter name
     * differs.
     */
    @Multipart
    @POST("chat/conversations/{conversationId}/attachments/{senderId}")
    fun uploadAttachmentAlt(@Path("conversationId") conversationId: String,
                         @Path("senderId") senderId: String,
                         @Part fileParts: MultipartBody.Part): Observable<Message>
}
