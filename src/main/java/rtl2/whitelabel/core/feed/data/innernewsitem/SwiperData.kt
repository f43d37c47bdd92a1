/*
 * Holds a swiper's options alongside results that share their option ids.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
data class SwiperData(
        var results: MutableList<SwiperResult>? = null,
        var options: MutableList<SwiperOption>? = null
)
