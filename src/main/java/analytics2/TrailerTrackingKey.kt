package analytics2

/**
 * A video or part played to its end; FirebaseTracker reports "complete" as video_completed.
 */
object TrailerTrackingKey : AnalyticsEvent("complete")
