/*
 * Holds one tutorial page's image or video data, plus an optional callback that starts playback.
 */
package rtl2.whitelabel.core.tutorial.data

import androidx.annotation.Keep

@Keep
data class Page(
    var id: Int? = null,
    var name: String? = null,
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var type: Type? = null
) {
    var startVideoPlayback: (() -> Unit)? = null
}
