package rtl2.whitelabel.core.response

/**
 * httpCode is null for errors that have no HTTP status.
 */
enum class ErrorCode(val httpCode: Int? = null) {
    UNKNOWN_ERROR,
    NO_NETWORK_ERROR,
    UNAUTORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    REQUEST_TIMEOUT(408),
    GATEWAY_TIMEOUT(504);

    companion object {
        /**
         * Returns the constant for an HTTP status code, or defaultCode when the code is not listed.
         */
        fun getKnownErrorCode(code: Int, defaultCode: ErrorCode): ErrorCode =
            values().firstOrNull { it.httpCode == code } ?: defaultCode
    }
}
