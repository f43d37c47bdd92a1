/*
 * Fixed ad configuration values: getPlc, the site zone, a targeting query fragment and share-site
 * parameters, each returned as a constant string.
 */
package rtl2.whitelabel.core

import rtl2.whitelabel.ads.trackers.ScConfigs

class SCAdConfig : ScConfigs {

    override fun getPlc(): String =  "YOUR_PLC_ID"

    override fun getSiteZone(): String = "sample_zone"

    override fun getTargetingParam(): String = "&fwd_j4=2&fwd_j5=0:1:2&fwd_h8=3:4&fwd_n0=3:4&fwd_g4=3:4&fwd_j3=3:4&fwd_a1=2&fwd_b4=2&fwd_b8=2&fwd_b6=2"

    override fun getShareSiteParamClips(): String = "&s=sample_zone/clips"
    override fun getShareSiteParamEpisodes(): String = "&s=sample_zone/folgen"
    /**
     * Not part of ScConfigs, so callers need an SCAdConfig reference to reach it.
     */
    fun getShareSiteParamExtraVote(): String {return "&s=sample_zone/preloader"}
    override fun getStoreUrlParam(): String {
        return "https://play.google.com/store/apps/details?id=com.example.app&hl=de"
    }
}
