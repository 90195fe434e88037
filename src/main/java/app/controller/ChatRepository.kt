/*
 * Wraps the chat REST calls as RxJava Observables. Each method builds a fresh authorized client
 * through BaseController, creates ChatService from it and returns the service observable for the
 * caller to subscribe to. Fetching, deleting and timestamp paging return the service result
 * unchanged. The two upload methods wrap the file in a multipart part and move subscription to the
 * io scheduler.
 */
package app.controller

import com.valvolor.chat.core.api.ApiClient
import com.valvolor.chat.core.api.ChatService
import com.valvolor.chat.model.message.Message
import com.valvolor.chat.model.message.MessageListWrapper
import com.valvolor.chat.model.response.DeleteResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class ChatRepository: BaseController() {
    fun fetchMessages(conversationId: String, page: Int, pageSize: Int): Observable<MessageListWrapper> {
        // A new client and service are built for every call, so a token change in ChatConfig
        // applies to the next request.
        val chatService = ApiClient.getClient(getAuthorizedHttpClient())
            .create(ChatService::class.java)

        return chatService.getMessages(conversationId, page, pageSize)
    }

    fun deleteMessage(conversationId: String, messageId: String): Observable<DeleteResponse> {
        val chatService = ApiClient.getClient(getAuthorizedHttpClient())
            .create(ChatService::class.java)

        return chatService.deleteMessage(conversationId, messageId)
    }

    fun uploadFile(conversationId: String, senderId: String, file: File): Observable<Message> {
        val chatService = ApiClient.getClient(getAuthorizedHttpClient())
            .create(ChatService::class.java)

        // The file is sent with the application/json media type, unlike uploadImage, which uses
        // image/jpeg.
        val requestFile = RequestBody.create(MediaType.parse("application/json"), file)

        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // Only the upload calls apply .subscribeOn(Schedulers.io()) here; the fetch and delete calls return
        // the service result unchanged.
        return chatService.uploadAttachment(conversationId, senderId, body)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The timestamp string is passed to the service as given, without parsing.
     */
    fun fetchMessagesSince(conversationId: String, timeStamp: String): Observable<MessageListWrapper> {
        val chatService = ApiClient.getClient(getAuthorizedHttpClient()).create(ChatService::class.java)
        return chatService.getMessagesFromTimestamp(conversationId, timeStamp)
    }

    fun uploadImage(conversationId: String, senderId: String, file: File): Observable<Message> {
        val chatService = ApiClient.getClient(getAuthorizedHttpClient()).create(ChatService::class.java)

        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)

        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // Uses the same multipart form as uploadFile, but posts it through uploadAttachmentAlt.
        return chatService.uploadAttachmentAlt(conversationId, senderId, body)
            .subscribeOn(Schedulers.io())
    }

}
