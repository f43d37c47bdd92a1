/*
 * Key-only singleton event; no second key is passed, so it is null.
 */
package analytics2

object AudioPlayerExtendEvent : AnalyticsEvent("audio_player_extend")
