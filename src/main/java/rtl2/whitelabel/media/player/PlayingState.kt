/*
 * The playback phases a player reports through its playing-state subject and PlayerState2.
 */
package rtl2.whitelabel.media.player

enum class PlayingState {
	INITIAL_BUFFERING,
	BUFFERING,
	READY,
	IDLE,
	ENDED,
}
