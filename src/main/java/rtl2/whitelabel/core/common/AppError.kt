/*
 * Error result holding an ErrorCode, which is UNKNOWN_ERROR when none is passed.
 */
package rtl2.whitelabel.core.common

import rtl2.whitelabel.core.response.ErrorCode

data class AppError(
    val errorCode  : ErrorCode = ErrorCode.UNKNOWN_ERROR
) : ErrorResponse()
