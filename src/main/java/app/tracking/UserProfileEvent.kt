package app.tracking

import analytics2.AnalyticsEvent
import analytics2.UserProfileKey
import rtl2.whitelabel.core.user.data.UserModel

/**
 * Carries only the base dimensions; the key alone identifies this event.
 */
class UserProfileEvent(private val userModel: UserModel) : BaseEvent() {

    override fun getEventClasses(): List<Class<*>> {
        return listOf()
    }

    override fun getKey(): AnalyticsEvent {
        return UserProfileKey
    }

}
