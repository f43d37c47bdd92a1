package app.player.video

/**
 * Used in [PlayingStateMachine] to block further transitions
 * while the next position to play is checked
 * */
class BlockingState : PlaybackState
