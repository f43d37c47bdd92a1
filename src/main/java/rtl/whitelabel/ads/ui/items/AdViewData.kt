/*
 * Holds one ad result: its list index, the loaded slot or null, and the padding flag.
 */
package rtl.whitelabel.ads.ui.items

import io.ixvalor.androidads.adslots.banner.BannerAdSlot

class AdViewData(val index: Int, val bannerAdSlot: BannerAdSlot?, val addPadding: Boolean = false)
