/*
 * Singleton event using one identical string for both key and second key.
 */
package analytics2

object ClickVotingButtonEvent : AnalyticsEvent("click voting button", "click voting button")
