package tv.zenvotor.smartclientcore

import com.google.gson.annotations.SerializedName

/**
 * Ad events of the core. Each name is the event's name on the JavaScript side (listeners are
 * keyed by it, and AdEvent.type is read by it). The core's script is not part of this copy, so
 * each name is the constant's name in lower camel case.
 */
enum class EVENT {
    @SerializedName("onAdManifestLoaded") ON_AD_MANIFEST_LOADED,
    @SerializedName("onAdSlotStart") ON_AD_SLOT_START,
    @SerializedName("onAdSlotFinished") ON_AD_SLOT_FINISHED,
    @SerializedName("onAdSlotComplete") ON_AD_SLOT_COMPLETE,
    @SerializedName("onAdCreativeView") ON_AD_CREATIVE_VIEW,
    @SerializedName("onAdImpression") ON_AD_IMPRESSION,
    @SerializedName("onAdPlaying") ON_AD_PLAYING,
    @SerializedName("onAdPaused") ON_AD_PAUSED,
    @SerializedName("onAdFirstQuartile") ON_AD_FIRST_QUARTILE,
    @SerializedName("onAdMidPoint") ON_AD_MID_POINT,
    @SerializedName("onAdThirdQuartile") ON_AD_THIRD_QUARTILE,
    @SerializedName("onAdFinished") ON_AD_FINISHED,
    @SerializedName("onAdSkipped") ON_AD_SKIPPED,
    @SerializedName("onAdClicked") ON_AD_CLICKED,
    @SerializedName("onAdVolumeChanged") ON_AD_VOLUME_CHANGED,
    @SerializedName("onAdError") ON_AD_ERROR,
    @SerializedName("onNonlinearDetected") ON_NONLINEAR_DETECTED,
    @SerializedName("onVerificationDetected") ON_VERIFICATION_DETECTED,
}
