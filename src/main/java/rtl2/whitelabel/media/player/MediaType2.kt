/*
 * The two media kinds a player's media type subject can carry.
 */
package rtl2.whitelabel.media.player

enum class MediaType2{
	AUDIO,
	VIDEO,
}
