/*
 * Sets out the player facade a publisher subclasses so the core can drive and query the content
 * player. Loading, locking and releasing content are suspend calls. Playback, volume, time, size
 * and error queries are plain calls. Player events reach the core through callbacks registered per
 * PLAYER_EVENT_MAP, which FacadeProxy also keys its callback map by.
 */
package tv.zenvotor.smartclientcore.interfaces

import android.view.View
import kotlin.jvm.functions.Function0
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP

/** The player facade a publisher implements for the core (times in seconds). */
abstract class FacadeBase {
    abstract fun handshakeVersion(apiFacade: String): String
    abstract fun getFriendlyObstructions(): Array<FriendlyObstruction>
    abstract suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean
    abstract suspend fun lockContent(): ContentSource?
    abstract suspend fun releaseContent(): Boolean
    /**
     * Callbacks are registered per PLAYER_EVENT_MAP event. The callback passed here is the one
     * removeEventListener must later match to stop it.
     */
    abstract fun addEventListener(event: PLAYER_EVENT_MAP, callback: Function0<Unit>)
    abstract fun removeEventListener(event: PLAYER_EVENT_MAP, callback: Function0<Unit>)
    abstract fun getCurrentContentSource(): ContentSource
    abstract fun getCurrentTime(): Double
    abstract fun getDuration(): Double
    abstract fun getEnvironmentVars(adBreakType: String): EnvironmentVars
    abstract fun getError(): MediaError
    abstract fun getPlayerElement(): View
    abstract fun getPlayerSize(): ElementSize
    abstract fun getViewportSize(): ElementSize
    abstract fun getVolume(): Double
    abstract fun setVolume(volume: Double)
    abstract fun isMuted(): Boolean
    abstract fun mute()
    abstract fun unmute()
    abstract fun isPaused(): Boolean
    abstract fun pause()
    abstract fun play()
    abstract fun seek(offset: Double)
}
