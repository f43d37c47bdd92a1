/*
 * Key-only singleton event in camelCase, so its second key defaults to null.
 */
package analytics2

object NielsenPlayEvent : AnalyticsEvent("nielsenPlay")
