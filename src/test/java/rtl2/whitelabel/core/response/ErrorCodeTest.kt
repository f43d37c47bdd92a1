package rtl2.whitelabel.core.response

import org.junit.Assert.assertEquals
import org.junit.Test

/** Network errors reach the dialogs through these codes: a known HTTP status maps to its code, any other to the default. */
class ErrorCodeTest {

    @Test
    fun knownStatusMapsToItsCodeAndOthersToTheDefault() {
        assertEquals(ErrorCode.UNAUTORIZED, ErrorCode.getKnownErrorCode(401, ErrorCode.UNKNOWN_ERROR))
        assertEquals(ErrorCode.GATEWAY_TIMEOUT, ErrorCode.getKnownErrorCode(504, ErrorCode.UNKNOWN_ERROR))
        assertEquals(ErrorCode.UNKNOWN_ERROR, ErrorCode.getKnownErrorCode(500, ErrorCode.UNKNOWN_ERROR))
    }
}
