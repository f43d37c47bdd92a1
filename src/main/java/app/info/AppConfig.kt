/*
 * Fixed settings for one app build, read through the AppInfo interface. Nearly every value is a
 * constant. isLoggingEnabled, isDebugEnabled and isTrackingAllowed instead read private flags that
 * start as true and that only this object can change. Members that have a default in AppInfo and
 * no override here, such as isDemoMode or pushForcedValue, take that default.
 */
package app.info

import buttons.ButtonKind

object AppConfig : AppInfo {

    /**
     * Not declared in AppInfo, so it can only be reached through AppConfig directly.
     */
    val baseUrl = "https://tv-mockup.example/"
    /**
     * A getter rather than a stored value, so each read sees the current state of the private
     * flag.
     */
    val isLoggingEnabled: Boolean
        get() = loggingEnabled

    override
    /**
     * Properties with an initializer are stored once, when the object is created. Those with get()
     * run on every read, which gives the same result here because they return constants.
     */
    val appId: Int = 1601

    override
    val brandCode: String
        get() = "LI"

    override
    val brandType: ButtonKind
        get() = ButtonKind.LOVE_ISLAND

    override
    /**
     * STORE_AD_TYPE is the only other value AdType offers.
     */
    val adType: AdType
        get() = AdType.SC_AD_TYPE

    override
    val versionName: String
        get() = "2.2.5"

    override
    val isDebugEnabled: Boolean
        get() = debugEnabled

    override
    val deviceId: String
        get() = "00000000-0000-0000-0000-000000000000"

    override
    val appName: String
        get() = "loveisland"

    override
    val isPremium: Boolean
        get() = false

    override
    val buildNumber: Int = 29279

    override
    val apiKey: String = "YOUR_API_KEY"

    override
    val isAnalyticsEnabled: Boolean
        get() = true

    override
    val isCrashReportingEnabled: Boolean
        get() = true

    override
    val isChatEnabled: Boolean
        get() = true

    override
    val minVersion: Int = 2

    override
    val isAdsEnabled: Boolean
        get() = true

    override
    val userAgent: String = "LI-App-Android"

    override
    val isSecureMode: Boolean
        get() = false

    override
    val isNotificationsEnabled: Boolean
        get() = true

    override
    val isTrackingAllowed: Boolean
        get() = trackingEnabled

    override
    val isSplashEnabled: Boolean
        get() = true

    override
    val isLogoEnabled: Boolean
        get() = true

    override
    val isNielsenEnabled: Boolean
        get() = true

    /**
     * Placeholder, like apiKey: the real id is not part of the downloaded config.
     */
    override
    val nielsenAppId: String = "YOUR_NIELSEN_APP_ID"

    override
    val chatCountdownEnabled: Boolean
        get() = true

    override
    val chatSlowdownEnabled: Boolean
        get() = true

    override
    /**
     * AppInfo declares the feature switches as functions rather than properties, and here each one
     * returns a constant.
     */
    fun isBranchIOEnabled(): Boolean = true

    override
    fun isGujemsEnabled(): Boolean = true

    /**
     * Placeholder under a network prefix the ad SDK accepts (AdaUtil.isValidAdUnit); zones from
     * the config are appended to it.
     */
    override
    fun baseAdZone(): String = "/6032/Example-App"

    override
    fun hasTextCloseButton(): Boolean = true

    override
    fun isAvatarBorderEnabled(): Boolean = true

    override
    fun isTutorialEnabled(): Boolean = true

    /**
     * Off: the gate also needs a selected team, and this build never selects one.
     */
    override
    fun isTutorialGateEnabled(): Boolean = false

    override
    fun isSplashCampaignEnabled(): Boolean = true

    override
    fun isPersonPriorityEnabled(): Boolean = true

    override
    fun isPersonFilterEnabled(): Boolean = true

    override
    fun isNewsFeedEnabled(): Boolean = true

    override
    fun isFeedEnabled(): Boolean = true

    override
    fun isBonusVoteEnabled(): Boolean = true

    /**
     * No account of its own: the values come from the downloaded sourcepoint config.
     */
    override
    fun sourcePointAccountId(): Int = 0

    override
    fun sourcePointPropertyName(): String = ""

    override
    fun sourcePointPropertyId(): Int = 0

    override
    fun sourcePointPmId(): String = ""

    /**
     * Builds a new list on every call, so a caller that changes it does not affect later calls.
     * The order is start screen, person filter, push settings, profile.
     */
    fun getSharedScreens(): ArrayList<TrackingScreen> {
        return arrayListOf(
            TrackingScreen.SHARED_START_SCREEN, TrackingScreen.PERSON_FILTER, TrackingScreen.PUSH_SETTINGS, TrackingScreen.CREATE_PROFILE
        )
    }

    /**
     * These are declared after the getters that read them. That is fine, because they are read
     * only when a getter is called, after the object has been initialized.
     */
    private var debugEnabled = true
    private var trackingEnabled = true
    private var loggingEnabled = true
}
