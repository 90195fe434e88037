package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/**
 * Helper methods to handle bitmap operations
 */
object BitmapUtils {

    private var maxImageSize = 6000

    /**
     * The whole target is truncated and overwritten in mode "wt"; PNG ignores the quality argument of 100, so
     * output is lossless.
     */
    fun saveBitmap(context: Context, uri: Uri, image: Bitmap) {
        context.contentResolver.openOutputStream(uri, "wt").use { out ->
            image.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
    }

    fun Bitmap.isSizeInBoundaries() =
        width <= maxImageSize && height <= maxImageSize

    /**
     * Reads only the header through inJustDecodeBounds, so no pixels are allocated; the receiver
     * file is unused and filePath decides what is read.
     */
    fun File.isImageFileInBoundaries(filePath: String): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        // If decoding fails the bounds stay at -1 and the check passes.
        return imageWidth <= maxImageSize && imageHeight <= maxImageSize
    }
}
