/*
 * Shows the image whose URI string arrives in the imageUri extra. The user can close the screen or
 * save the shown bitmap to the device's media store.
 */
package com.valvolor.chat.demo.imageviewer

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.chat.LayoutIds
import app.chat.StringIds
import app.chat.ViewIds
import app.media.loadImage

/**
 * Shows a chat image on the whole screen; it can be saved to the device's pictures.
 */
class ImageViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_image_viewer)

        val photoView = findViewById<ImageView>(ViewIds.photoView)
        // Without the extra, the image view stays empty.
        intent.getStringExtra("imageUri")?.let { photoView?.loadImage(it) }

        findViewById<View>(ViewIds.closeButton)?.setOnClickListener { finish() }
        // Saving works only when the loaded drawable is a BitmapDrawable; otherwise the click does
        // nothing and no toast appears. The millisecond timestamp gives each saved image its own
        // title.
        findViewById<View>(ViewIds.saveButton)?.setOnClickListener {
            (photoView?.drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.insertImage(contentResolver, bitmap, "chat_image_${System.currentTimeMillis()}", null)
                Toast.makeText(this, StringIds.chat_image_saved, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
