/*
 * Teaser that stands in for an ad, holding the row's zone and type and returning them through the
 * ad position interface.
 */
package rtl2.whitelabel.core.start.data

import rtl2.whitelabel.core.ads.AdPosition

class PlaceHolder(
    val adZone: String? = null,
    val adType: String? = null
) : Teaser, AdPosition.IAdPosition {
    override fun adZone(): String? = adZone

    override fun adType(): String? = adType
}
