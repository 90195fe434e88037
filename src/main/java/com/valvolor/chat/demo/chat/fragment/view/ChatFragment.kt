/*
 * Hosts the chat screen as the view half of ChatContract. It creates a ChatPresenterImpl in
 * onCreate, forwards every lifecycle callback to it, and carries out the presenter's view calls on
 * views looked up in the current layout. The camera, gallery and file pickers and the permission
 * requests are started on the host activity. Their results come back through onImageCaptured,
 * onImagesPicked and onFilesPicked. A main-thread Handler owns the delayed hide of the new message
 * toast, and detachListeners clears it. Once onDestroy has dropped the presenter, the public entry
 * points do nothing.
 */
package com.valvolor.chat.demo.chat.fragment.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatConfig
import app.chat.LayoutIds
import app.chat.StringIds
import app.chat.ViewIds
import app.chat.sdk.listener.FileNotValidHandler
import app.chat.sdk.listener.MessageInputClickHandler
import app.controller.ChatRepository
import app.events.EventBus
import app.media.UriHolder
import com.valvolor.chat.demo.adapter.MessageListAdapter
import com.valvolor.chat.demo.chat.fragment.logic.ChatPresenterImpl
import com.valvolor.chat.demo.chat.fragment.logic.ChatViewModel
import com.valvolor.chat.events.MessagesReadEvent
import com.valvolor.chat.model.enums.PermissionDialogType
import com.valvolor.chat.model.message.Message
import com.valvolor.chat.view.custom.ChatListEmptyView
import com.valvolor.chat.view.custom.ConnectionStatusView
import java.io.File

/**
 * The chat screen of a conversation. The host activity hands the results of the camera, gallery
 * and file pickers and of the permission requests back through the public methods.
 */
class ChatFragment : Fragment(), ChatContract.ViewContract {

    /**
     * Null before onCreate and after onDestroy; every call goes through ?. so calls in those
     * windows are dropped.
     */
    private var presenter: ChatContract.Presenter? = null

    /**
     * Kept so that a handler given before onCreate can still be passed to the presenter once it
     * exists.
     */
    private var messageInputClickHandler: MessageInputClickHandler? = null
    private var fileNotValidHandler: FileNotValidHandler? = null

    /**
     * Bound to the main looper, so the hide runs on the UI thread.
     */
    private val toastHandler = Handler(Looper.getMainLooper())
    /**
     * Hides the toast shown last; null until showNewMessageToast runs, and null again after
     * detachListeners.
     */
    private var hideToast: Runnable? = null

    override val context: AppCompatActivity?
        get() = activity as? AppCompatActivity

    override val recyclerView: RecyclerView?
        get() = view?.findViewById(ViewIds.recyclerView)

    /**
     * Empty when the view or its input is missing.
     */
    override val message: String
        get() = view?.findViewById<EditText>(ViewIds.messageInput)?.text?.toString().orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ChatPresenterImpl(this, ChatViewModel(ChatRepository())).also {
            it.doOnCreate()
            // Covers setInputHandlers called before onCreate, while the presenter was still null.
            messageInputClickHandler?.let { handler -> it.setMessageInputClickHandler(handler) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIds.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onViewCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter?.doOnStart()
    }

    /**
     * On the way down the presenter is told before super, the reverse of the order on the way up.
     */
    override fun onPause() {
        presenter?.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter?.doOnStop()
        super.onStop()
    }

    override fun onDestroy() {
        presenter?.doOnDestroy()
        // Dropped after doOnDestroy so that later calls from the host activity, such as picker
        // results, are ignored.
        presenter = null
        super.onDestroy()
    }

    /**
     * Sets what happens on a click of the attachment button and when a picked file can't be sent.
     */
    fun setInputHandlers(messageInputClickHandler: MessageInputClickHandler?, fileNotValidHandler: FileNotValidHandler?) {
        this.messageInputClickHandler = messageInputClickHandler
        this.fileNotValidHandler = fileNotValidHandler
        // Only a non-null handler reaches the presenter; passing null clears the fields here but
        // leaves the presenter's handler as it was.
        messageInputClickHandler?.let { presenter?.setMessageInputClickHandler(it) }
    }

    /**
     * Marks the newest message as read when the chat page comes into view.
     */
    fun onChatPageSelected() {
        (presenter as? ChatPresenterImpl)?.viewModel?.dataSet?.firstOrNull()?.id?.let {
            // Nothing is posted when the data set is empty, when its first item is null, or when
            // that item has no id.
            EventBus.post(MessagesReadEvent(it))
        }
    }

    fun onChatPageDeselected() {
        view?.findViewById<EditText>(ViewIds.messageInput)?.clearFocus()
    }

    fun openCamera() {
        // Returns without doing anything when the fragment is not attached to an
        // AppCompatActivity.
        val activity = context ?: return
        // CAMERA_REQUEST_CODE serves as both the permission request code and the activity result
        // code.
        withPermission(Manifest.permission.CAMERA, CAMERA_REQUEST_CODE, PermissionDialogType.CAMERA) {
            // The photo goes to a new temp file in the app's external pictures folder, shared
            // through the FileProvider authority in ChatConfig.
            val imageFile = File.createTempFile("chat_photo_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
            val imageUri = FileProvider.getUriForFile(activity, ChatConfig.fileProviderUri, imageFile)
            // Kept in UriHolder so the target is still known when the result arrives.
            UriHolder.uri = imageUri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Started on the activity, so the result arrives at the activity, which hands it back
            // through onImageCaptured.
            activity.startActivityForResult(intent, CAMERA_REQUEST_CODE)
        }
    }

    fun openGallery() {
        val activity = context ?: return
        withPermission(Manifest.permission.READ_EXTERNAL_STORAGE, GALLERY_PERMISSION_REQUEST_CODE, PermissionDialogType.GALLERY) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            activity.startActivityForResult(Intent.createChooser(intent, getString(StringIds.chat_select_picture)), GALLERY_REQUEST_CODE)
        }
    }

    fun openFileManager() {
        val activity = context ?: return
        withPermission(Manifest.permission.READ_EXTERNAL_STORAGE, FILES_PERMISSION_REQUEST_CODE, PermissionDialogType.FILES) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            activity.startActivityForResult(Intent.createChooser(intent, getString(StringIds.chat_select_file)), FILES_REQUEST_CODE)
        }
    }

