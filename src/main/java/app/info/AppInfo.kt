/*
 * Contract for build-specific app settings: identity, version, feature switches and ad and consent
 * settings. Members without a body must be supplied by each implementation, such as AppConfig.
 * Members with a default getter or body apply unless an implementation overrides them.
 */
package app.info

import buttons.ButtonKind

interface AppInfo {

    val appId: Int
    val brandCode: String
    val brandType: ButtonKind
    val adType: AdType

    val versionName: String
    /**
     * Defaults to true, as do isOfflineAllowed, isPushEnabled, isLoginRequired,
     * isSubscriptionEnabled and isCookieConsentShown. AppConfig overrides none of them.
     */
    val isDemoMode: Boolean
        get() = true
    val isDebugEnabled: Boolean
    val deviceId: String
    val appName: String
    val isPremium: Boolean
    val buildNumber: Int
    val apiKey: String

    val isOfflineAllowed: Boolean
        get() = true
    val isPushEnabled: Boolean
        get() = true

    val isAnalyticsEnabled: Boolean
    val isCrashReportingEnabled: Boolean
    val isLoginRequired: Boolean
        get() = true

    val isChatEnabled: Boolean
    val isSubscriptionEnabled: Boolean
        get() = true
    /**
     * The only boolean here whose default is false.
     */
    val isTestingEnabled: Boolean
        get() = false
    val minVersion: Int
    val isAdsEnabled: Boolean
    val userAgent: String
    val isSecureMode: Boolean
    val isCookieConsentShown: Boolean
        get() = true
    val isNotificationsEnabled: Boolean

    val isTrackingAllowed: Boolean
    /**
     * Also has a default, so implementations may leave it out.
     */
    val appName2: String
        get() = ""

    val isSplashEnabled: Boolean
    val isLogoEnabled: Boolean
    val isNielsenEnabled: Boolean
    val nielsenAppId: String
    val chatCountdownEnabled: Boolean
    val chatSlowdownEnabled: Boolean

    /**
     * Switches declared as functions have no default, so every implementation must return a value
     * for each one.
     */
    fun isBranchIOEnabled(): Boolean
    fun isGujemsEnabled(): Boolean
    fun baseAdZone(): String
    fun hasTextCloseButton(): Boolean
    fun isAvatarBorderEnabled(): Boolean
    fun isTutorialEnabled(): Boolean
    fun isTutorialGateEnabled(): Boolean
    fun isSplashCampaignEnabled(): Boolean
    fun isPersonPriorityEnabled(): Boolean
    fun isPersonFilterEnabled(): Boolean
    fun isNewsFeedEnabled(): Boolean
    fun isFeedEnabled(): Boolean
    fun isBonusVoteEnabled(): Boolean

    /**
     * Fallbacks for fields missing from the downloaded sourcepoint config.
     */
    fun sourcePointAccountId(): Int
    fun sourcePointPropertyName(): String
    fun sourcePointPropertyId(): Int
    fun sourcePointPmId(): String

    /**
     * A change from the value stored last time makes push topics be subscribed again. The empty
     * default matches the stored default, so nothing is forced.
     */
    fun pushForcedValue(): String = ""
}
