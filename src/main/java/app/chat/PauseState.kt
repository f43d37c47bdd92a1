/*
 * Holds one mutable paused flag, which pause, resume and setPaused each overwrite.
 */
package app.chat

class PauseState {
    private var paused: Boolean = false

    val isPaused get() = paused

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun setPaused(isPaused: Boolean) {
        paused = isPaused
    }
}
