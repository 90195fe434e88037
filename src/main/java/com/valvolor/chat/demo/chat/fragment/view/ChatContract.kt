/*
 * Defines the two sides of the chat screen. The presenter gets lifecycle calls and user actions
 * from the fragment, and it drives the screen only through ViewContract. The view side exposes its
 * activity, its list and the typed text, and it takes the adapter, layout manager, scroll
 * listeners and visibility changes from the presenter.
 */
package com.valvolor.chat.demo.chat.fragment.view

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.sdk.listener.MessageInputClickHandler
import app.ui.EndlessScrollListener
import com.valvolor.chat.demo.adapter.MessageListAdapter
import com.valvolor.chat.model.enums.PermissionDialogType
import com.valvolor.chat.model.message.Message

interface ChatContract {

    /**
     * Extends LifecycleOwner so the presenter can use the view itself as the owner of
     * lifecycle-bound work.
     */
    interface ViewContract : LifecycleOwner {
        /**
         * The activity of the chat screen; null while the view is not attached.
         */
        val context: AppCompatActivity?

        val recyclerView: RecyclerView?

        /**
         * Text typed into the message input.
         */
        val message: String

        fun prepareViews()

        fun setAdapter(adapter: MessageListAdapter)

        fun setLayoutManager(layoutManager: LinearLayoutManager)

        fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration)

        fun addScrollListener(scrollListener: RecyclerView.OnScrollListener)

        fun detachListeners()

        fun setMessageInputListeners(sendAction: View.OnClickListener, attachmentAction: View.OnClickListener, hint: String)

        fun clearMessageInput()

        fun setMessages(messages: List<Message?>, scrollDown: Boolean)

        fun refreshMessageList()

        fun scrollToPosition(position: Int, smooth: Boolean)

        fun setScrollDownIcon(elevation: Float, action: View.OnClickListener)

        fun setScrollDownIconVisible(visible: Boolean, animate: Boolean = true)

        /**
         * onHidden is called with true when the toast appears and with false when it is hidden.
         */
        fun showNewMessageToast(text: String, userName: String?, action: View.OnClickListener, onHidden: (isVisible: Boolean) -> Unit)

        fun refreshToast()

        fun setEmptyStateVisibility(visibility: Int)

        fun setListVisibility(visibility: Int)

        fun setConnectionStatus(connected: Boolean)

        fun setConnectionStatusVisible(visible: Boolean)

        /**
         * Tells the host app that a picked file can't be sent.
         */
        fun onFileNotValid()
    }

    /**
     * ChatFragment calls doOnCreate, onViewCreated, doOnStart, onPause, doOnStop and doOnDestroy
     * from its matching lifecycle callbacks, so onViewCreated always comes after doOnCreate.
     */
    interface Presenter {
        fun doOnCreate()

        fun onViewCreated(bundle: Bundle?)

        fun doOnStart()

        fun onPause()

        fun doOnStop()

        fun doOnDestroy()

        fun connectToSocket()

        fun disconnectSocket()

        fun initAndConnectSocket()

        fun joinToChatRoom()

        /**
         * ChatFragment passes the camera result through unchanged, so imageUri may be null.
         */
        fun doOnCameraImageReceived(imageUri: Uri?)

        fun doOnImagesPick(fileUriList: List<Uri>)

        fun handleFiles(fileUriList: List<Uri>)

        /**
         * The callback is the permission request, which ChatFragment runs once the user agrees in
         * the rationale.
         */
        fun showPermissionRationaleDialog(dialogType: PermissionDialogType, callback: () -> Unit)

        fun setMessageInputClickHandler(messageInputClickHandler: MessageInputClickHandler)

        fun markMessagesAsRead(messageId: String)

        /**
         * The fragment wraps the returned listener, so it runs only when the typed text is not
         * blank.
         */
        fun sendTextMessage(): View.OnClickListener

        fun sendTextMessageToSocket(message: Message)

        fun resendImage(message: Message)

        fun getActionForListScroll(layoutManager: LinearLayoutManager): EndlessScrollListener

        fun getMessageItemSpacingInPixels(): Int

        fun subscribeToMessagesReadEvent()

        fun subscribeToReloadMessagesEvent()
    }
}
