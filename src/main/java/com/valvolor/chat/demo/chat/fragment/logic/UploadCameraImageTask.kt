/*
 * Uploads a camera photo already saved at the message's local path, then shows the message
 * straight away as a pending entry at the top of the chat. Once the upload succeeds, the presenter
 * replaces that entry with the server's message, matched by `clientId`. The saved file is also
 * cached.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.chat.ChatConfig
import app.chat.core.media.FileUtils
import app.util.biLet
import com.valvolor.chat.model.message.Message
import java.io.File

class UploadCameraImageTask(
    private val activity: AppCompatActivity,
    private val presenter: ChatPresenterImpl,
    private val message: Message,
) : Runnable {
    override fun run() {
        (ChatConfig.userId to message.pathToSaveImageLocally).biLet { id, localPath ->
            val fileUri = Uri.parse(localPath)

            val realPath = fileUri?.path

            val selectedFile = realPath?.let { path -> File(path) }

            if (selectedFile != null && selectedFile.exists()) {
                if (!FileUtils.isFileTooLarge(file = selectedFile)) {
                    presenter.viewModel.uploadImage(
                        conversationId = ChatConfig.chatId,
                        senderId = id,
                        file = selectedFile,
                    successUpload@{ msg ->
                        FileUtils.cacheFile(activity, localPath)
                        presenter.deleteMockAndAddRealMessage(msg, message.clientId)
                    }, onUploadFailed@{
                            presenter.setErrorForFileMessage(message)
                        })

                    // The pending entry keeps the local path so it can show the photo before the
                    // upload completes.
                    message.attachment?.localPath = localPath

                    presenter.viewModel.addNewMessage(message)

                    presenter.addItemToRecyclerView(message)

                    // New messages sit at index 0, so scrolling there without animation shows the
                    // entry just added.
                    presenter.view.scrollToPosition(0, false)
                } else {
                    presenter.onInvalidAttachment(message)
                }
            }
        }
    }
}
