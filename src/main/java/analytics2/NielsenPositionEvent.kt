/*
 * Singleton event defined by one camelCase key, so its second key is null.
 */
package analytics2

object NielsenPositionEvent : AnalyticsEvent("nielsenPosition")
