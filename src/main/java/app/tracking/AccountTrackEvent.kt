/*
 * Builds a filter-choice event whose only parameter is the account name, added through the base
 * class's account-name helper.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.ChooseFilterEvent

class AccountTrackEvent(accountName: String?) : BaseEvent() {

    override val key: AnalyticsEvent
        get() = ChooseFilterEvent

    init {
        // A null account name throws NullPointerException here, during construction.
        addAccountNameParam(accountName!!)
    }
}
