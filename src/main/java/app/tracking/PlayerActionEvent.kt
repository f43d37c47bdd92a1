package app.tracking

import analytics2.AnalyticsEvent
import analytics2.InteractWithAudioPlayerEvent

/**
 * The only extra param is the action text from PlayerAction.
 */
class PlayerActionEvent(action: PlayerAction) : BaseEvent() {

    init {
        addStringParam("action", action.text)
    }

    override fun getEventClasses(): List<Class<*>?>? {
        return emptyList<Class<*>>()
    }

    override fun getKey(): AnalyticsEvent {
        return InteractWithAudioPlayerEvent
    }

}
