package analytics2

/**
 * The video heartbeat; FirebaseTracker reports "heartbeat" as video_heartbeat.
 */
object EpisodeTrackingKey : AnalyticsEvent("heartbeat")
