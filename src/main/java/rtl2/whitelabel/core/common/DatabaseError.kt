/*
 * Error result holding an ErrorCode, the same shape as AppError but a distinct type.
 */
package rtl2.whitelabel.core.common

import rtl2.whitelabel.core.response.ErrorCode

data class DatabaseError(val errorCode: ErrorCode = ErrorCode.UNKNOWN_ERROR):ErrorResponse()
