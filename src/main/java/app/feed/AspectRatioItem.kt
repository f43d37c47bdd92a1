package app.feed

import android.view.ViewGroup
import android.widget.ImageView
import rtl2.whitelabel.common.recyclerv2.RecyclerItem

/**
 * Item whose image keeps the width/height ratio the feed gives for it.
 */
abstract class AspectRatioItem<T>(data: T) : RecyclerItem<T>(data) {

    /**
     * Sets the image height from its laid-out width divided by ratio; without a ratio the image
     * wraps its content.
     */
    fun applyImageAspectRatio(imageView: ImageView, ratio: Double?) {
        imageView.post {
            imageView.layoutParams = imageView.layoutParams.apply {
                height = if (ratio != null && ratio > 0) (imageView.width / ratio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
