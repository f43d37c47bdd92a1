package app.player.video

/**
 * Used in [PlayingStateMachine] when we are about to play next episode part
 *
 * @param selectedPartIndex - index of next episode part in array
 * @param userSwitched - boolean flag indicating if part was switched by user. If so,
 * the selected part is forced as the next position to play
 * */
data class PlayNextPartState(val selectedPartIndex: Int, val userSwitched: Boolean): PlaybackState
