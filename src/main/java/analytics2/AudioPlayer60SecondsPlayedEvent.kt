/*
 * Singleton event with a key only, so its second key stays null by default.
 */
package analytics2

object AudioPlayer60SecondsPlayedEvent : AnalyticsEvent("audio_player_60_seconds_played")
