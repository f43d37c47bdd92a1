/*
 * Singleton event with just a key, so its second key takes the null default.
 */
package analytics2

object ChooseMoreEvent : AnalyticsEvent("choose_more")
