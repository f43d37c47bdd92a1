/*
 * Singleton event pairing key "choose_content" with second key "open content".
 */
package analytics2

object ChooseContentEvent : AnalyticsEvent("choose_content", "open content")
