/*
 * Shared contract for socket events: every implementation reports an integer type code, so
 * handlers can branch on it.
 */
package rtl2.whitelabel.core.sockets.events

import androidx.annotation.IntDef
import androidx.annotation.Keep

@Keep
interface Event {
    /**
     * IntDef lets lint restrict annotated Int values to the listed codes, and runtime retention
     * keeps the annotation visible to reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
            EVENT_TYPE_CHAT_MESSAGE,
            EVENT_TYPE_CHAT_HISTORY,
            EVENT_TYPE_CHAT_DELETE,
            EVENT_TYPE_CHAT_LIKE,
            EVENT_TYPE_AUTHENTICATE,
            EVENT_TYPE_CHAT_PAUSED,
            EVENT_TYPE_ERROR,
            EVENT_TYPE_SLOWDOWN,
            EVENT_TYPE_COUNTDOWN,
            EVENT_TYPE_CHAT_ACTIVITY
    )
    annotation class Type

    @Type val type: Int

    /**
     * Codes run from 1 to 10 with no duplicates, and their order in the IntDef list does not have
     * to match.
     */
    companion object {
        const val EVENT_TYPE_CHAT_MESSAGE = 1
        const val EVENT_TYPE_CHAT_HISTORY = 2
        const val EVENT_TYPE_CHAT_DELETE = 3
        const val EVENT_TYPE_CHAT_LIKE = 4
        const val EVENT_TYPE_AUTHENTICATE = 5
        const val EVENT_TYPE_CHAT_PAUSED = 6
        const val EVENT_TYPE_ERROR = 7
        const val EVENT_TYPE_CHAT_ACTIVITY = 8
        const val EVENT_TYPE_SLOWDOWN = 9
        const val EVENT_TYPE_COUNTDOWN = 10
    }
}
