package analytics2

/**
 * Sent on logout.
 */
object HomeKey : AnalyticsEvent("logout")
