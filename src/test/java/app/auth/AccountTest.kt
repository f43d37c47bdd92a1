package app.auth

import android.view.View
import android.widget.TextView
import de.rtl2apps.loveisland.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.sso.AuthStateManager
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.modules.user.EditProfileActivity
import rtl2.whitelabel.modules.user.UserProfileActivity
import rtl2.whitelabel.splash.SplashActivity

/** Jobs 9 and 10: a signed-in user (name from the token) logs out through the profile's dialog and the app restarts as a guest; an expired token is refreshed and the user stays signed in; a guest in the chat meets the register dialog, whose action signs in; an error dialog with its action. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {

    companion object {
        /** The app builds its sign-in service when it is created: the host points it at the stand-in before that. */
        @BeforeClass @JvmStatic fun standIn() { AppHost.backend }
    }

    /** Each test starts as a guest (the signed-in user lives in the app's process-wide state). */
    @After fun guest() = kotlinx.coroutines.runBlocking { UserRepository.logoutUser(false) }

    private fun signedInProfile(): UserProfileActivity = AppHost.signInFromProfile(AppHost.startToMain())

    @Test
    fun signedInUserLogsOutThroughTheDialogAndTheAppRestarts() {
        val profile = signedInProfile()
        assertEquals("tester", UserRepository.userDataBS.value?.user?.username)
        AppHost.waitFor(10, "the settings button") { profile.findViewById<View>(R.id.ivSettings)?.takeIf { it.isShown } }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_logout).performClick()
        AppHost.dialogButton(profile, R.id.ok_action).performClick()
        AppHost.waitFor(20, "the logout") { (!UserRepository.isUserLoggedIn()).takeIf { it } }
        assertEquals(SplashActivity::class.java.name, AppHost.nextScreen(profile).component!!.className)
    }

    @Test
    fun expiredTokenIsRefreshedThroughTheSignInAndTheUserOpensEditProfile() {
        val profile = signedInProfile()
        val state = AuthStateManager.getInstance().current
        val refreshToken = state.refreshToken
        state.needsTokenRefresh = true // the access token has expired
        AppHost.waitFor(10, "the settings button") { profile.findViewById<View>(R.id.ivSettings)?.takeIf { it.isShown } }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_settings).performClick()
        assertEquals(EditProfileActivity::class.java.name, AppHost.nextScreen(profile, 30).component!!.className)
        assertEquals("tester", UserRepository.userDataBS.value?.user?.username)
        assertNotEquals(refreshToken, AuthStateManager.getInstance().current.refreshToken)
        assertFalse(AuthStateManager.getInstance().current.needsTokenRefresh)
    }

    @Test
    fun guestWhoWritesInTheChatMeetsTheRegisterDialogWhoseActionSignsIn() {
        val main = AppHost.startToMain()
        AppHost.openChat(main)
        repeat(25) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); Thread.sleep(100) } // the guest reads the room
        AppHost.waitFor(10, "the send button") { main.findViewById<View>(R.id.btnSend)?.takeIf { it.isShown } }.performClick()
        assertEquals(main.getString(R.string.register_now_dialog_title), (AppHost.dialogButton(main, R.id.tv_title) as TextView).text.toString())
        AppHost.signIn(main, AppHost.dialogButton(main, R.id.ok_action))
        assertEquals("tester", UserRepository.userDataBS.value?.user?.username)
    }

    @Test
    fun clipWhoseStreamIsGoneShowsTheNotFoundDialogWhoseButtonClosesThePlayer() {
        val player = AppHost.openClip(AppHost.startToMain(), "Taken offline")
        val ok = AppHost.dialogButton(player, R.id.ok_action)
        assertEquals("This video could not be found.", AppHost.dialogButton(player, R.id.tv_message).let { it as TextView }.text.toString())
        ok.performClick()
        AppHost.waitFor(10, "the player closed") { player.isFinishing.takeIf { it } }
    }
}
