/*
 * Holds the chat module's settings in one process-wide object that the rest of the chat reads
 * directly. The host calls initialize once with its Application, which stores the application
 * context and the app name. Each lateinit address and the chat id must be assigned before it is
 * first read, because reading one earlier throws UninitializedPropertyAccessException. The other
 * fields are resource ids and numbers with defaults, so the host can leave them alone or overwrite
 * them before the screen reads them.
 */
package app.chat

import android.app.Application
import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

/**
 * Settings of the chat: server addresses, the conversation and the signed-in user, and the look of
 * the message bubbles. The host app sets them before the chat screen opens.
 */
object ChatConfig {
    /**
     * Application context, set by [initialize].
     */
    lateinit var context: Context
        /**
         * Only initialize assigns it, so the chat keeps the application context for its whole
         * lifetime and never an activity.
         */
        private set

    /**
     * Name of the host app, set by [initialize].
     */
    var appName: String? = null
        private set

    /**
     * Base address of the chat REST API.
     */
    lateinit var httpUrl: String

    /**
     * Address of the chat socket server.
     */
    lateinit var socketUrl: String

    /**
     * Authority of the host app's FileProvider, used for camera image files.
     */
    lateinit var fileProviderUri: String

    /**
     * The conversation shown in the chat.
     */
    lateinit var chatId: String

    /**
     * Access token of the signed-in user; null until the host app sets it.
     */
    var token: String? = null

    /**
     * Client token sent along with [token] when the socket connects.
     */
    var apiKey: String? = null

    /**
     * Member id of the current user in the conversation, known after joining it.
     */
    var userId: String? = null

    /**
     * Hint of the message input; the default hint is shown while it is null.
     */
    var defaultName: String? = null

    @StyleRes
    var emptyHeaderStyle: Int = android.R.style.TextAppearance_Material_Title

    @StyleRes
    var emptyDescriptionStyle: Int = android.R.style.TextAppearance_Material_Body1

    /**
     * Bubble colour and text style of the user's own messages.
     */
    @ColorRes
    var primaryColor: Int = ColorIds.colorXeropanBlue

    @StyleRes
    var ownMessageStyle: Int = android.R.style.TextAppearance_Material_Body1

    @ColorRes
    var placeholderIcon: Int? = ColorIds.colorWhite

    /**
     * aspectRatio, fontScale, avatarRatio and bubbleRadius are nullable and have no default, so
     * anything that reads them must handle the unset case.
     */
    var aspectRatio: Float? = null

    /**
     * Style of the meta data line under the user's own messages.
     */
    @StyleRes
    var metaDataStyle: Int = android.R.style.TextAppearance_Material_Caption

    @ColorRes
    var toolbarColor: Int? = ColorIds.colorMessageMetaData

    var fontScale: Float? = null

    /**
     * Bubble colour and text style of the other members' messages.
     */
    @ColorRes
    var grayColor: Int = ColorIds.colorGray

    @StyleRes
    var otherMessageStyle: Int = android.R.style.TextAppearance_Material_Body1

    @ColorRes
    var badgeColor: Int? = null

    var avatarRatio: Float? = null

    /**
     * Style of the meta data line under the other members' messages.
     */
    @StyleRes
    var defaultMetaDataStyle: Int = android.R.style.TextAppearance_Material_Caption

    @ColorRes
    var bubbleColor: Int? = ColorIds.colorMessageMetaData

    var bubbleRadius: Float? = null

    /**
     * Calling it again replaces both values. Until the first call, reading context throws and
     * appName reads as null.
     */
    fun initialize(application: Application, appName: String) {
        this.context = application.applicationContext
        this.appName = appName
    }
}
