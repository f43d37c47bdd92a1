/*
 * Pairs a total duration with the current playback position.
 */
package app.audioplayer

data class PlayProgress(var duration: Long, val currentProgress: Long)
