/*
 * Consent library exception for an invalid consent-status request parameter, with a fixed error
 * code.
 */
package com.lorrefen.cmplibrary.exception

/**
 * Only description is required; cause defaults to null and isConsumed defaults to false.
 */
class InvalidConsentReqParam @JvmOverloads constructor(
    cause: Throwable? = null,
    description: String,
    isConsumed: Boolean = false
) : ConsentLibExceptionK(isConsumed, description, cause) {

    override val code = CodeList.INVALID_CONSENT_STATUS_REQUEST_PARAM
}
