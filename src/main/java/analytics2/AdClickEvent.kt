/*
 * Singleton event whose key "adClick" differs from its second key "click ad".
 */
package analytics2

object AdClickEvent : AnalyticsEvent("adClick", "click ad")
