/*
 * Copies the file behind a message's attachment URI into the app cache directory and uploads that
 * copy for the current chat. The copy is named after the name `presenter.getFileName` returns for
 * the URI. On success the presenter swaps the placeholder message, matched by its `clientId`, for
 * the server's message. On failure the message is marked as errored. A file over the size limit is
 * reported as an invalid attachment instead.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.net.Uri
import app.chat.ChatConfig
import app.chat.core.media.FileUtils
import com.valvolor.chat.model.message.Message
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class CacheAttachmentTask(
    private val presenter: ChatPresenterImpl,
    private val message: Message,
) :
    Runnable {
    override fun run() {
        // Both the content resolver and the cache directory come from the view's context, so
        // without one the task does nothing.
        if (presenter.view.context != null) {
            message.attachment?.url?.let { fileName ->
                val myUri = Uri.parse(fileName)

                // The attachment url is read as a content URI; if no descriptor comes back, `file`
                // stays null and nothing is uploaded or reported.
                var pfd = presenter.view.context?.contentResolver?.openFileDescriptor(myUri, "r", null)

                val fileDescriptor = pfd?.fileDescriptor
                // File Input Stream

                val file: File? =
                    if (fileDescriptor != null) {
                        val fis = FileInputStream(fileDescriptor)

                        val tempName = presenter.view.context?.contentResolver?.let {
                            with(presenter) { it.getFileName(myUri) }
                        }

                        // Only the last path segment of the resolved name is kept, so a name like
                        // `a/b/photo.jpg` is written to `cacheDir/photo.jpg`.
                        val originalFile = File(presenter.view.context?.cacheDir, tempName?.let { File(it).name })

                        // Output Stream, in our case we want to copy the file
                        // to internal folder
                        val fos = FileOutputStream(originalFile)

                        // Copy the files using library
                        pfd.use { fos.use { org.apache.commons.io.IOUtils.copy(fis, fos) } }

                        // Return the file
                        originalFile
                    } else {
                        null
                    }

                file?.let {
                    // A copy that does not exist ends the task without any callback to the
                    // presenter.
                    if (file.exists()) {
                        if (!FileUtils.isFileTooLarge(file)) {
                            // The sender falls back to an empty string when `ChatConfig.userId` is
                            // null.
                            presenter.viewModel.uploadFile(
                                conversationId = ChatConfig.chatId,
                                senderId = ChatConfig.userId ?: "",
                                file = file,
                                onSuccess@{ msg ->
                                    presenter.deleteMockAndAddRealMessage(msg, message.clientId)
                                },
                                onFail@{
                                    presenter.setErrorForFileMessage(message)
                                })
                        } else {
                            presenter.onInvalidAttachment(message)
                        }
                    }
                }
            }
        }
    }
}
