/*
 * Holds an ad slot's zone, position number and index, and builds one from an IAdPosition, where a
 * forced zone overrides the source's zone.
 */
package rtl2.whitelabel.core.ads

data class AdPosition(
    val zone: String? = ZONE_START_PAGE,
    val adsPositionNumber: Int = 2,
    val indexOfPosition: Int = 0,
    var addPadding: Boolean = false
) {
    interface IAdPosition {
        fun adType(): String?

        fun adZone(): String?
    }

    companion object {
        const val ZONE_NEWS_DETAIL = "news-detail"
        const val ZONE_START_PAGE = "startseite"

        fun parsePosition(iAdPosition: IAdPosition, index: Int, forcedZone: String? = null): AdPosition {
            return AdPosition(forcedZone ?: iAdPosition.adZone(), parseAdPosition(iAdPosition.adType()), index)
        }

        // The position number is the second "_"-separated part of the ad type; defaults to 2.
        private fun parseAdPosition(adType: String?): Int {
            // A type like "banner_3" gives 3, and a null type or one without "_" gives 2, but a
            // non-numeric second part makes toInt throw.
            return adType?.split("_")
                ?.getOrNull(1)
                ?.toInt() ?: 2
        }
    }
}
