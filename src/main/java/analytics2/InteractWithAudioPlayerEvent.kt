/*
 * Singleton event whose key and second key are identical strings.
 */
package analytics2

object InteractWithAudioPlayerEvent : AnalyticsEvent("interact with audio-player", "interact with audio-player")
