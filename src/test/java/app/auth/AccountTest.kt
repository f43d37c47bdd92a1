package app.auth

import android.view.View
import android.widget.TextView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.user.UserRepository
import rtl2.whitelabel.media.MediaPlayerActivity
import rtl2.whitelabel.modules.user.UserProfileActivity
import rtl2.whitelabel.splash.SplashActivity

/** Jobs 9 and 10: a signed-in user (name from the token) logs out from the profile through its dialog and the app restarts as a guest; an error dialog with its action. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {

    @Test
    fun signedInUserLogsOutThroughTheDialogAndTheAppRestarts() {
        val main = AppHost.startToMain()
        AppHost.waitFor(10, "the profile icon") { main.findViewById<View>(R.id.profile)?.takeIf { it.isShown } }.performClick()
        val profile = AppHost.launch<UserProfileActivity>(AppHost.nextScreen(main))
        AppHost.signIn(profile, AppHost.waitFor(10, "the login button") { profile.findViewById<View>(R.id.btnRegisterAndLogin)?.takeIf { it.isShown } })
        assertEquals("tester", UserRepository.userDataBS.value?.user?.username)
        AppHost.waitFor(10, "the settings button") { profile.findViewById<View>(R.id.ivSettings)?.takeIf { it.isShown } }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_logout).performClick()
        AppHost.dialogButton(profile, R.id.ok_action).performClick()
        AppHost.waitFor(20, "the logout") { (!UserRepository.isUserLoggedIn()).takeIf { it } }
        assertEquals(SplashActivity::class.java.name, AppHost.nextScreen(profile).component!!.className)
    }

    @Test
    fun clipWhoseStreamIsGoneShowsTheNotFoundDialogWhoseButtonClosesThePlayer() {
        val main = AppHost.startToMain()
        AppHost.openModule(main, "videos")
        AppHost.cardWithText(main.findViewById(R.id.content_list), "Taken offline").performClick()
        val player = Robolectric.buildActivity(MediaPlayerActivity::class.java, AppHost.nextStarted(main)).setup().get()
        val ok = AppHost.dialogButton(player, R.id.ok_action)
        assertEquals("This video could not be found.", AppHost.dialogButton(player, R.id.tv_message).let { it as TextView }.text.toString())
        ok.performClick()
        AppHost.waitFor(10, "the player closed") { player.isFinishing.takeIf { it } }
    }
}
