/*
 * Singleton event pairing "send_chat_message" with second key "write chat-message".
 */
package analytics2

object SendChatMessageEvent : AnalyticsEvent("send_chat_message", "write chat-message")
