package app.player.video

/**
 * Used in [PlayingStateMachine] to replay the current episode part
 * */
class ReplayState: PlaybackState
