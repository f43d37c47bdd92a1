/*
 * Audio-player interaction event that records the chosen PlayerAction text as its action string
 * param and declares an empty tracker class list.
 */
package app.tracking

import analytics2.AnalyticsEvent
import analytics2.InteractWithAudioPlayerEvent

class PlayerActionEvent(action: PlayerAction) : BaseEvent() {

    init {
        addStringParam("action", action.text)
    }

    override val eventClasses: List<Class<*>>? get() {
        return emptyList<Class<*>>()
    }

    override val key: AnalyticsEvent get() {
        return InteractWithAudioPlayerEvent
    }

}
