package analytics2

/**
 * The player failed; FirebaseTracker reports "error" as video_error.
 */
object PlayingEvent : AnalyticsEvent("error")
