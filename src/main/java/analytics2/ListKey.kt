package analytics2

/**
 * Sent once, when the install has not been tracked yet.
 */
object ListKey : AnalyticsEvent("install")
