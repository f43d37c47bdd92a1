/*
 * Callback contract for reporting user logins and scored points to tracking.
 */
package rtl2.whitelabel.core.tracking

import rtl2.whitelabel.core.user.data.UserModel

interface TrackingListener {
    fun trackLogin(userModel: UserModel)
    fun trackScoredPoints(points: Int)
}
