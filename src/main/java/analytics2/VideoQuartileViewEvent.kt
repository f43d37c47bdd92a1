/*
 * Singleton event carrying only a key, so its second key is null.
 */
package analytics2

object VideoQuartileViewEvent : AnalyticsEvent("video_quartile_view")
