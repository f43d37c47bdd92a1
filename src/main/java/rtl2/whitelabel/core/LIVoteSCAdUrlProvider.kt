/*
 * Ad URL provider whose site-zone parameter is fixed whatever the configs and duration, and whose
 * length parameter is always an empty string.
 */
package rtl2.whitelabel.core

import rtl2.whitelabel.ads.trackers.ScConfigs
import rtl2.whitelabel.ads.trackers.sc.ScAdUrlProvider

class LIVoteSCAdUrlProvider : ScAdUrlProvider() {
    override fun getSParam(scConfigs: ScConfigs, durationInSec: Long): String {
        return "&s=sample_zone/preloader"
    }

    override fun getLengthParam(partDurationInSec: Long): String {
        return ""
    }
}
