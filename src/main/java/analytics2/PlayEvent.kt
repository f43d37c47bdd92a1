/*
 * Singleton event pairing key "play" with the second key "play video".
 */
package analytics2

object PlayEvent : AnalyticsEvent("play", "play video")
