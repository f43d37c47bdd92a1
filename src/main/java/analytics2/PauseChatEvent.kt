/*
 * Singleton event pairing key "pause_chat" with second key "pause chat".
 */
package analytics2

object PauseChatEvent : AnalyticsEvent("pause_chat", "pause chat")
