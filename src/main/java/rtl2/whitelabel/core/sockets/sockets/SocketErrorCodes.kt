/*
 * Maps a server error string to a constant by exact match, falling back to ERROR_UNKNOWN for
 * anything unmatched.
 */
package rtl2.whitelabel.core.sockets.sockets

enum class SocketErrorCodes(private val errorCode: String) {
    ERROR_UNKNOWN(""),
    ERROR_AUTH("ERR_CODE_NOT_AUTHENTICATED"), ERROR_USER_BANNED("ERR_CODE_USER_BANNED");

    companion object {
        fun getError(serverError: String) = SocketErrorCodes.values()
                .find { it.errorCode == serverError } ?: ERROR_UNKNOWN
    }
}
