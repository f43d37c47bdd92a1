package app.player.video

/**
 *
 * Used in [PlayingStateMachine] when we are about to play new episode part
 *
 * @param currentPartIndex - index of new part
 * */
data class PlayEpisodeState(val currentPartIndex: Int): PlaybackState
