package app.player.video

/**
 * Signals that an ad is playing; blocks further transitions in [PlayingStateMachine]
 */
class AdPlayingState : PlaybackState {
    /**
     * Fixed text, since the class carries no data to print.
     */
    override fun toString(): String = "AdPlayingState()"
}
