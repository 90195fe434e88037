/*
 * Runs a chat screen by tying a Socket.IO connection, a view model's message list and a
 * RecyclerView adapter together. doOnCreate builds the Moshi adapters, a reversed layout manager
 * and the adapter, and onViewCreated hands them to the view. doOnStart subscribes to event-bus
 * events and opens a new socket on a worker thread, and doOnStop disconnects it. Socket listeners
 * run off the main thread, parse their payloads with the Moshi adapters and post view-model and
 * adapter changes through a main-looper handler. Outgoing messages get a random clientId and
 * CREATED status, show up locally, and are matched to later server acks or failures by that
 * clientId.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatConfig
import app.chat.StringIds
import app.chat.ViewIds
import app.chat.presenter.BasePresenterImpl
import app.util.biLet
import app.events.EventBus
import com.valvolor.chat.demo.adapter.MessageListAdapter
import com.valvolor.chat.demo.chat.fragment.view.ChatContract
import com.valvolor.chat.demo.chat.gallery_permission.PermissionPopup
import app.ui.dropdown.DropDownHelper
import com.valvolor.chat.demo.socket.AckTimeoutListener
import com.valvolor.chat.events.MessagesReadEvent
import com.valvolor.chat.events.ReloadMessagesEvent
import app.chat.sdk.listener.MessageInputClickHandler
import com.valvolor.chat.model.attachment.Attachment
import com.valvolor.chat.model.attachment.AttachmentType
import com.valvolor.chat.model.common.DropDownModel
import com.valvolor.chat.model.conversation.ConversationJoinData
import com.valvolor.chat.model.enums.PermissionDialogType
import com.valvolor.chat.model.message.ConversationMember
import com.valvolor.chat.model.message.DeleteMessageAck
import com.valvolor.chat.model.message.Message
import com.valvolor.chat.model.message.MessageAcknowledgement
import com.valvolor.chat.model.message.MessageOption
import com.valvolor.chat.model.message.MessageReadModel
import com.valvolor.chat.model.message.MessageStatus
import com.valvolor.chat.model.message.MessageType
import com.valvolor.chat.network.socket.SocketEvent
import com.valvolor.chat.util.toast.ToastUtils
import app.ui.EndlessScrollListener
import app.ui.SpacingItemDecoration
import com.valvolor.chat.util.view.ViewUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.concurrent.thread

/**
 * The view and view model are passed to BasePresenterImpl too, and state changes come back through
 * handleViewState.
 */
