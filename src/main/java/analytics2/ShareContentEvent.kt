/*
 * Singleton event pairing key "share_content" with second key "share content".
 */
package analytics2

object ShareContentEvent : AnalyticsEvent("share_content", "share content")