    fun onImageCaptured(imageUri: Uri?) {
        presenter?.doOnCameraImageReceived(imageUri)
    }

    fun onImagesPicked(imageUris: List<Uri>) {
        presenter?.doOnImagesPick(imageUris)
    }

    fun onFilesPicked(fileUris: List<Uri>) {
        presenter?.handleFiles(fileUris)
    }

    /**
     * Runs [action] when [permission] is granted. Otherwise the permission is asked for with
     * [requestCode], after a rationale when the system says one is due; the host activity calls
     * the open method again once it is granted.
     */
    private fun withPermission(permission: String, requestCode: Int, dialogType: PermissionDialogType, action: () -> Unit) {
        val activity = context ?: return
        // If the user has denied the permission once before, shouldShowRequestPermissionRationale
        // is true, so the presenter's rationale comes first and the request waits for consent. On
        // a first request it is false, and the system dialog opens at once.
        when {
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED -> action()
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                presenter?.showPermissionRationaleDialog(dialogType) {
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
                }
            else -> ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }
    }

    /**
     * Sets the starting state: the empty view is styled from ChatConfig, and the toast,
     * scroll-down icon and connection status stay hidden until the presenter shows them.
     */
    override fun prepareViews() {
        view?.findViewById<ChatListEmptyView>(ViewIds.emptyView)
            ?.bind(ChatConfig.emptyHeaderStyle, ChatConfig.emptyDescriptionStyle, null)
        view?.findViewById<View>(ViewIds.messagePopup)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.scrollDownIcon)?.visibility = View.GONE
        view?.findViewById<ConnectionStatusView>(ViewIds.connectionStateView)?.visibility = View.GONE
    }

    override fun setAdapter(adapter: MessageListAdapter) {
        recyclerView?.adapter = adapter
    }

    override fun setLayoutManager(layoutManager: LinearLayoutManager) {
        recyclerView?.layoutManager = layoutManager
    }

    override fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        // addItemDecoration adds rather than replaces, so each call stacks another decoration.
        recyclerView?.addItemDecoration(itemDecoration)
    }

    override fun addScrollListener(scrollListener: RecyclerView.OnScrollListener) {
        // This also adds, so listeners from earlier calls stay attached.
        recyclerView?.addOnScrollListener(scrollListener)
    }

    /**
     * Drops the pending hide of the new message toast and hides it.
     */
    override fun detachListeners() {
        // A null token removes every callback and message on this handler, including a pending
        // hide.
        toastHandler.removeCallbacksAndMessages(null)
        hideToast = null
        view?.findViewById<View>(ViewIds.messagePopup)?.visibility = View.GONE
    }

    override fun setMessageInputListeners(sendAction: View.OnClickListener, attachmentAction: View.OnClickListener, hint: String) {
        view?.findViewById<EditText>(ViewIds.messageInput)?.hint = hint
        // The text is checked at click time, so blank or whitespace-only text never reaches
        // sendAction.
        view?.findViewById<View>(ViewIds.sendButton)?.setOnClickListener {
            if (message.isNotBlank()) sendAction.onClick(it)
        }
        view?.findViewById<View>(ViewIds.pickImageButton)?.setOnClickListener(attachmentAction)
    }

    override fun clearMessageInput() {
        view?.findViewById<EditText>(ViewIds.messageInput)?.setText("")
    }

    override fun setMessages(messages: List<Message?>, scrollDown: Boolean) {
        // The list is only checked for emptiness here, because the adapter holds the items itself;
        // an empty list leaves the current visibility unchanged.
        if (messages.isNotEmpty()) {
            recyclerView?.visibility = View.VISIBLE
            view?.findViewById<View>(ViewIds.emptyView)?.visibility = View.GONE
        }
        if (scrollDown) scrollToPosition(0, false)
    }

    override fun refreshMessageList() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun scrollToPosition(position: Int, smooth: Boolean) {
        if (smooth) recyclerView?.smoothScrollToPosition(position) else recyclerView?.scrollToPosition(position)
    }

    override fun setScrollDownIcon(elevation: Float, action: View.OnClickListener) {
        view?.findViewById<View>(ViewIds.scrollDownIcon)?.let {
            it.elevation = elevation
            it.setOnClickListener(action)
        }
    }

    override fun setScrollDownIconVisible(visible: Boolean, animate: Boolean) {
        val icon = view?.findViewById<View>(ViewIds.scrollDownIcon) ?: return
        // Cancelling first stops a running fade-out whose end action would otherwise hide the icon
        // just made visible, since a cancelled animation does not run withEndAction.
        icon.animate().cancel()
        if (!animate) {
            // Resets any alpha that a cancelled fade left between 0 and 1.
            icon.alpha = 1f
            icon.visibility = if (visible) View.VISIBLE else View.GONE
        } else if (visible) {
            // Starts from transparent, so the fade-in runs from 0 to 1 over ANIMATION_DURATION,
            // which is 200 ms.
            icon.alpha = 0f
            icon.visibility = View.VISIBLE
            icon.animate().alpha(1f).setDuration(ANIMATION_DURATION).start()
        } else {
            // Visibility becomes GONE only when the fade-out finishes.
            icon.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction { icon.visibility = View.GONE }.start()
        }
    }

    /**
     * Shows a new message above the input for a few seconds; a click on it runs [action].
     * [onVisibilityChanged] is told when the toast is shown and when it is hidden.
     */
    override fun showNewMessageToast(text: String, userName: String?, action: View.OnClickListener, onVisibilityChanged: (isVisible: Boolean) -> Unit) {
        val popup = view?.findViewById<View>(ViewIds.messagePopup) ?: return
        popup.findViewById<TextView>(ViewIds.titleLabel)?.text = userName.orEmpty()
        popup.findViewById<TextView>(ViewIds.text)?.text = text
        popup.setOnClickListener {
            // A click hides the toast at once but does not cancel the pending hide, which later
            // sets GONE again and reports false.
            popup.visibility = View.GONE
            action.onClick(it)
        }
        popup.visibility = View.VISIBLE
        onVisibilityChanged(true)
        // The runnable is only stored here; refreshToast posts it, so the toast stays up until
        // refreshToast or detachListeners is called.
        hideToast = Runnable {
            popup.visibility = View.GONE
            onVisibilityChanged(false)
        }
    }

    /**
     * Starts the display time of the new message toast again.
     */
    override fun refreshToast() {
        // Returns when no toast has been shown since the last detachListeners.
        val hide = hideToast ?: return
        // Removing before posting keeps a single pending hide. For example, calls at 0 ms and at
        // 2000 ms hide the toast at 5000 ms, not at 3000 ms.
        toastHandler.removeCallbacks(hide)
        toastHandler.postDelayed(hide, TOAST_DURATION)
    }

    /**
     * In the empty state [setEmptyStateVisibility] gets the visibility of the message list and
     * [setListVisibility] the visibility of the empty state view that takes its place.
     */
    override fun setEmptyStateVisibility(visibility: Int) {
        recyclerView?.visibility = visibility
    }

    override fun setListVisibility(visibility: Int) {
        view?.findViewById<View>(ViewIds.emptyView)?.visibility = visibility
    }

    override fun setConnectionStatus(connected: Boolean) {
        view?.findViewById<ConnectionStatusView>(ViewIds.connectionStateView)?.setConnected(connected)
    }

    override fun setConnectionStatusVisible(visible: Boolean) {
        view?.findViewById<ConnectionStatusView>(ViewIds.connectionStateView)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun onFileNotValid() {
        fileNotValidHandler?.a()
    }

    companion object {
        /**
         * Request codes the host activity routes back to this fragment.
         */
        const val CAMERA_REQUEST_CODE = 172
        /**
         * Permission request codes; the camera reuses CAMERA_REQUEST_CODE for its permission.
         */
        const val GALLERY_PERMISSION_REQUEST_CODE = 171
        const val FILES_PERMISSION_REQUEST_CODE = 173
        /**
         * Activity result codes for the gallery and file pickers, which the host activity hands
         * back through onImagesPicked and onFilesPicked.
         */
        const val GALLERY_REQUEST_CODE = 300
        const val FILES_REQUEST_CODE = 301

        /**
         * Fade time of the scroll-down icon in milliseconds.
         */
        private const val ANIMATION_DURATION = 200L
        /**
         * Milliseconds the toast stays up after each refreshToast.
         */
        private const val TOAST_DURATION = 3000L
    }
}
