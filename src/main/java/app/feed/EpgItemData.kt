package app.feed

import rtl2.whitelabel.core.epg.data.EPGData

/**
 * EPG state for the EPG teaser: the EPG data and the ad link shown with it.
 */
data class EpgItemData(
    val epgData: EPGData,
    val adUrl: String
)
