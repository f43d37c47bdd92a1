/*
 * Singleton event passing one identical string as both key and second key.
 */
package analytics2

object ReceivePointsEvent : AnalyticsEvent("receive points", "receive points")
