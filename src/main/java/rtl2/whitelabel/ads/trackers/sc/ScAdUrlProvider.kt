/*
 * Builds query strings for VAST ad requests from device ad info, consent state, ad position,
 * content duration and stream id. getAdsUrlNew returns a full request URL from ScConfigs values,
 * while getAdditionalParams returns only the parameter part. Both split content at 480 seconds
 * into short and long form. Open members let subclasses change the share-site choice and the
 * length parameter.
 */
package rtl2.whitelabel.ads.trackers.sc

import app.ads.AdTracker
import consent.ConsentManager
import rtl2.whitelabel.ads.trackers.AdUrlProvider
import rtl2.whitelabel.ads.trackers.ScConfigs
import rtl2.whitelabel.core.config.ConfigsRepository
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.utils.CommonUtils

open class ScAdUrlProvider : AdUrlProvider {

    open fun getAdditionalParams(
        adPosition: AdTracker.AdPosition2,
        partDurationInSec: Long,
        streamId: String?
    ): String {
        // The order is ad info, then position, then length, duration class and stream id. For a
        // 600-second pre-roll the tail reads
        // "&sz=pre&ang_conlen=600&fwd_cf=long_form&ang_streamid=" followed by the id.
        return "${getAdsInfoParams()}${getAdPositionParam(adPosition)}${
            getPartsParams(
                partDurationInSec,
                streamId
            )
        }"
    }

    private fun getPartsParams(partDurationInSec: Long, streamId: String?) =
        "${getLengthParam(partDurationInSec)}${getPartDurationParam(partDurationInSec)}${
            getStreamIdParam(
                streamId
            )
        }"

    /**
     * Positions other than the three rolls add no sz parameter.
     */
    private fun getAdPositionParam(adPosition: AdTracker.AdPosition2) =
        when (adPosition) {
            AdTracker.AdPosition2.PRE_ROLL -> {
                "&sz=pre"
            }

            AdTracker.AdPosition2.MID_ROLL -> {
                "&sz=mid"
            }

            AdTracker.AdPosition2.POST_ROLL -> {
                "&sz=post"
            }
            else -> {
                ""
            }
        }

    open fun getAdsUrlNew(
        scConfigs: ScConfigs,
        width: Int,
        height: Int,
        durationInSec: Long,
        adPosition: AdTracker.AdPosition2,
        streamId: String?
    ): String {
        // Unlike getAdditionalParams, this method writes the content length inline, so overriding
        // getLengthParam does not change this URL. Targeting and share-site values are appended
        // without an added "&", so each configured value must carry its own separator.
        return "https://des.zenvotor.net/ads?type=vast4&plc=${scConfigs.getPlc()}&ang_devset=24&fwd_jgs=0&ang_plrw=$width&ang_plrh=$height&ang_bundle=com.example.app&rnd=${CommonUtils.randomDigits(8)}${getSParam(
            scConfigs,
            durationInSec
        )}${scConfigs.getTargetingParam()}&ang_storeurl=${scConfigs.getStoreUrlParam()}&ang_conlen=${durationInSec}${getPartDurationParam(
            durationInSec
        )}${getAdPositionParam(adPosition)}${getAdsInfoParams()}${getStreamIdParam(streamId)}"
    }

    protected open fun getSParam(scConfigs: ScConfigs, durationInSec: Long): String {
        // This uses the same 480-second cut as getPartDurationParam: 479 seconds picks the clips
        // value and 480 picks the episodes value.
        return if (durationInSec < 480) {
            scConfigs.getShareSiteParamClips()
        } else {
            scConfigs.getShareSiteParamEpisodes()
        }
    }

    private fun getAdsInfoParams(): String {
        val adInfo = PreferencesManager.adInfo
        val zenvotor = ConfigsRepository.consent?.zenvotor
        val isAllowedZenvotor = ConsentManager.foundVendors.contains(zenvotor)

        // The ad id is sent only when the user has not opted out and zenvotor is among the
        // consented vendors. The consent string is always sent.
        val ifa = if (!adInfo.hasOptedOutOfAds && isAllowedZenvotor) {
            "&ang_ifa=${adInfo.adId}"
        } else ""

        // Double quotes are stripped from the consent string before it is appended.
        return "$ifa&consent=${ConsentManager.tcString.replace("\"", "")}"
    }

    /**
     * A null stream id is written as the text "null" by the string template.
     */
    private fun getStreamIdParam(streamId: String?) =
        "&ang_streamid=${streamId}"

    /**
     * Durations of 480 seconds or more map to long_form; anything shorter, including zero or
     * negative values, maps to short_form.
     */
    private fun getPartDurationParam(partDurationInSec: Long) =
        "&fwd_cf=${if (partDurationInSec >= 480) "long_form" else "short_form"}"

    protected open fun getLengthParam(partDurationInSec: Long) =
        "&ang_conlen=$partDurationInSec"
}
