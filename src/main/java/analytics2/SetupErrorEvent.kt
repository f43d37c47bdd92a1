/*
 * Singleton event with a camelCase key only, so its second key is null.
 */
package analytics2

object SetupErrorEvent : AnalyticsEvent("setupError")
