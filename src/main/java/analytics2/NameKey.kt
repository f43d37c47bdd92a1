package analytics2

/**
 * Sent when a tab or segment is selected.
 */
object NameKey : AnalyticsEvent("select_tab")
