/*
 * Singleton event carrying only a key, so the second key defaults to null.
 */
package analytics2

object AudioPlayerDurationEvent : AnalyticsEvent("audio_player_duration")
