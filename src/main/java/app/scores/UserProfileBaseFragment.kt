/*
 * On each resume, shows the profile activity's back button for either user-points fragment and
 * hides it for other subclasses. Any other host activity is left alone.
 */
package app.scores

import app.epg.AdFragment
import userpoints.UserPointsFragment as ProfileSubPageFragment

import rtl2.whitelabel.modules.user.UserProfileActivity

open class UserProfileBaseFragment : AdFragment() {

    override fun onResume() {
        super.onResume()
        (activity as? UserProfileActivity)?.setBackButtonVisible(
            this is UserPointsFragment || this is ProfileSubPageFragment
        )
    }

}
