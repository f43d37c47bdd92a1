/*
 * Error result pairing an ErrorCode with the request URL, or else placeholder text.
 */
package rtl2.whitelabel.core.common

import rtl2.whitelabel.core.response.ErrorCode

data class NetworkError(val errorCode: ErrorCode, val url: String = "URL not defined") : ErrorResponse()
