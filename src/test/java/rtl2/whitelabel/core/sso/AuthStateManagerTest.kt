/*
 * Hands the auth state manager unsigned tokens built from JSON claims and reads the user it then
 * publishes in the user repository. Each call replaces the user, so the second token's missing
 * legacy_uid must clear the uid.
 */
package rtl2.whitelabel.core.sso

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rtl2.whitelabel.core.user.UserRepository
import java.util.Base64

/** User data read from the access token's claims. */
@RunWith(RobolectricTestRunner::class)
class AuthStateManagerTest {

    /**
     * Header, claims and a dummy signature, each part base64url without padding as in a JWT; the
     * signature isn't checked here.
     */
    private fun jwt(claims: String): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        return enc.encodeToString("""{"alg":"none"}""".toByteArray()) + "." + enc.encodeToString(claims.toByteArray()) + ".sig"
    }

    /**
     * The update runs to its end inside runBlocking before the user is read.
     */
    private fun userAfter(claims: String) = runBlocking {
        AuthStateManager.getInstance(RuntimeEnvironment.getApplication()).updateUserData(jwt(claims))
        UserRepository.userDataBS.value!!.user!!
    }

    @Test
    fun claimsGiveTheUserAndAMissingLegacyUidStaysNull() {
        val user = userAfter("""{"preferred_username":"anna","legacy_uid":"42","email":"a@b.c"}""")
        assertEquals("anna", user.username)
        assertEquals("42", user.uid)
        assertEquals("a@b.c", user.email)
        // display_username wins over preferred_username for the name.
        val shown = userAfter("""{"display_username":"Anna B","preferred_username":"anna"}""")
        assertEquals("Anna B", shown.username)
        // No legacy_uid claim: the uid "42" of the previous user isn't kept.
        assertNull(shown.uid)
    }
}
