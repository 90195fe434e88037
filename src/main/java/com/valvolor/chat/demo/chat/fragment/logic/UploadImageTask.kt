/*
 * Uploads an image picked by URI. The task resolves a local path for the URI and copies the
 * content into the cache directory under its resolved file name. It then checks the copy's file
 * size and image bounds. A valid image starts the upload and is added to the chat at once as a
 * pending message. The presenter swaps that message for the server's version on success and marks
 * it as errored on failure.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.chat.ChatConfig
import app.chat.core.media.FileUtils
import app.chat.core.media.UriResolver
import app.media.BitmapUtils
import app.util.biLet
import com.valvolor.chat.model.message.Message
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class UploadImageTask(
    private val activity: AppCompatActivity,
    private val presenter: ChatPresenterImpl,
    private val message: Message,
    private val clientId: String?,
) : Runnable {

    override fun run() {
        message
            .attachment
            ?.url
            ?.let { fileName ->
                val myUri = Uri.parse(fileName)

                // The block below receives the path resolved by `UriResolver` and the current user
                // id, in that order.
                myUri?.let { uri ->
                    (
                        UriResolver.resolvePath(activity, uri) to ChatConfig.userId
                    ).biLet { localPath, id ->
                        val pfd =
                            presenter.view.context?.contentResolver?.openFileDescriptor(uri, "r", null)

                        val fileDescriptor = pfd?.fileDescriptor
                        // File Input Stream

                        val file: File? = if (fileDescriptor != null) {
                            val fis = FileInputStream(fileDescriptor)

                            val tempName = presenter.view.context?.contentResolver?.let {
                                with(presenter) { it.getFileName(myUri) }
                            }
                            // As in the cache task, only the final segment of the resolved name is
                            // used as the cache file name.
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
                        // Unlike the cache task, a failed copy here is reported to the user as an
                        // invalid attachment.
                        if (file == null) {
                            presenter.onInvalidAttachment(message)
                        } else if (file.exists()) {
                            // Both limits must pass: the copy's byte size and the image check
                            // against the resolved local path.
                            if (!FileUtils.isFileTooLarge(file = file) &&
                                with(BitmapUtils) { file.isImageFileInBoundaries(localPath) }
                            ) {
                                presenter.viewModel.uploadImage(
                                    conversationId = ChatConfig.chatId,
                                    senderId = id,
                                    file = file,
                                successUpload@{ msg ->
                                    presenter.deleteMockAndAddRealMessage(msg, clientId)
                                }, onUploadFailed@{
                                        presenter.setErrorForFileMessage(message)
                                    })
                                // The pending entry stores the original URI string, not the cache
                                // copy's path.
                                message.attachment.localPath = uri.toString()
                                presenter.viewModel.addNewMessage(message)
                                presenter.addItemToRecyclerView(message)
                                // Scrolls to index 0, where the message just added is shown.
                                presenter.view.scrollToPosition(0, false)
                            } else {
                                presenter.onInvalidAttachment(message)
                            }
                        }
                    }
                }
            }
    }
}
