/*
 * Error result holding an optional free-text message, which is null when none is given.
 */
package rtl2.whitelabel.core.common

data class CustomError(
    val errorMessage:String? = null
):ErrorResponse()
