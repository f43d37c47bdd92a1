/*
 * Singleton event passing identical text as both key and second key.
 */
package analytics2

object UnsubscribePushMessageEvent : AnalyticsEvent("unsubscribe push message", "unsubscribe push message")
