package app.audioplayer

/**
 * Whether the bottom player may be shown: false while the floating [AudioPlayerView] is on
 * screen, true again once it is released.
 */
class BottomPlayer {
    var shown = true
        private set

    fun setVisible(visible: Boolean) {
        shown = visible
    }
}
