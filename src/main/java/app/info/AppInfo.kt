package app.info

import buttons.ButtonKind

/**
 * Build-wide settings. Members with a getter here are defaults that an implementer may keep; all
 * others must be supplied.
 */
interface AppInfo {

    val appId: Int
    val brandCode: String
    val brandType: ButtonKind
    val adType: AdType

    val versionName: String
    /**
     * Stays true for AppConfig, which does not override it.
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
     * Empty unless overridden; AppConfig keeps the empty default.
     */
    val appName2: String
        get() = ""
}