class ChatPresenterImpl(override var view: ChatContract.ViewContract,
                        override var viewModel: ChatViewModel): BasePresenterImpl<ChatViewState>(view, viewModel), ChatContract.Presenter  {
    /**
     * Set in doOnCreate and cleared in doOnDestroy along with the other nullable fields below, so
     * every use goes through a safe call and does nothing once the presenter is destroyed.
     */
    private var messageAdapter: MessageListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var moshi: Moshi? = null
    private var permissionPopup: PermissionPopup? = null
    /**
     * Built once in initMoshi. If an adapter is null, the parse or serialize call yields null and
     * the payload is skipped or sent as null.
     */
    private var messageJsonAdapter: JsonAdapter<Message>? = null
    private var messageReadJsonAdapter: JsonAdapter<MessageReadModel>? = null
    private var ackAdapter: JsonAdapter<MessageAcknowledgement>? = null
    private var deleteMessageAckJsonAdapter: JsonAdapter<DeleteMessageAck>? = null
    private var conversationJoinJsonAdapter: JsonAdapter<ConversationJoinData>? = null
    private var memberJsonAdapter: JsonAdapter<ConversationMember>? = null
    /**
     * Stored by getActionForListScroll when the list scroll listener is created.
     */
    private var scrollListener: EndlessScrollListener? = null
    /**
     * The dialog type last shown; showPermissionRationaleDialog compares against it to choose
     * between a new popup and reusing the current one.
     */
    private var permissionDialogType: PermissionDialogType? = null

    /**
     * Assigned on the worker thread in initAndConnectSocket and read from socket and UI threads;
     * until that thread assigns it, every emit is a no-op.
     */
    private var mSocket: Socket? = null

    private var messageInputClickHandler: MessageInputClickHandler? = null

    /**
     * Guards one-time list setup: the layout manager is given to the view only before the first
     * doOnStart, and the scroll listener is added only once.
     */
    private var initialized = false
    /**
     * Stays false until a room-join ack has been handled, and is reset on every stop, so
     * setConnectionStatusIfNeeded skips the view in those windows.
     */
    private var hasToShowConnectionStatus = false
    /**
     * These two flags record the last icon state set, so getScrollDownIconHandler calls the view
     * only when the state flips, not on every scroll.
     */
    private var invisibleIsSet = false
    private var visibleIsSet = false
    /**
     * True until the first join ack yields a user id; it picks between a first page load and a
     * fetch from the newest message's timestamp.
     */
    private var firstJoin = true

    /**
     * Socket callbacks and worker threads post onto this handler, so the view model and adapter
     * are only touched on the UI thread.
     */
    private val handler: Handler =
            Handler(Looper.getMainLooper())

    /**
     * Also the threshold for the scroll-down icon: 21 or more children show it.
     */
    private val itemsInAPage = 20

    /**
     * Resets initialized so a recreated presenter rewires the list.
     */
    override fun doOnCreate() {
        super.doOnCreate()

        initialized = false
        Log.d("Socket doOnCreate start", mSocket.toString())
        // Moshi is built before the context check, so the JSON adapters exist even when no context
        // is available.
        initMoshi()

        // Without a context, the layout manager and message adapter stay null, and later steps
        // that use them do nothing.
        val context = view.context ?: return

        context.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // With reverseLayout, position 0 sits at the bottom, so the newest message is index 0 and
        // scrolling to 0 means scrolling to the latest.
        layoutManager = LinearLayoutManager(context).also {
            it.reverseLayout = true
        }
        messageAdapter = MessageListAdapter(view.context,
                viewModel.dataSet, getActionForResendDialog())
        // ALLOW lets the RecyclerView restore its scroll position as soon as the adapter is set,
        // without waiting for data.
        messageAdapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW

        Log.d("Socket doOnCreate end", mSocket.toString())
    }

    /**
     * Only drops references here; the socket is disconnected in doOnStop, not here.
     */
    override fun doOnDestroy() {
        messageAdapter = null
        layoutManager = null
        permissionPopup = null
        moshi = null
        messageJsonAdapter = null
        messageReadJsonAdapter = null
        ackAdapter = null
        deleteMessageAckJsonAdapter = null
        conversationJoinJsonAdapter = null
        memberJsonAdapter = null
        scrollListener = null
        messageInputClickHandler = null
        mSocket = null
        super.doOnDestroy()
    }

    /**
     * Runs each time the fragment view is created. It binds the existing adapter to the new view,
     * so messages held in viewModel.dataSet reappear without a reload.
     */
    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        val context = view.context ?: return

        view.prepareViews()

        messageAdapter?.let { view.setAdapter(it) }
        // The layout manager is attached only before doOnStart first sets initialized.
        if (!initialized) {
            layoutManager?.let { view.setLayoutManager(it) }
        }

        view.setScrollDownIcon(getElevationForScrollDownIcon(), getActionForMessageToastClick())

        val sendTextMessageAction = sendTextMessage()
        val clickAction = chooseSourceOfFile()
        // The input hint is ChatConfig.defaultName when set, otherwise the string resource.
        view.setMessageInputListeners(sendTextMessageAction, clickAction, ChatConfig.defaultName ?:
        context.getString(StringIds.chat_message_input_hint))

        view.setItemDecoration(
                SpacingItemDecoration(getMessageItemSpacingInPixels())
        )

        messageAdapter?.setItems(viewModel.dataSet)

        // The view gets the list reversed, that is oldest first, because dataSet keeps the newest
        // message at index 0.
        if (viewModel.dataSet.isNotEmpty()) view.setMessages(viewModel.dataSet.reversed(), true)
    }

    /**
     * The socket is rebuilt on every start, because doOnStop disconnects it.
     */
    override fun doOnStart() {
        subscribeToMessagesReadEvent()
        subscribeToReloadMessagesEvent()
        if (!initialized) {
            layoutManager?.let { view.addScrollListener(getActionForListScroll(it)) }
            initialized = true
        }
        initAndConnectSocket()
    }

    override fun doOnStop() {
        // Cleared first, so the disconnect set off below does not update the connection status
        // through setConnectionStatusIfNeeded.
        hasToShowConnectionStatus = false
        super.doOnStop()
        view.detachListeners()
        disconnectSocket()
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Each call builds a brand-new socket instead of reconnecting the old one.
     */
    override fun connectToSocket() {
        initAndConnectSocket()
    }

    override fun disconnectSocket() {
        // Keeps the reference; the next initAndConnectSocket replaces it.
        mSocket?.disconnect()
    }

    override fun doOnCameraImageReceived(imageUri: Uri?) {
        // A null uri is ignored. isCameraImage = true sends this through processCameraImage
        // instead of uploadImage. The message is not added to the view model or adapter here.
        imageUri?.let { uri ->
            sendMessageForFile(Message(
                    clientId = UUID.randomUUID().toString(),
                    type = MessageType.Attachment,
                    status = MessageStatus.CREATED,
                    attachment = Attachment(AttachmentType.Image, uri.toString()),
                    conversationId = ChatConfig.chatId,
                    isCameraImage = true))
        }
    }

    override fun doOnImagesPick(fileUriList: List<Uri>) {
        // Each uri becomes its own message with its own clientId, so each upload can succeed or
        // fail on its own.
        fileUriList.forEach() {
            sendMessageForFile(Message(
                    clientId = UUID.randomUUID().toString(),
                    type = MessageType.Attachment,
                    status = MessageStatus.CREATED,
                    attachment = Attachment(AttachmentType.Image, it.toString()),
                    conversationId = ChatConfig.chatId,
                    isCameraImage = false))
        }
    }
    /**
     * Each file message is put into the view model and list at once with CREATED status, so it
     * shows before the upload ends. Its clientId later lets the failure or server paths find it.
     */
    override fun handleFiles(fileUriList: List<Uri>) {
        fileUriList.forEach() { uri ->
            val message = Message(
                    clientId = UUID.randomUUID().toString(),
                    type = MessageType.Attachment,
                    status = MessageStatus.CREATED,
                    attachment = Attachment(AttachmentType.File, uri.toString()),
                    conversationId = ChatConfig.chatId)
            sendMessageForFile(message)
            viewModel.addNewMessage(message)
            addItemToRecyclerView(message)

            // Position 0 is the newest row in the reversed layout.
            view.scrollToPosition(0, false)
        }
    }

    override fun handleViewState(state: ChatViewState) {
        handleLoadingState(state.loading)

        // Posted on the RecyclerView, so items are swapped after the current layout pass. With no
        // RecyclerView, the adapter keeps its old items.
        view.recyclerView?.post {
            messageAdapter?.setItems(state.messages)
        }

        handleEmptyState(state.messages, state.loading)
    }

    /**
     * For a new dialog type, the popup is rebuilt with this callback. For a repeated type, an
     * existing popup is reused as-is, so the callback passed now is only used when no popup
     * exists.
     */
    override fun showPermissionRationaleDialog(dialogType: PermissionDialogType, callback: () -> Unit) {
        if (dialogType != permissionDialogType) {
            permissionDialogType = dialogType
            permissionPopup = null
            permissionPopup = PermissionPopup(callback)
            permissionPopup?.setDialogType(dialogType)
            permissionPopup?.let { showFragment(it) }
        } else {
            // A repeated request with no context shows nothing.
            if (view.context == null) return

            val popup = permissionPopup
            if (popup != null) {
                popup.setDialogType(dialogType)
                showFragment(popup)
            } else {
                permissionPopup = PermissionPopup(callback)
                permissionPopup?.setDialogType(dialogType)
                permissionPopup?.let { showFragment(it) }
            }
        }
    }

    override fun setMessageInputClickHandler(messageInputClickHandler: MessageInputClickHandler) {
        // Read at click time by chooseSourceOfFile, so it can be set after onViewCreated has wired
        // the input.
        this.messageInputClickHandler = messageInputClickHandler
    }

    /**
     * Posts a full redraw onto the main thread, so it can be called from socket threads; every row
     * is rebound from whatever list the adapter holds.
     */
    private fun addItemsToRecyclerView(newMessagesList: MutableList<Message>) {
        handler.post {
            messageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs on the socket's thread. The join request goes out right away, and only the banner
     * change hops to the UI thread through the activity.
     */
    private val onConnect: Emitter.Listener = Emitter.Listener {
        Log.d("Socket", "connected")
        joinToChatRoom()
        view.context?.runOnUiThread {
            view.setConnectionStatusVisible(false)
        }
    }

    /**
     * The banner work is posted because this listener runs off the main thread.
     */
    private val onDisconnect: Emitter.Listener = Emitter.Listener {
        Log.d("Socket connection", "disconnected")
        handler.post {
            setConnectionStatusIfNeeded(false)
            view.setConnectionStatusVisible(true)
        }
    }

    /**
     * Each argument is parsed as a Message, and unparsable ones are skipped. The emptiness check
     * sits inside the loop, so with two valid arguments two posts run: the first with one message,
     * the second with both. toList copies the list at posting time.
     */
    private val onAttachmentUploaded: Emitter.Listener = Emitter.Listener {
        val messageList = mutableListOf<Message>()
        it?.forEach { data ->
            messageJsonAdapter?.fromJson(data.toString())?.let { message ->
                messageList.add(message)
            }

            if (messageList.isNotEmpty()) {
                handler.post {
                    viewModel.updateMessages(messageList.toList())
                }
            }
        }
    }

    /**
     * Only the first argument's id is marked read. Messages whose sender identifier equals
     * ChatConfig.userId are dropped, because the sender's own copy is already in the list from
     * sendTextMessage. For arguments [A from another user, B from self], A is marked read and only
     * A is added.
     */
    private val onMessageReceived: Emitter.Listener = Emitter.Listener {
        Log.d("CHAT", "New message received")
        val messageList = mutableListOf<Message>()

        it?.forEachIndexed { index, data ->
            messageJsonAdapter?.fromJson(data.toString())?.let { message ->
                if (index == 0) {
                    message.id?.let { messageId -> markMessagesAsRead(messageId) } //marks received message as seen
                }
                if ( message.sender?.identifier != ChatConfig.userId) {
                    // Arrives already delivered, so the row shows no spinner and SENT status.
                    message.isLoading = false
                    message.status = MessageStatus.SENT

                    messageList.add(message)
                }
            }
        }
        // The view model, adapter and scroll all run together on the main thread, and the scroll
        // decision uses the last parsed message.
        if (messageList.isNotEmpty()) {
            handler.post {
                viewModel.addNewMessages(messageList.toList())
                addItemsToRecyclerView(messageList)
                scrollDownIfNeeded(messageList.last())
            }
        }
    }

    /**
     * Only the first argument is read. A parse failure is swallowed by the catch, and exceptions
     * inside the posted block happen later, outside this try.
     */
    private val onMessageDeleted: Emitter.Listener = Emitter.Listener { deleteMessageAck ->
        try {
            var ack: DeleteMessageAck? = null
            deleteMessageAck.firstOrNull()?.toString()?.let { data ->
                ack = deleteMessageAckJsonAdapter?.fromJson(data)
                handler.post {
                    Log.d("CHAT", "Message (id: ${ack?.messageId}) deleted by other user")
                    viewModel.removeMessageFromList(ack?.messageId)
                }
            }
        } catch (e : Exception) {

        }
    }

    /**
     * Sends the conversation id and message id as JSON. The ack callback is empty, so the server's
     * reply is not used.
     */
    override fun markMessagesAsRead(messageId: String) {
        mSocket?.emit(SocketEvent.MESSAGE_READ.value,
                messageReadJsonAdapter?.toJson(MessageReadModel(ChatConfig.chatId,
                        messageId)), object : Ack {
            override fun call(vararg args: Any?) {
            }
        })
    }

    override fun sendTextMessageToSocket(message: Message) {
        // The first ack argument decides the outcome: non-null marks the local copy failed, and
        // null passes the arguments to doOnMessageSent, which reads the second one.
        mSocket?.emit(SocketEvent.NEW_MESSAGE.value, messageJsonAdapter?.toJson(message), object : AckTimeoutListener(5000) {
            override fun call(vararg args: Any) {
                cancelTimeout()
                if (args[0] != null) { //if timeout occured
                    setErrorForTextMessage(message)
                } else {
                    doOnMessageSent(args)
                }
            }
        })
    }

    /**
     * Parses args[1] as the server acknowledgement. A missing second argument or bad JSON lands in
     * the catch, leaving the local copy as it was.
     */
    private fun doOnMessageSent(args: Array<out Any>) {
        try {
            val ackValue = ackAdapter?.fromJson(args[1].toString())
            (ackValue?.clientId to ackValue?.message).biLet { clientId, message ->
                handler.post {
                    // The view-model entry with this clientId takes the server message, and the
                    // adapter row for the local copy is removed by clientId.
                    viewModel.updateMessageStatusAndId(clientId, message)
                    messageAdapter?.removeItemByClientId(clientId)

                    hideAvatarAndDateFromPenultimateElementIfNeeded()
                }
            }
            Log.d("Ack", ackValue.toString())
        } catch (e: Exception) {

        }
    }

    override fun resendImage(message: Message) {
        // Resets status and removes the row by server id before the upload starts again.
        message.status = MessageStatus.CREATED
        messageAdapter?.removeItemById(message.id)

        // With a null isCameraImage, nothing is uploaded. Camera images skip processCameraImage
        // and go straight to uploadCameraImage.
        message.isCameraImage?.let {
            if (!it) {
                uploadImage(message)
            } else {
                uploadCameraImage(message)
            }
        }
    }

    /**
     * The emit comes before the local add, but the ack handling is posted to the main handler.
     * addNewMessage therefore runs first on this main-thread click, and the ack always finds the
     * local copy.
     */
    override fun sendTextMessage(): View.OnClickListener = View.OnClickListener {
        run {
            val message = view.message
            val newMessage = Message(
                    clientId = UUID.randomUUID().toString(),
                    text = message,
                    type = MessageType.Text,
                    status = MessageStatus.CREATED,
                    conversationId = ChatConfig.chatId)

            Log.d("MSG", message)
            sendTextMessageToSocket(newMessage)
            viewModel.addNewMessage(newMessage)
            addItemToRecyclerView(newMessage)

            view.scrollToPosition(0, false)
            // The input is cleared only after the message object has captured its text.
            view.clearMessageInput()
        }
    }

    override fun joinToChatRoom() {
        mSocket?.emit("joinRequest",
                conversationJoinJsonAdapter?.toJson(
                        ConversationJoinData(ChatConfig.chatId)), object : Ack {
            // The ack value is the first non-null argument; first throws if every argument is
            // null, and that exception happens on the socket thread.
            override fun call(vararg args: Any?) { //runs after socket joins to the room
                Log.d("Socket", "Joined to room")
                val joinedConversationUserId = args.first { it != null }

                // On the first join, the joining member's identifier becomes ChatConfig.userId,
                // which onMessageReceived uses to filter out the user's own messages. If parsing
                // gives no identifier, firstJoin stays true and no page loads.
                if (firstJoin) {
                    val user = memberJsonAdapter?.fromJson(joinedConversationUserId.toString())
                    user?.identifier?.let { userId ->
                        Log.d("USERID after join: ", userId.toString())
                        ChatConfig.userId = userId
                        handler.post{
                            getNextPage(1)
                            setConnectionStatusIfNeeded(true)
                            firstJoin = false
                            hasToShowConnectionStatus = true
                        }
                    }
                } else {
                    handler.post {
                        // On a rejoin with messages already loaded, only messages after the newest
                        // timestamp are fetched; with an empty list, page 1 loads.
                        if (viewModel.dataSet.size > 0) getMessagesFromLastMessageTimestamp() else getNextPage(1)
                        setConnectionStatusIfNeeded(true)
                        firstJoin = false
                        hasToShowConnectionStatus = true
                    }
                }
            }
        })
    }

    override fun initAndConnectSocket() {
        // The socket is created and connected on a new thread each call, and mSocket is cleared
        // first, so emits during setup do nothing.
        thread {
            mSocket = null
            try {
                Log.d("Socket, before init", mSocket.toString())

                val mOptions = IO.Options()
                // Auth travels in the query string as authToken=<token>&clientToken=<apiKey>.
                mOptions.query = "authToken=${ChatConfig.token}&clientToken=${ChatConfig.apiKey}"

                mSocket = IO.socket(ChatConfig.socketUrl, mOptions)

                // All listeners are registered before connect, so the connect event cannot fire
                // unheard.
                mSocket?.on(Socket.EVENT_CONNECT, onConnect)
                mSocket?.on(Socket.EVENT_DISCONNECT, onDisconnect)

                mSocket?.on(SocketEvent.ON_ATTACHMENT_UPLOADED.value, onAttachmentUploaded)
                mSocket?.on(SocketEvent.MESSAGE_RECEIVED.value, onMessageReceived)
                mSocket?.on(SocketEvent.ON_MESSAGE_DELETED.value, onMessageDeleted)

                mSocket?.connect()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("Socket", "Failed to connect")
            }
        }
    }

    override fun getActionForListScroll(layoutManager: LinearLayoutManager): EndlessScrollListener =
            object : EndlessScrollListener(layoutManager, getScrollDownIconHandler()) {
                // Each load-more request goes through getNextPage, so nothing is fetched once
                // hasMorePages is false.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    getNextPage(page)
                }
            }.also { scrollListener = it }

    /**
     * Receives the child count from the scroll listener. For 25 children, the icon is shown once
     * and invisibleIsSet is set. For 10, it is hidden once and visibleIsSet is set. Repeated
     * counts on the same side call nothing.
     */
    private fun getScrollDownIconHandler(): (Int) -> Unit = { childCount: Int ->
        run {
            view.recyclerView?.let {
                if (childCount >= itemsInAPage + 1) {
                    if (!invisibleIsSet) {
                        view.setScrollDownIconVisible(true)
                        invisibleIsSet = true
                        visibleIsSet = false
                    }
                } else {
                    if (!visibleIsSet) {
                        view.setScrollDownIconVisible(false)
                        visibleIsSet = true
                        invisibleIsSet = false
                    }
                }
            }
        }
    }

    /**
     * Acts only with two or more adapter items and compares the senders of the last two. With 5
     * items, indexes 3 and 4 are compared.
     */
    private fun hideAvatarAndDateFromPenultimateElementIfNeeded() {
        messageAdapter?.let { adapter ->
            if (adapter.items.size > 1) {
                val lastItemIndex = adapter.items.size - 1
                val penultimateItemIndex = adapter.items.size - 2
                // Null when that row is not laid out; the safe casts below then skip the holder
                // calls, but the item's isLoading is still cleared.
                val penultimateItemVieHolderView = view.recyclerView?.findViewHolderForAdapterPosition(penultimateItemIndex)
                val penultimateItemUserId = adapter.items[penultimateItemIndex]?.sender?.identifier
                val lastItemUserId = adapter.items[lastItemIndex]?.sender?.identifier

                if (penultimateItemUserId == lastItemUserId) {
                    (penultimateItemVieHolderView as? MessageListAdapter.MessageViewHolder)?.hideAvatarAndDate()
                    messageAdapter?.items?.get(penultimateItemIndex)?.isLoading = false
                    (penultimateItemVieHolderView as? MessageListAdapter.MessageViewHolder)?.showAvatarAndDate()
                }
            }
        }
    }

    /**
     * 10dp between message rows, converted to pixels.
     */
    override fun getMessageItemSpacingInPixels(): Int = ViewUtils.dpToPx(10)

    private fun getElevationForScrollDownIcon() = ViewUtils.dpToPx(2).toFloat()

    private fun getMessagesFromLastMessageTimestamp() {
        (ChatConfig.chatId to getLastMessageTimestamp()).biLet { conversationId, lastMessageTimeStamp ->
            viewModel.getMessagesFromTimeStamp(conversationId,
                    lastMessageTimeStamp)
        }
    }

    /**
     * Index 0 is the newest message, because the list is shown in reverse.
     */
    private fun getLastMessageTimestamp(): String? {
        return viewModel.dataSet.firstOrNull()?.createdAt
    }

    private fun getNextPage(page: Int) {
        // Once the view model reports no more pages, even a page-1 request on join or reload is
        // skipped.
        if (viewModel.hasMorePages) {
            viewModel.getMessages(ChatConfig.chatId, page)
        }
    }

    //MESSAGES
    private fun handleEmptyState(messages: MutableList<Message?>, loading: Boolean) {
        // Only the first element is checked, so a list whose first entry is null counts as empty.
        if (messages.firstOrNull() == null && !loading) {
            view.setEmptyStateVisibility(View.INVISIBLE)
            view.setListVisibility(View.VISIBLE)
        } else {
            view.setEmptyStateVisibility(View.VISIBLE)
            view.setListVisibility(View.GONE)
        }
    }
    private fun handleLoadingState(loading: Boolean) {
        // Passed on so the adapter can show its loading state.
        messageAdapter?.loading = loading
    }

    /**
     * Drops a message whose file can't be sent and lets the host app tell the user.
     */
    fun onInvalidAttachment(message: Message) {
        // Posted, so callers on worker threads can use it.
        handler.post {
            viewModel.removeMessageFromListByClientId(message.clientId)
            view.onFileNotValid()
        }
    }

    internal fun setErrorForFileMessage(message: Message) {
        // The message is removed by clientId, then the same object is added back with FAILED
        // status and isLoading set, so it returns at the position addNewMessage gives new items.
        handler.post {
            message.clientId?.let { clientId ->
                viewModel.removeMessageFromListByClientId(clientId)
                viewModel.setFailedStatusToMessage(clientId)
                message.isLoading = true
                message.status = MessageStatus.FAILED

                viewModel.addNewMessage(message)

                hideAvatarAndDateFromPenultimateElementIfNeeded()
            }
        }
    }

    private fun setErrorForTextMessage(message: Message) {
        // Marks the view-model entry failed and drops the adapter row by clientId.
        handler.post {
            message.clientId?.let { clientId ->
                viewModel.setFailedStatusToMessage(clientId)
                messageAdapter?.removeItemByClientId(clientId)

                hideAvatarAndDateFromPenultimateElementIfNeeded()
            }
        }
    }

    internal fun addItemToRecyclerView(message: Message) {
        // Same posted full redraw as addItemsToRecyclerView, so it works from any thread.
        handler.post {
            messageAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * The input bitmap is recycled, so callers must use only the returned one.
     */
    private fun rotateImage(img: Bitmap, degree: Int): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        img.recycle()
        return rotatedImg
    }

    /**
     * Above API 23, EXIF is read from the content stream; otherwise from the uri's path. A missing
     * EXIF or any orientation other than 90, 180 or 270 returns the same bitmap, and 90 rotates it
     * by 90 degrees and recycles the original.
     */
    internal fun rotateImageIfRequired(context: Context, img: Bitmap, selectedImage: Uri): Bitmap? {
        val input = context.contentResolver.openInputStream(selectedImage)
        val ei = if (Build.VERSION.SDK_INT > 23)
            input?.let { ExifInterface(it) }
        else
            selectedImage.path?.let { ExifInterface(it) }

        val orientation = ei?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270)
            else -> img
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun saveImage(bitmap: Bitmap, message: Message) {
        // Writes a full-quality JPEG into the app's external pictures folder on a worker thread,
        // naming it with a yyyyMMdd_HHmmss timestamp.
        thread {
            val storageDir = view.context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFile = File(storageDir, "framed_photo_${timeStamp}_.jpg")
            try {
                val path = imageFile.path
                val outputStream = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.close()
                // The local path is stored before the upload, and any failure in writing skips the
                // upload silently.
                message.pathToSaveImageLocally = path
                uploadCameraImage(message)
            } catch (e: Exception) {

            }
        }
    }

    private fun getTextFromMessage(message: Message): String {
         // Attachments show the chat_new_message string, and text messages their text. A missing
         // context or missing text gives an empty string.
         if (message.type == MessageType.Attachment) {
            if (view.context != null) if (view.context?.getString(StringIds.chat_new_message) != null) return view.context!!.getString(StringIds.chat_new_message)
            return ""
        } else {
             if (message.text != null) return  message.text!!
             return ""
        }
    }

    private fun showFragment(fragment: Fragment) {
        // Replaces whatever is in the chat container with the fragment; with no context or
        // fragment manager, nothing is shown.
        view.context?.supportFragmentManager?.beginTransaction()?.let {
            it.replace(ViewIds.chatFragmentContainerRoot, fragment)
            it.commit()
        }
    }

    /**
     * Swaps the local copy, found by clientId, for the server message. It has no handler post of
     * its own, so its scroll and view calls need the main thread.
     */
    internal fun deleteMockAndAddRealMessage(message: Message, clientId: String?) {
        viewModel.removeMessageFromListByClientId(clientId)
        val messages = mutableListOf(message)
        viewModel.addNewMessages(messages)
        addItemsToRecyclerView(messages)
        scrollDownIfNeeded(messages.last())
    }

    private fun deleteMessage(realMessage: Message) {
        // Removes by clientId and refreshes the whole list on the main thread.
        handler.post {
            viewModel.removeMessageFromListByClientId(realMessage.clientId)
            view.refreshMessageList()
        }
    }

    private fun scrollDownIfNeeded(newMessage: Message) {
        // When the newest row is visible, the list follows new messages with a smooth scroll.
        // Otherwise a toast with sender name and text appears, unless the message is still
        // loading.
        if (layoutManager?.findFirstVisibleItemPosition() == 0) {
            view.scrollToPosition(0, true)
        } else {
            if (!newMessage.isLoading) {
                val text = getTextFromMessage(newMessage)
                val userName = newMessage.sender?.name
                view.showNewMessageToast(text, userName, getActionForScrollDownIcon(),
                        getIsScrollDownIconVisibleCallback())
                view.refreshToast()
            }
        }
        hideAvatarAndDateFromPenultimateElementIfNeeded()
    }

    private fun sendMessageForFile(message: Message) {
        // Routes by attachment type; a null attachment or any other type uploads nothing.
        if (message.attachment?.type == AttachmentType.Image) {
            if (message.isCameraImage == true) {
                processCameraImage(message)
            } else {
                uploadImage(message)
            }
        }
        if (message.attachment?.type == AttachmentType.File) {
            uploadFile(message)
        }
    }

    private fun resendFile(message: Message) {
        // Resets status and removes the row by server id before uploading again, as resendImage
        // does.
        message.status = MessageStatus.CREATED
        messageAdapter?.removeItemById(message.id)
        uploadFile(message)
    }

    private fun deleteMessageAndShowValidationError(message: Message) {
        // Sent messages are deleted through the view model, and the list redraws when it reports
        // back. Unsent ones are removed locally after their errorMessage is shown, with a 100 ms
        // delayed redraw. With no context, nothing happens.
        view.context?.let { context ->
            if (message.status == MessageStatus.SENT) {
                viewModel.deleteMessage(message, ChatConfig.chatId, Consumer {
                    messageAdapter?.notifyDataSetChanged()
                })
            } else {
                message.errorMessage?.let {
                    ToastUtils.showErrorToast(context, it)
                }

                viewModel.removeMessageFromListByClientId(message.clientId)
                handler.postDelayed({
                    messageAdapter?.notifyDataSetChanged()
                }, 100)
            }
        }
    }

    private fun processCameraImage(message: Message) {
        // CaptureBitmapAction runs on a new thread and receives this presenter.
        view.context?.let { context ->
            thread(block = CaptureBitmapAction(context, this, message))
        }
    }

    private fun uploadCameraImage(message: Message) {
        // Posts to a new main-looper handler, so it runs on the UI thread even when called from
        // saveImage's worker thread.
        view.context?.let { context ->
            Handler(Looper.getMainLooper()).post(UploadCameraImageTask(context, this, message))
        }
    }

    private fun uploadImage(message: Message) {
        // The clientId is read before posting and passed to the task separately.
        val messageClientId = message.clientId

        view.context?.let { context ->
            handler.post(UploadImageTask(context, this, message, messageClientId))
        }
    }

    private fun uploadFile(message: Message) {
        // Unlike the image paths, this posts without checking for a context.
        handler.post(CacheAttachmentTask(this, message))
    }

    private fun getActionForResendDialog(): (Message, View) -> Unit {
        // Retry is offered only for attachments not yet SENT, and delete always. A failed text
        // message therefore shows only delete, and a failed image shows both.
        return { message, anchor ->
            val options = mutableListOf<DropDownModel>()
            if (message.type == MessageType.Attachment && message.status != MessageStatus.SENT) {
                options.add(DropDownModel(MessageOption.RETRY.ordinal, StringIds.chat_resend))
            }
            options.add(DropDownModel(MessageOption.DELETE.ordinal, StringIds.chat_delete_message))

            view.context?.let { context ->
                DropDownHelper(context, null)
                        .showPopup(
                                anchor,
                                options,
                                object : DropDownHelper.OnItemClicked {
                                    override fun onItemClicked(value: DropDownModel?) {
                                        // The string resource of the option tells which one
                                        // was picked.
                                        when (value?.stringResId) {
                                            StringIds.chat_resend -> {
                                                // Retry is dispatched by attachment type; any other
                                                // type does nothing.
                                                if (message.attachment?.type == AttachmentType.Image) {
                                                    resendImage(message)
                                                }
                                                if (message.attachment?.type == AttachmentType.File) {
                                                    resendFile(message)
                                                }
                                            }
                                            StringIds.chat_delete_message -> deleteMessageAndShowValidationError(message)
                                        }
                                    }
                                },
                                {}
                        )
            }
        }
    }

    private fun getActionForScrollDownIcon() = View.OnClickListener {
        // Jumps without animation to the newest row and hides the icon.
        view.scrollToPosition(0, false)
        view.setScrollDownIconVisible(false, false)
    }

    private fun getIsScrollDownIconVisibleCallback(): (isVisible: Boolean) -> Unit = {
        view.setScrollDownIconVisible(false, false)
    }

    private fun getActionForMessageToastClick() = View.OnClickListener {
        view.scrollToPosition(0, false)
    }

    private fun setConnectionStatusIfNeeded(connected: Boolean) {
        // Shows status only after a join has been handled since the last stop.
        if (hasToShowConnectionStatus) view.setConnectionStatus(connected)
    }

    override fun subscribeToMessagesReadEvent() {
        // Marks each event's message id read on the main thread; events with a null id are
        // ignored.
        disposableManager.add(
                EventBus.observeEvents(MessagesReadEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { messageId: MessagesReadEvent ->
                            messageId.messageId?.let {
                                markMessagesAsRead(it)
                            }
                        }
        )
    }

    override fun subscribeToReloadMessagesEvent() {
        disposableManager.add(
                EventBus.observeEvents(ReloadMessagesEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The view model's pending work is disposed, and page 1 is requested
                            // 100 ms later.
                            viewModel.clearDisposables()
                            handler.postDelayed({
                                getNextPage(1)
                            }, 100)
                        }
        )
    }

    private fun chooseSourceOfFile() = View.OnClickListener {
        // Does nothing until setMessageInputClickHandler has been called.
        messageInputClickHandler?.onAttachmentClick()
    }

    private fun initMoshi() {
        moshi = Moshi.Builder().apply {
            // KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection.
            add(KotlinJsonAdapterFactory())
        }.build()

        messageJsonAdapter = moshi?.adapter(Message::class.java)
        messageReadJsonAdapter = moshi?.adapter(MessageReadModel::class.java)
        ackAdapter = moshi?.adapter(MessageAcknowledgement::class.java)
        conversationJoinJsonAdapter = moshi?.adapter(ConversationJoinData::class.java)
        deleteMessageAckJsonAdapter = moshi?.adapter(DeleteMessageAck::class.java)
        memberJsonAdapter = moshi?.adapter(ConversationMember::class.java)
    }

    /**
     * Declared inside the presenter, so it can only be called with the presenter in scope. It
     * reads DISPLAY_NAME from the first row, and returns an empty string when the query gives no
     * cursor.
     */
    fun ContentResolver.getFileName(fileUri: Uri): String {
        val returnCursor = query(fileUri, null, null, null, null)
        return if (returnCursor != null) {
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            val name: String = returnCursor.getString(nameIndex)
            returnCursor.close()
            name
        } else {
            ""
        }
    }

}
