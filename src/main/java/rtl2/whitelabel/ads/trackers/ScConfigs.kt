package rtl2.whitelabel.ads.trackers

/**
 * Values are inserted into the ad URL as they are, with no encoding. Implementations must
 * therefore return strings that are already URL-ready.
 */
interface ScConfigs {

    /**
     * Zenvotor placement id, sent as the `plc` parameter.
     */
    fun getPlc(): String

    /**
     * Value of the `ang_storeurl` parameter.
     */
    fun getStoreUrlParam(): String

    /**
     * Site targeting parameters appended to the ad URL.
     */
    fun getTargetingParam(): String

    /**
     * Site targeting zone.
     */
    fun getSiteZone(): String

    /**
     * Share-site parameter used for clips (content shorter than 480 seconds).
     */
    fun getShareSiteParamClips(): String

    /**
     * Share-site parameter used for episodes (content of 480 seconds or longer).
     */
    fun getShareSiteParamEpisodes(): String
}
