package analytics2

/**
 * Sent when a tutorial page with a video is shown.
 */
object VideoKey : AnalyticsEvent("tutorial_video")
