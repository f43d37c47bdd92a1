/*
 * Singleton event pairing "report_chat_message" with second key "report chat-message".
 */
package analytics2

object ReportChatMessageEvent : AnalyticsEvent("report_chat_message", "report chat-message")
