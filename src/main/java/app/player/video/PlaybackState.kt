package app.player.video

/**
 * A state of the video player, published by [PlayingStateMachine].
 */
interface PlaybackState
