package analytics2

/**
 * Sent when a link with UTM parameters is clicked.
 */
object ClickUtmLinkEvent : AnalyticsEvent("click_utm_link")
