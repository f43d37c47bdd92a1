/*
 * Singleton event pairing "second_choice" with second key "select second choice".
 */
package analytics2

object SecondChoiceEvent : AnalyticsEvent("second_choice", "select second choice")
