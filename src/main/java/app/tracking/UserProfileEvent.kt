/*
 * User profile event that carries the base dimensions under the profile key and declares no
 * tracker classes.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.UserProfileKey
import rtl2.whitelabel.core.user.data.UserModel

class UserProfileEvent(private val userModel: UserModel) : BaseEvent() {

    override val eventClasses: List<Class<*>> get() {
        return listOf()
    }

    override val key: AnalyticsEvent get() {
        return UserProfileKey
    }

}
