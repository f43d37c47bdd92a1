/*
 * Groups swiper result counts under the id of their feed item.
 */
package rtl2.whitelabel.core.feed.data.innernewsitem

import androidx.annotation.Keep

@Keep
class SwiperApiResults {
    var feedItemId: Int = 0
    var options: MutableList<SwiperResult>? = null
}
