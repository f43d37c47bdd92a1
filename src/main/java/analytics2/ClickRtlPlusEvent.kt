/*
 * Singleton event whose key and second key are passed identical text.
 */
package analytics2

object ClickRtlPlusEvent : AnalyticsEvent("click rtl+", "click rtl+")
