/*
 * Singleton event pairing "choose_emoji" with the second key "select emoji".
 */
package analytics2

object ChooseEmojiEvent : AnalyticsEvent("choose_emoji", "select emoji")
