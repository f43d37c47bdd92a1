package analytics2

/**
 * Sent on login.
 */
object UserProfileKey : AnalyticsEvent("login")
