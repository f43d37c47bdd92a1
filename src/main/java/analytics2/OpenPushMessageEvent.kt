/*
 * Singleton event whose key and second key are identical strings.
 */
package analytics2

object OpenPushMessageEvent : AnalyticsEvent("open push message", "open push message")
