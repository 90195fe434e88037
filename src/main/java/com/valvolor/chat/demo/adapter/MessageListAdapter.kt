/*
 * Feeds a RecyclerView with chat messages. getItemViewType picks the row layout from the message
 * type, the attachment type and whether the user sent it, and that layout id is also the view type
 * onCreateViewHolder inflates. MessageViewHolder binds text, attachment, avatar, status and meta
 * line. It routes taps on failed messages and long presses on sent own messages to
 * onMessageOptionsClick. Whether avatar and time show depends on the newer neighbour one position
 * before. The adapter owns its list, replaced whole by setItems or shrunk by the remove methods.
 */
package com.valvolor.chat.demo.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatConfig
import app.chat.LayoutIds
import app.chat.StringIds
import app.chat.ViewIds
import app.chat.message.maps.MessageClickListener
import app.media.ImageViewerLauncher
import app.media.TimeDifference
import app.media.TimeStampConversion
import app.media.loadImage
import app.ui.EmojiTextStyler
import com.valvolor.chat.model.attachment.AttachmentType
import com.valvolor.chat.model.message.Message
import com.valvolor.chat.model.message.MessageStatus
import com.valvolor.chat.model.message.MessageType

/**
 * Shows the chat messages, newest first, in text, image and file rows; the user's own messages and
 * the other members' messages have their own row layouts. A null item is the row after the
 * messages that shows progress while [loading].
 */
