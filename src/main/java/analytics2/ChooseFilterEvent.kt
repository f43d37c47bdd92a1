/*
 * Key-only singleton event, so the optional second key is left null.
 */
package analytics2

object ChooseFilterEvent : AnalyticsEvent("choose_filter")
