/*
 * Pairs a swiper's hot side and not-hot side as one interactive data source.
 */
package rtl2.whitelabel.core.swiper

import androidx.annotation.Keep
import rtl2.whitelabel.core.interactive.DataSource

@Keep
class SwiperDataSource(
    val hotItem: SwiperDataItem,
    val notHotItem: SwiperDataItem
) : DataSource
