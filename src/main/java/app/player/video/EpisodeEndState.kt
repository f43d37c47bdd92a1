package app.player.video

/**
 * Used in [PlayingStateMachine] when episode part ends
 * */
class EpisodeEndState: PlaybackState
