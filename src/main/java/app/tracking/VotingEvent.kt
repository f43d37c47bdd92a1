/*
 * Records a vote with German Ja or Nein, the voting date and the session id as dimensions, and
 * English Yes or No as the choice string param.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.SecondChoiceEvent

class VotingEvent(userPressYes: Boolean, votingDate: String, votingSessionId: Long) : BaseEvent() {

    init {

        addDimension("choice", 9, if (userPressYes) "Ja" else "Nein")
        addDimension("voting_date", 10, votingDate)
        addDimension("voting_id", 38, votingSessionId.toString())

        addStringParam("choice", if (userPressYes) "Yes" else "No")
    }

    override val key: AnalyticsEvent get() {
        return SecondChoiceEvent
    }
}
