/*
 * Posted when no further part or last ad position remains.
 */
package app.player.video

class EndOfPlaylistState : PlaybackState
