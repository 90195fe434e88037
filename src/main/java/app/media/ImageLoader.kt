package app.media

import android.widget.ImageView
import app.chat.DrawableIds
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import coil.transform.Transformation

/**
 * Helper method to load image url into this image view with coil.
 * You can specify if the loaded image should be circled.
 */
fun ImageView.loadImage(imageUri: String, circleCrop: Boolean = false) {
    // Builds a request bound to this view with crossfade on and a placeholder, then hands it to
    // the loader for this context.
    Coil.imageLoader(context).enqueue(
        ImageRequest.Builder(context).apply {
            data(imageUri)
            target(this@loadImage)
            crossfade(true)
            placeholder(DrawableIds.image_placeholder)
            if (circleCrop)
                // The transformation is added only when circleCrop is set.
                transformations(*arrayOf<Transformation>(CircleCropTransformation()))
        }.build()
    )
}
