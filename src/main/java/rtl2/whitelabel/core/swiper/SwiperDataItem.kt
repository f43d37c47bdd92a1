package rtl2.whitelabel.core.swiper

import androidx.annotation.Keep

/**
 * One side of a swiper result; type is SwiperHistoryModel.SwiperResult.HOT or NOT.
 */
@Keep
class SwiperDataItem(
    val type: Int,
    val name: String?,
    val imageUrl: String?,
    val actionName: String
)
