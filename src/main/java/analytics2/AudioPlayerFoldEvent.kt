/*
 * Singleton event with a key and the null default second key.
 */
package analytics2

object AudioPlayerFoldEvent : AnalyticsEvent("audio_player_fold")
