/*
 * Keeps a conversation's message list in a view state and changes it for local sends, server
 * fetches, status updates and deletions. Each method edits the state's mutable list in place, then
 * sets it back into a copy of the state. New messages go in at index 0, while paged loads insert
 * in front of the list's last entry, so getMessages relies on a trailing entry such as the single
 * null that clearMessages leaves. Network calls go through the repository on the io scheduler,
 * deliver on the main thread and are registered with addDisposable. Their handlers clear the
 * loading flag and report outcomes through caller callbacks or EventBus events.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.annotation.SuppressLint
import app.chat.presenter.BaseViewModel
import app.events.EventBus
import app.controller.ChatRepository
import com.valvolor.chat.event.MessageEvent
import com.valvolor.chat.event.TooManyMessagesEvent
import com.valvolor.chat.model.message.Message
import com.valvolor.chat.model.message.MessageListWrapper
import com.valvolor.chat.model.message.MessageStatus
import com.valvolor.chat.model.response.DeleteResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import retrofit2.HttpException

class ChatViewModel(private val controller: ChatRepository) : BaseViewModel<ChatViewState>() {
    init {
        // Seeds a default state, because every later viewState.value?.copy(...) call yields a
        // state only while a value is present.
        viewState.setValue(ChatViewState())
    }
    val dataSet: List<Message?>
        get() = viewState.value?.messages ?: arrayListOf()

    // More pages exist while the loaded count (limit * page) is below the total.
    private fun hasMorePages(total: Int?, limit: Int?, page: Int?): Boolean {
        // Any null argument means no more pages. With limit 20 and total 45, page 2 gives 40 < 45,
        // so more remain, while page 3 gives 60 and stops.
        return limit != null && page != null && total != null && limit * page < total
    }

    fun addNewMessage(message: Message) {
        val list = viewState.value?.messages
        // If the state has no list, the message is dropped and an empty list is stored instead.
        list?.add(0, message)
        viewState.setValue(viewState.value?.copy(
            messages = list ?: arrayListOf()
        ))
    }

    fun deleteMessage(
        message: Message,
        conversationId: String,
        consumer: Consumer<String>
    ) {
        // A message with no id is sent to the repository with an empty string as its id.
        addDisposable(controller.deleteMessage(conversationId, message.id ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Consumer<DeleteResponse> {
                    override fun accept(t: DeleteResponse?) {
                        val list = viewState.value?.messages
                        if (list != null) {
                            // The entry is matched by id, or by clientId when the list entry has
                            // one.
                            val foundMessage = list.find {
                                it?.id == message.id ||
                                        (it?.clientId != null && it.clientId == message.clientId)
                            }
                            if (foundMessage != null) {
                                list.remove(foundMessage)
                                viewState.setValue(viewState.value?.copy(messages = list))
                                // The callback gets the message's id only after a matching entry
                                // was removed and the response is non-null; if nothing matched, it
                                // is never called.
                                t?.let {
                                    consumer.accept(message.id)
                                }
                            }
                        }
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        // A failed delete leaves the list as it was and skips the callback; only
                        // the loading flag is cleared.
                        viewState.setValue(viewState.value?.copy(loading = false))
                    }
                }
            ))
    }

    @SuppressLint("CheckResult")
    fun getMessages(conversationId: String, page: Int) {
        viewState.setValue(viewState.value?.copy(loading = true))
        // Pages are requested 20 messages at a time.
        addDisposable(controller.fetchMessages(conversationId, page, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<MessageListWrapper> {
                override fun accept(t: MessageListWrapper) {
                    val list = viewState.value?.messages
                    // Each message goes in before the current last entry of the list.
                    t?.messages?.forEach {
                        // For example, from [null], page items a and b go to index 0 and then 1,
                        // giving [a, b, null], so each page keeps its order ahead of that trailing
                        // entry.
                        list?.add(list.lastIndex, it)
                    }
                    viewState.setValue(viewState.value?.copy(
                        loading = false,
                        hasMorePages = hasMorePages(t?.total, t?.limit, page),
                        messages = list ?: arrayListOf()
                    ))
                    // Only the first page posts an event, and it carries the id of the last
                    // message in the fetched batch.
                    if (page == 1) {
                        // A null or empty page posts nothing.
                        t?.messages?.lastOrNull()?.let {
                            EventBus.post(MessageEvent(it.id))
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    viewState.setValue(viewState.value?.copy(loading = false))
                }
            })
        )
    }

    fun updateMessageStatusAndId(
        messageClientId: String,
        message: Message
    ) {
        val list = viewState.value?.messages
        // Only the first entry with that client id is updated in place, taking the server's id,
        // time and failed flag and the SENT status; if none matches, the state is still set again.
        list?.find { it?.clientId == messageClientId }?.apply {
            id = message.id
            createdAt = message.createdAt
            status = MessageStatus.SENT
            failed = message.failed
        }
        viewState.setValue(viewState.value?.copy(
            messages = list ?: arrayListOf()
        ))
    }

    fun getMessagesFromTimeStamp(conversationId: String, lastMessageTimestamp: String) {
        viewState.setValue(viewState.value?.copy(loading = true))
        addDisposable(controller.fetchMessagesSince(conversationId, lastMessageTimestamp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<MessageListWrapper> {
                override fun accept(t: MessageListWrapper) {
                    val list = viewState.value?.messages
                    t?.messages?.let {
                        // Walking the batch backwards while inserting at 0 keeps its order: for
                        // [a, b, c], c goes in first, then b before it, then a, giving [a, b, c,
                        // ...older].
                        for (index in it.size-1 downTo 0) {
                            list?.add(0, it[index])
                        }
                    }
                    viewState.setValue(viewState.value?.copy(
                        loading = false,
                        messages = list ?: arrayListOf()
                    ))
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    try {
                        // A non-HTTP error gives null here, which orEmpty turns into an empty
                        // string, so no event is posted; if reading the body throws, the catch
                        // takes it.
                        val error = (t as? HttpException)?.response()?.errorBody()?.string()
                        if (error.orEmpty().contains("TOO_MANY_MESSAGES")) {
                            EventBus.post(TooManyMessagesEvent())
                        }
                    } catch (e: Exception) {
                        viewState.setValue(viewState.value?.copy(loading = false))
                    }
                    // Runs on every error path, so loading is cleared whether or not the event was
                    // posted.
                    viewState.setValue(viewState.value?.copy(loading = false))
                }
            })
        )
    }

    fun uploadFile(
        conversationId: String,
        senderId: String,
        file: File,
        onSuccess: Consumer<Message>?,
        onError: Consumer<String>
    ) {
        // Uploads leave the view state alone; results go only to the callbacks, and errors are
        // reported as the sender id.
        addDisposable(controller.uploadFile(conversationId, senderId, file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ForwardingMessageConsumer(onSuccess),
                SenderIdErrorForwarder(onError, senderId)
            ))
    }

    fun addNewMessages(messages: List<Message>): Unit {
        val list = viewState.value?.messages
        // The whole batch goes in at index 0, so it keeps its own order ahead of the existing
        // messages.
        list?.addAll(0, messages)
        viewState.setValue(viewState.value?.copy(
            messages = list ?: arrayListOf()
        ))
    }

    fun removeMessageFromList(messageId: String?): Unit {
        val list = viewState.value?.messages
        if (list != null) {
            // Removes only the first match and sets the state only when something was removed; a
            // null messageId matches the first entry whose id is null, a null entry included.
            list.find {
                it?.id == messageId
            }?.let {
                list.remove(it)
                viewState.setValue(viewState.value?.copy(
                    messages = list
                ))
            }
        }
    }

    fun uploadImage(
        conversationId: String,
        senderId: String,
        file: File,
        onSuccess: Consumer<Message>?,
        onError: Consumer<Boolean>
    ) {
        // Errors reach the caller only as false, without the throwable.
        addDisposable(controller.uploadImage(conversationId, senderId, file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ForwardingImageMessageConsumer(onSuccess),
                FalseErrorForwarder(onError)
            ))
    }

    fun updateMessages(modifiedMessages: List<Message>) {
        val list = viewState.value?.messages
        modifiedMessages.forEach { modifiedMessage ->
            val messageIndex = list?.indexOfFirst { message -> message?.id == modifiedMessage.id } ?: -1
            if (messageIndex >= 0) {
                modifiedMessage.status = MessageStatus.SENT
                modifiedMessage.failed = false
                list?.set(messageIndex, modifiedMessage)
            }
        }
        viewState.setValue(viewState.value?.copy(
            messages = list ?: arrayListOf()
        ))
    }

    fun removeMessageFromListByClientId(clientId: String?) {
        val list = viewState.value?.messages
        if (list != null) {
            // Same rules as removeMessageFromList, but matched by client id, so a null clientId
            // can match a null entry.
            list.find {
                it?.clientId == clientId
            }?.let {
                list.remove(it)
                viewState.setValue(viewState.value?.copy(
                    messages = list
                ))
            }
        }
    }

    fun setFailedStatusToMessage(clientId: String) {
        val list = viewState.value?.messages
        // Marks only the first entry with that client id; the state is set again even if none
        // matched.
        list?.find {
            it?.clientId == clientId
        }?.apply {
            status = MessageStatus.FAILED
            failed = true
        }
        viewState.setValue(viewState.value?.copy(
            messages = list ?: arrayListOf()
        ))
    }

    fun clearMessages() {
        // The single null entry is the trailing slot that getMessages inserts page items in front
        // of, and hasMorePages is reset to true.
        viewState.setValue(viewState.value?.copy(loading = true, messages = arrayListOf(null), hasMorePages = true))
    }

    /**
     * False when there is no state.
     */
    val hasMorePages: Boolean
        get() = viewState.value?.hasMorePages ?: false
}
