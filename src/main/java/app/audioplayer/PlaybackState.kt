/*
 * Playback states; the player view sends BUFFERING, ERROR and END.
 */
package app.audioplayer

enum class PlaybackState {
    PLAYING, PAUSED, IDLE, BUFFERING, ERROR, END

}
