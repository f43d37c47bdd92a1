/*
 * Singleton event whose key and second key are the same text.
 */
package analytics2

object ReadChatMessagesEvent : AnalyticsEvent("read chat-messages", "read chat-messages")
