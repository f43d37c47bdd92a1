package app.scores

import android.view.View
import android.widget.TextView
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.core.user.UserRepository

/** Job 29: the header's profile icon opens the profile, which offers a guest the sign-in; signed in, it shows the user's points from the backend;
 * a tap on log out asks first, and cancel keeps the user signed in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserProfileTest {

    @Test
    fun profileIconOpensTheProfileAndSignedInShowsThePoints() {
        val main = AppHost.startToMain()
        val profile = AppHost.openProfile(main)
        AppHost.waitFor(10, "the guest profile") { profile.findViewById<View>(R.id.clNotLoggedinUser)?.takeIf { it.isShown } }
        AppHost.signIn(profile, AppHost.viewWithText(profile.window.decorView, profile.getString(R.string.label_user_profile_login)))
        AppHost.waitFor(20, "the points") { profile.findViewById<TextView>(R.id.tvPoint)?.takeIf { it.isShown && it.text.isNotEmpty() } }
        assertEquals("tester", profile.findViewById<TextView>(R.id.tvName).text.toString())
        // log out tapped by mistake: the app asks first, and cancel keeps the user signed in
        profile.findViewById<View>(R.id.ivSettings).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_logout).performClick()
        AppHost.dialogButton(profile, R.id.cancel_action).performClick()
        AppHost.waitFor(10, "the dialog closed") { ShadowDialog.getLatestDialog().takeIf { !it.isShowing } }
        assertTrue(UserRepository.isUserLoggedIn && profile.findViewById<View>(R.id.tvPoint).isShown)
        // no team selection in the config: the header's right side leads nowhere, so it takes no tap
        assertFalse(profile.findViewById<View>(R.id.userProfileRightSideIv).hasOnClickListeners())
    }
}
