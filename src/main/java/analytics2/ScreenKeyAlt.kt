package analytics2

/**
 * Sent when a link is opened.
 */
object ScreenKeyAlt : AnalyticsEvent("open_link")
