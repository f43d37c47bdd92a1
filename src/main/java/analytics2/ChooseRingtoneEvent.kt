/*
 * Singleton event defined by its key alone, so the second key remains null.
 */
package analytics2

object ChooseRingtoneEvent : AnalyticsEvent("choose_ringtone")
