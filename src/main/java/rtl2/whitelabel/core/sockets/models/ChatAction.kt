package rtl2.whitelabel.core.sockets.models

/** What a user does to a chat message, or what the server does with it. */
enum class ChatAction {
    LIKE,
    REPORT_COMMENT,
    BLOCK_USER,
    REMOVE
}
