/*
 * Singleton event whose key and second key are the same string.
 */
package analytics2

object SubscribePushMessageEvent : AnalyticsEvent("subscribe push message", "subscribe push message")
