package app.media

import android.net.Uri

/**
 * Simple holder for a shared [Uri]
 */
object UriHolder {
    /**
     * Holds a single process-wide value with no synchronization; null until some caller assigns
     * it.
     */
    @JvmStatic
    var uri: Uri? = null
}
