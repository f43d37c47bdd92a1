/*
 * Playback contract: lifecycle calls plus a PlayerState2 snapshot.
 */
package rtl2.whitelabel.media.player

interface MediaPlayer2 {
	fun play()
	fun pause()
	fun prepare()
	fun release()
	val state: PlayerState2
	fun updatePlayingStates(playingTimes: LongArray?, playingStates: BooleanArray?)
}
