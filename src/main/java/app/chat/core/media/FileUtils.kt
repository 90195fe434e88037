/*
 * Checks a file against a fixed upload limit of 10 MiB and copies a file into the app's cache
 * directory.
 */
package app.chat.core.media

import android.content.Context
import java.io.File

/**
 * Helper methods for files sent in the chat
 */
object FileUtils {

    /**
     * Largest file the chat uploads, in bytes.
     */
    private const val maxFileSize = 10L * 1024 * 1024

    /**
     * The comparison is strictly greater, so a file of exactly 10,485,760 bytes passes. A missing
     * file reports length 0 and also passes.
     */
    fun isFileTooLarge(file: File): Boolean = file.length() > maxFileSize

    /**
     * Copies the file at [filePath] into the cache directory under the same name and returns the
     * copy.
     */
    fun cacheFile(context: Context, filePath: String): File {
        val file = File(filePath)
        return file.copyTo(File(context.cacheDir, file.name), overwrite = true)
    }
}
