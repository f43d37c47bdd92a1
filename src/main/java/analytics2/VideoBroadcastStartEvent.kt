/*
 * Key-only singleton event, so its second key takes the null default.
 */
package analytics2

object VideoBroadcastStartEvent : AnalyticsEvent("video_sendungsstart")
