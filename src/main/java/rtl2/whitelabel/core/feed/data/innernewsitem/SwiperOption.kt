/*
 * One swiper option, identified by id, with optional text and image.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class SwiperOption(
        var text: String? = null,
        var image: String? = null,
        var id: Int = 0) {
    /**
     * Puts text and image in single quotes; a null one prints as null.
     */
    override fun toString(): String {
        return "SwiperOption{" +
                "text='" + text + '\''.toString() +
                ", image='" + image + '\''.toString() +
                ", id=" + id +
                '}'.toString()
    }
}
