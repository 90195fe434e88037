/*
 * Loads the bitmap behind a message's attachment URI and checks its dimensions with `BitmapUtils`.
 * An image within bounds is rotated by the presenter and passed to `saveImage`; any other is
 * reported as invalid.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import app.media.BitmapUtils
import com.valvolor.chat.model.message.Message
import java.io.FileNotFoundException

class CaptureBitmapAction(
    private val activity: AppCompatActivity,
    private val presenter: ChatPresenterImpl,
    private val message: Message,
) : () -> Unit {
    override fun invoke() {
        message.attachment?.url?.let { fileName ->
            try {
                // Opening and closing the stream first makes a missing file throw
                // `FileNotFoundException` before any decoding, and that exception is caught below.
                val imageInputStream =
                    activity.contentResolver.openInputStream(Uri.parse(fileName))
                imageInputStream?.close()
                val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, Uri.parse(fileName))
                if (with(BitmapUtils) { bitmap.isSizeInBoundaries() }) {
                    val fixed = presenter.rotateImageIfRequired(
                        activity,
                        bitmap,
                        Uri.parse(fileName),
                    )
                    presenter.saveImage(fixed!!, message)
                } else {
                    presenter.onInvalidAttachment(message)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