class MessageListAdapter(
    private val context: AppCompatActivity?,
    items: List<Message?>,
    private val onMessageOptionsClick: (Message, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A copy, so the caller's list can change without the adapter hearing of it; only setItems and
     * the remove methods change it.
     */
    var items: MutableList<Message?> = ArrayList(items)
        private set

    var loading: Boolean = false
        set(value) {
            // Only a real change refreshes; the whole list is rebound so the loading row picks up
            // the new flag.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    fun setItems(items: List<Message?>) {
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    fun removeItemByClientId(clientId: String) {
        // Removes only the first match; the null loading row never matches a clientId.
        val index = items.indexOfFirst { it?.clientId == clientId }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun removeItemById(id: String?) {
        // A null id removes the first item whose id is null, and the null loading row counts as
        // such.
        val index = items.indexOfFirst { it?.id == id }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val message = items[position] ?: return LayoutIds.list_loading
        val own = isOwnMessage(message)
        return when (message.type) {
            MessageType.Attachment ->
                if (message.attachment?.type == AttachmentType.Image) {
                    if (own) LayoutIds.row_image_user else LayoutIds.row_image_partner
                } else {
                    if (own) LayoutIds.row_file_user else LayoutIds.row_file_partner
                }
            else -> if (own) LayoutIds.row_chat_user else LayoutIds.row_chat_partner
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are layout resource ids, so the type can be inflated as is.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == LayoutIds.list_loading) LoadingViewHolder(view) else MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = items[position]
        if (holder is MessageViewHolder && message != null) {
            // Newest first, so the item before is the newer one. E.g. senders x, x, y at positions
            // 0, 1, 2: position 1 gets false and hides its avatar, and position 2 gets true.
            // Position 0 gets true unless its sender identifier is null.
            val newer = if (position > 0) items[position - 1] else null
            holder.bind(message, newer?.sender?.identifier != message.sender?.identifier)
        } else if (holder is LoadingViewHolder) {
            holder.bind(loading)
        }
    }

    /**
     * Messages created on this device have no sender until the server sends them back.
     */
    private fun isOwnMessage(message: Message): Boolean =
        message.sender == null || message.sender.identifier == ChatConfig.userId

    /**
     * MessageViewHolder implements this and hands itself, with the message, to
     * MessageClickListener.
     */
    interface MessageActions {
        fun onSelect()

        fun onDeselect()
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val progress: ProgressBar? = itemView.findViewById(ViewIds.listLoadingProgress)

        fun bind(loading: Boolean) {
            progress?.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Inner, to reach isOwnMessage, onMessageOptionsClick and the adapter's activity. One holder
     * class serves all six message layouts, and each view lookup gives null where a layout lacks
     * that view.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MessageActions {
        private val bubble: View? = itemView.findViewById(ViewIds.bubbleContainer)
        private val text: EmojiTextView? = itemView.findViewById(ViewIds.message)
        private val metaData: EmojiTextView? = itemView.findViewById(ViewIds.messageMetaData)
        private val avatar: View? = itemView.findViewById(ViewIds.avatar)
        private val avatarImage: ImageView? = itemView.findViewById(ViewIds.avatarImage)
        private val image: ImageView? = itemView.findViewById(ViewIds.image)
        private val loadingProgress: ProgressBar? = itemView.findViewById(ViewIds.loadingProgress)

        fun bind(message: Message, lastOfSender: Boolean) {
            val context = itemView.context
            val own = isOwnMessage(message)
            if (own) {
                // Own and partner messages use different style pairs for the text and the meta
                // line.
                EmojiTextStyler.applyFirstStyle(context, text)
                EmojiTextStyler.applySecondStyle(context, metaData)
            } else {
                EmojiTextStyler.applyThirdStyle(context, text)
                EmojiTextStyler.applyFourthStyle(context, metaData)
            }

            when (message.type) {
                MessageType.Text -> text?.text = message.text
                MessageType.Attachment -> bindAttachment(message)
                else -> text?.text = message.text
            }

            // The avatar is loaded circle-cropped only when the sender has an image url.
            message.sender?.profileImageUrl?.let { avatarImage?.loadImage(it, circleCrop = true) }

            // The spinner shows only while the message is in the CREATED state.
            loadingProgress?.visibility = if (message.status == MessageStatus.CREATED) View.VISIBLE else View.GONE
            // A failed message shows the resend error instead of name and time; an own message
            // shows the chat_chat_me string as the name.
            metaData?.text = when (message.status) {
                MessageStatus.FAILED -> context.getString(StringIds.chat_message_resend_error_text)
                else -> context.getString(
                    StringIds.chat_message_meta_data,
                    if (own) context.getString(StringIds.chat_chat_me) else message.sender?.name.orEmpty(),
                    formatTime(message.createdAt)
                )
            }

            // Selected and failed messages keep their avatar and meta line even inside a run from
            // one sender.
            if (lastOfSender || message.selected == true || message.status == MessageStatus.FAILED) showAvatarAndDate() else hideAvatarAndDate()

            // A tap on a failed message opens the options; any other tap goes to
            // MessageClickListener with this holder as its MessageActions.
            bubble?.setOnClickListener(
                if (message.status == MessageStatus.FAILED) View.OnClickListener { onMessageOptionsClick(message, it) }
                else MessageClickListener(message, this)
            )
            // Only own sent messages take a long press. Null clears a listener a recycled row may
            // still hold, and returning true consumes the press so no click follows.
            bubble?.setOnLongClickListener(
                if (own && message.status == MessageStatus.SENT) View.OnLongClickListener {
                    onMessageOptionsClick(message, it)
                    true
                } else null
            )
        }

        private fun bindAttachment(message: Message) {
            val attachment = message.attachment ?: return
            val url = attachment.localPath ?: attachment.url
            if (attachment.type == AttachmentType.Image) {
                url?.let { image?.loadImage(it) }
                image?.setOnClickListener {
                    // Uses the adapter's activity, which may be null; then, or without a url, the
                    // tap does nothing.
                    if (url != null && context != null) ImageViewerLauncher.open(context, url)
                }
            } else {
                text?.text = attachment.fileName ?: itemView.context.getString(StringIds.chat_chat_file_loading_placeholder)
                text?.setOnClickListener {
                    // Opens only the remote url, never the local path; without a url the tap does
                    // nothing.
                    attachment.url?.let { itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }
            }
        }

        /**
         * Today's messages show the time, older ones the date as well. A message not yet stored
         * on the server shows the current time.
         */
        private fun formatTime(createdAt: String?): String {
            val timeMillis = createdAt?.let { TimeStampConversion.parseTimeStamp(it) } ?: System.currentTimeMillis()
            return if (TimeDifference.isDifferentDay(timeMillis)) TimeStampConversion.formatTimeStamp(timeMillis)
            else TimeStampConversion.formatHourMinute(timeMillis)
        }

        fun hideAvatarAndDate() {
            // INVISIBLE keeps the avatar's space, while the meta line, GONE, collapses.
            avatar?.visibility = View.INVISIBLE
            avatarImage?.visibility = View.INVISIBLE
            metaData?.visibility = View.GONE
        }

        fun showAvatarAndDate() {
            avatar?.visibility = View.VISIBLE
            avatarImage?.visibility = View.VISIBLE
            metaData?.visibility = View.VISIBLE
        }

        override fun onSelect() {
            // Selection shows only the meta line, not the avatar.
            metaData?.visibility = View.VISIBLE
        }

        override fun onDeselect() {
            metaData?.visibility = View.GONE
        }
    }
}
