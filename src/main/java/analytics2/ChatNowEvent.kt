/*
 * Singleton event; key "chat_now" pairs with second key "click chat-now button".
 */
package analytics2

object ChatNowEvent : AnalyticsEvent("chat_now", "click chat-now button")
