/*
 * Base for screen events that stamp the moment of construction; ScreenTimeViewEvent and
 * ScreenViewTrackEvent supply only the key.
 */
package app.tracking

import rtl2.whitelabel.core.utils.DateUtils

abstract class ScreenTimeTrackEvent(screenName: String) : BaseEvent() {

    init {
        // Date and time come from one call, so both describe the same instant: when the event is
        // built, not when it is sent.
        val dateTime = DateUtils.getDateTimePairNow()
        addDateParam(dateTime.first)
        addTimeParam(dateTime.second)

        addScreenNameParam(screenName)
    }
}
