/*
 * Builds the ExoPlayer and media-session pieces used for podcast playback: audio attributes, media
 * descriptions, the notification adapter, the progressive media source, a control dispatcher and a
 * queue navigator. Artwork is fetched with Glide through a blocking future and kept in a shared
 * bitmapCache keyed by podcast item id, or "Empty" when there is no id. The notification adapter
 * fills the cache in the background, and createDescriptionAdapter empties it whenever the new
 * podcast's image is missing. The control dispatcher reports play, pause, seek and stop to
 * AudioPlayerDispatcher, which is how the UI learns of them.
 */
package app.audioplayer

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.WorkerThread
import app.util.Logger
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.R
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future

object PlaybackMediaFactory {

    /** The object itself, for callers that reach it as PlaybackMediaFactory.instance. */
    val instance: PlaybackMediaFactory get() = this

    /**
     * This map is written from an IO coroutine in getCurrentLargeIcon and read from the caller's
     * thread elsewhere, hence the concurrent map.
     */
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()

    /**
     * Marks the audio as media usage with speech content.
     */
    fun createAudioAttributes(): com.google.android.exoplayer2.audio.AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_SPEECH)
            .build()
    }

    /**
     * Blocks on a Glide load when the image is not cached, so it must not run on the main thread.
     * A loaded image is not put into the cache here. A null podcast yields null title, subtitle
     * and media id, and a bitmap looked up under "Empty".
     */
    @WorkerThread
    fun createMediaDescription(context: Context, podcast: Podcast?): MediaDescriptionCompat {
        val extras = Bundle()
        val podcastId = podcast?.itemId ?: "Empty"
        val bitmap = bitmapCache[podcastId] ?: loadBitmap(podcast, context)
        // The same bitmap serves as both album art and display icon, and the podcast description
        // is passed as the artist.
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
        extras.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, podcast?.description)
        return MediaDescriptionCompat.Builder()
            .setMediaId(podcast?.streamUrl)
            .setIconBitmap(bitmap)
            .setTitle(podcast?.title)
            .setSubtitle(podcast?.description)
            .setExtras(extras)
            .build()
    }

    // Clears the bitmap cache when it holds no image for the given podcast's id.
    fun createDescriptionAdapter(
        context: Context,
        podcast: Podcast?
    ): PlayerNotificationManager.MediaDescriptionAdapter {
        // A null item id leaves the cache alone. For example, if the cache holds image A and
        // podcast B arrives, the cache is cleared, so at most B's image is kept once it loads.
        val itemId = podcast?.itemId
        if (itemId != null && !bitmapCache.containsKey(itemId)) {
            bitmapCache.clear()
        }
        return NotificationDescriptionAdapter(podcast, context)
    }

    fun preparePlayer(
        context: Context,
        player: SimpleExoPlayer?,
        podcast: Podcast?
    ) {
        // The user agent is built from the app name string.
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.getString(R.string.app_name))
        )
        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(podcast?.streamUrl))
        // With a null player, the media source is built but nothing is prepared.
        player?.prepare(mediaSource)
    }

    fun createControlDispatcher(): ControlDispatcher = PlaybackControlDispatcher()

    fun createQueueNavigator(
        mediaSessionCompat: MediaSessionCompat,
        mediaDescriptionCompat: MediaDescriptionCompat
    ): MediaSessionConnector.QueueNavigator? {
        return PodcastQueueNavigator(mediaSessionCompat, mediaDescriptionCompat)
    }

    /**
     * Waits synchronously on the Glide future and turns any Throwable into null. The finally block
     * cancels the request unless it was already cancelled, on success as well as failure.
     */
    private fun loadBitmap(podcast: Podcast?, context: Context): Bitmap? {
        var submit: Future<Bitmap?>? = null
        return try {
            submit = Glide
                .with(context)
                .asBitmap()
                .centerCrop()
                .load(podcast?.imageUrl)
                .submit()
            submit.get()
        } catch (throwable: Throwable) {
            null
        } finally {
            if (submit?.isCancelled == false) {
                submit.cancel(true)
            }
        }
    }

    /**
     * Every dispatch method returns true, reporting the command as handled.
     */
    class PlaybackControlDispatcher : com.google.android.exoplayer2.ControlDispatcher {
        override fun dispatchPrepare(player: Player): Boolean {
            player.prepare()
            return true
        }

        override fun dispatchSetPlayWhenReady(
            player: Player,
            playWhenReady: Boolean
        ): Boolean {
            Logger.logDebug("AudioPlayerService dispatchSetPlayWhenReady = $playWhenReady")
            // playWhenReady true maps to PLAYING and false to PAUSED, and that state is published
            // to AudioPlayerDispatcher after the player is updated.
            val state = if (playWhenReady) PlaybackState.PLAYING else PlaybackState.PAUSED
            player.playWhenReady = playWhenReady
            AudioPlayerDispatcher.setState(state)
            return true
        }

        override fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
            Logger.logDebug("AudioPlayerService dispatchSeekTo = $positionMs")
            player.seekTo(windowIndex, positionMs)
            // Progress is published with the player's duration and the requested position, rather
            // than a position read back from the player.
            AudioPlayerDispatcher.seek(PlayProgress(player.duration, positionMs))
            return true
        }

        /**
         * Rewind and fast-forward do nothing, and isRewindEnabled and isFastForwardEnabled below
         * both return false.
         */
        override fun dispatchRewind(player: Player): Boolean {
            return true
        }

        override fun dispatchFastForward(player: Player): Boolean {
            return true
        }

        override fun dispatchSetRepeatMode(player: Player, repeatMode: Int): Boolean {
            player.repeatMode = repeatMode
            return true
        }

        override fun dispatchSetShuffleModeEnabled(
            player: Player,
            shuffleModeEnabled: Boolean
        ): Boolean {
            player.shuffleModeEnabled = shuffleModeEnabled
            return true
        }

        /**
         * Stop does not call the player. It only sends END to the UI side, which in
         * AudioPlayerViewController removes the floating view.
         */
        override fun dispatchStop(player: Player, reset: Boolean): Boolean {
            AudioPlayerDispatcher.notifyUI(PlaybackState.END)
            return true
        }

        override fun dispatchNext(player: Player): Boolean {
            player.next()
            return true
        }

        override fun dispatchPrevious(player: Player): Boolean {
            player.previous()
            return true
        }

        override fun dispatchSetPlaybackParameters(player: Player, playbackParameters: PlaybackParameters): Boolean {
            player.setPlaybackParameters(playbackParameters)
            return true
        }

        override fun isRewindEnabled(): Boolean {
            return false
        }

        override fun isFastForwardEnabled(): Boolean {
            return false
        }
    }

    class PodcastQueueNavigator(
        mediaSession: MediaSessionCompat,
        private val mediaDescription: MediaDescriptionCompat
    ) : TimelineQueueNavigator(mediaSession) {

        /**
         * Adds the fast-forward and rewind flags to whatever actions the base navigator reports.
         */
        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            return super.getSupportedQueueNavigatorActions(player) or
                PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_REWIND
        }

        override fun getMediaDescription(
            player: Player,
            windowIndex: Int
        ): MediaDescriptionCompat {
            // Returns the one description given at construction for every window index.
            return mediaDescription
        }
    }

    class NotificationDescriptionAdapter(
        private val podcast: Podcast?,
        private val context: Context
    ) : PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * A missing podcast or title gives an empty string.
         */
        override fun getCurrentContentTitle(player: Player): String {
            return podcast?.title ?: ""
        }

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            // No content intent is attached to the notification.
            return null
        }

        override fun getCurrentContentText(player: Player): String? {
            return podcast?.description ?: ""
        }

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // On a cache hit, the bitmap is returned at once. On a miss, null is returned now and
            // the image is loaded on the IO dispatcher. If the load succeeds, it is delivered
            // through the callback and cached under the same key. A failed load leaves the
            // notification without a large icon.
            val podcastId = podcast?.itemId ?: "Empty"
            val cachedBitmap = bitmapCache[podcastId]
            if (cachedBitmap != null) {
                return cachedBitmap
            }
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val bitmap = loadBitmap(podcast, context)
                    if (bitmap != null) {
                        callback.onBitmap(bitmap)
                        bitmapCache[podcast?.itemId ?: "Empty"] = bitmap
                    }
                } catch (e: Throwable) {
                    Logger.logException("Exception thrown: ", e)
                }
            }
            return null
        }
    }
}
