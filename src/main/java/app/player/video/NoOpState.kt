package app.player.video

/**
 * State that [PlayingStateMachine] forwards to its observers without further processing.
 * It is not logged when set.
 * */
class NoOpState: PlaybackState
