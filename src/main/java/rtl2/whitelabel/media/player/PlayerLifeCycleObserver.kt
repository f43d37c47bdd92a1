/*
 * Binds a MediaPlayer2 to an Android lifecycle. It prepares the player on construction, plays on
 * resume, pauses on pause and releases on destroy.
 */
package rtl2.whitelabel.media.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.player.video.PlayingStateMachine

class PlayerLifeCycleObserver(private val player: MediaPlayer2?) : LifecycleObserver {

	init {
		player?.prepare()
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	fun onResume() {
		// While PlayingStateMachine is blocked, resuming does not start playback.
		if (PlayingStateMachine.isBlocked) {
			return
		}
		player?.play()
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onDestroy() {
		player?.release()
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	fun onPause() {
		player?.pause()
	}
}
