package app.player.video

/**
 * Idle state
 */
class IdleState: PlaybackState
