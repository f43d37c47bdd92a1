/*
 * Sealed unchecked exceptions for the consent library. Each subclass supplies an error code, a
 * value class that wraps a string such as the one in CodeList.
 */
package com.lorrefen.cmplibrary.exception

sealed class ConsentLibExceptionK(
    val isConsumed: Boolean = false,
    val description: String,
    cause: Throwable? = null
) : RuntimeException(description, cause) {

    abstract val code: ExceptionCodes
}

@JvmInline
value class ExceptionCodes(val errorCode: String)

object CodeList {
    val INVALID_CONSENT_STATUS_REQUEST_PARAM = ExceptionCodes("invalid_consent_status_request_param")
}
