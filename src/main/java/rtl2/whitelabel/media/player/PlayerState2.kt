/*
 * A mutable snapshot of playback state, compared by value over all four fields.
 */
package rtl2.whitelabel.media.player

/**
 * The defaults describe an idle player with zero duration, position zero and playWhenReady off.
 */
class PlayerState2(duration: Long = 0L, currentPosition: Long = 0L, playWhenReady: Boolean = false, playingState: PlayingState = PlayingState.IDLE) {
	var duration: Long = duration
	var currentPosition: Long = currentPosition
	var playWhenReady: Boolean = playWhenReady
	var playingState: PlayingState = playingState

	/**
	 * All four fields are vars, so equality and hashCode change whenever any of them is
	 * reassigned.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PlayerState2) return false

		if (duration != other.duration) return false
		if (currentPosition != other.currentPosition) return false
		if (playWhenReady != other.playWhenReady) return false
		if (playingState != other.playingState) return false

		return true
	}

	override fun hashCode(): Int {
		var result = duration.hashCode()
		result = 31 * result + currentPosition.hashCode()
		// The Boolean folds to 1 or 0. For example, duration 0, position 0 and playWhenReady true
		// give 31*(31*0+0)+1 = 1 before the playingState step.
		result = 31 * result + (if (playWhenReady) 1 else 0)
		result = 31 * result + playingState.hashCode()
		return result
	}

	override fun toString(): String {
		return "PlayerState(duration=$duration, currentPosition=$currentPosition, playWhenReady=$playWhenReady, playingState=$playingState)"
	}


}
