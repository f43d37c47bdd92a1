/*
 * Gson model of the ads config: an interstitial flag plus Android ad identifiers nested under
 * "guj".
 */
package rtl2.whitelabel.core.config.ads

import com.google.gson.annotations.SerializedName

data class Ads(
    @SerializedName("showInterstitials")
    val showInterstitials: Boolean? = false,
    @SerializedName("guj") val guj: Guj? = null
) {

    /**
     * Null whenever the guj block is absent, so callers need not unwrap two levels themselves.
     */
    val adsData: AdsAndroid?
        get() = guj?.android

    data class Guj(
        @SerializedName("android") val android: AdsAndroid
    )

    data class AdsAndroid(
        @SerializedName("yieldlabElements") val yieldLab: List<YieldLabData>? = mutableListOf(),
        @SerializedName("criteoAdUnitId") val criteoAdUnitId: String? = null,
        @SerializedName("ottoPlacementId") val ottoPlacementId: String? = null
    )

    data class YieldLabData(val key: String, val value: String)
}
