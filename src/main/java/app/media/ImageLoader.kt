package app.media

import android.widget.ImageView
import app.chat.DrawableIds

/**
 * Helper method to load image url into this image view with coil.
 * You can specify if the loaded image should be circled.
 */
fun ImageView.loadImage(imageUri: String, circleCrop: Boolean = false) {
    // Builds a request bound to this view with crossfade on and a placeholder, then hands it to
    // the loader for this context.
    d.a.a(context).a(
        coil.request.e_2(context).apply {
            this.a(imageUri)
            this.a(this@loadImage)
            this.a(true)
            this.b(DrawableIds.image_placeholder)
            if (circleCrop)
                // The transformation is added only when circleCrop is set.
                this.a(*arrayOf<d.r.b_2>(d.r.a()))
        }.a()
    )
}
