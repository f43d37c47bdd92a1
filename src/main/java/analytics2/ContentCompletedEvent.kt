/*
 * Singleton event pairing "content_completed" with second key "complete content".
 */
package analytics2

object ContentCompletedEvent : AnalyticsEvent("content_completed", "complete content")
