/*
 * Singleton event whose key and second key are identical strings.
 */
package analytics2

object SelectPersonEvent : AnalyticsEvent("select person", "select person")
