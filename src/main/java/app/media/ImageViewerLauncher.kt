/*
 * Opens the image viewer screen by starting its activity with the image URI passed as a string
 * extra.
 */
package app.media

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.valvolor.chat.demo.imageviewer.ImageViewerActivity

object ImageViewerLauncher {
    /**
     * Open chat image viewer
     */
    fun open(activity: AppCompatActivity, imageUri: String) {
        Intent(activity, ImageViewerActivity::class.java).apply {
            putExtra("imageUri", imageUri)
            activity.startActivity(this)
        }
    }
}
