/*
 * Turns a uri into a file path by asking the content provider for the MediaStore data column,
 * falling back to the uri's own path.
 */
package app.chat.core.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object UriResolver {
    /**
     * Returns the file system path of [uri]. A content uri is looked up in its provider's data
     * column; when the provider has none, the uri's own path is returned.
     */
    fun resolvePath(context: Context, uri: Uri): String? {
        // Any other scheme, such as file, needs no lookup, and its path part is returned as it is.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri.path
        val dataPath = context.contentResolver
            .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                // A missing column (index -1) or an empty cursor gives null, which leads to the
                // uri.path fallback. use closes the cursor in every case.
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        return dataPath ?: uri.path
    }
}
