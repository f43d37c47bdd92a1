/*
 * Runs podcast playback as a foreground Android service built on ExoPlayer, with a media
 * notification and a MediaSession kept in step with the player. Callers use the companion start(),
 * which passes the podcast as JSON. onStartCommand decodes it and keeps or rebuilds the player,
 * then rebuilds the notification, the queue navigator and the media session in that order.
 * Commands reach the service through AudioPlayerDispatcher subjects, and player events and
 * one-second progress ticks go back out through the same dispatcher. The companion fields hold the
 * current podcast and the active flag, so code outside the service instance can read them.
 */
package rtl2.whitelabel.media.audio

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import app.audioplayer.AudioPlayerDispatcher
import app.audioplayer.NoisyAudioReceiver
import app.audioplayer.PlayProgress
import app.audioplayer.PlaybackMediaFactory
import app.audioplayer.PlaybackState
import analytics.TrackingManager
import app.ext.disposeSafely
import app.tracking.PlayerAction
import app.tracking.PlayerActionEvent
import app.util.Logger
import app.util.Toaster
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.NotificationUtil
import com.google.android.exoplayer2.util.Util
import de.rtl2apps.loveisland.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.feed.data.innernewsitem.Podcast
import java.util.concurrent.TimeUnit

/**
 * Podcast Player service to maintain life cycle of MediaSession, while playing.
 */
class AudioPlayerService : Service() {

    /**
     * ExoPlayer
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Notification manager
     */
    private var notificationManager: PlayerNotificationManager? = null

    /**
     * Controls and represent the external state of the player.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Connector to sync playback state with Media Session
     */
    private var mediaSessionConnector: MediaSessionConnector? = null

    /**
     * Receiver to handle playback when headphones become noisy
     */
    private var notificationController:NoisyAudioReceiver? = null

    /**
     * Set once playback passes 90 percent, so COMPLETE is tracked at most once for each start;
     * onStartCommand clears it.
     */
    private var completionReported = false
    // Set while the player or the notification is replaced, so the notification's cancel doesn't end the service.
    private var replacingPlayer = false
    /**
     * Holds the three subscriptions made in onCreate; onDestroy disposes them before the player is
     * released.
     */
    private var disposables = CompositeDisposable()

    companion object {
        // The same id is given to PlayerNotificationManager and, through onNotificationPosted, to
        // startForeground.
        private const val ONGOING_NOTIFICATION_ID = 12345
        const val CHANNEL_ID = "PodcastPlaying"
        private const val INTENT_RECEIVER_PLAY_PAUSE = "com.google.android.exoplayer.play"

        // This class only ever sets it to true, when an END state arrives on serviceStateSubject.
        var isEnded = true

        // Kept in the companion so a later onStartCommand without a podcast in its intent falls
        // back to it, and getCurrentPodcast can read it from outside the service.
        private var ps: Podcast? = null
        private var active = false
        fun isActive() = active
        fun getCurrentPodcast() = ps

        // Gson turns a null podcast into the JSON text null, which onStartCommand parses back to
        // null, so the current podcast is kept; startForegroundService requires the later
        // startForeground call made in onNotificationPosted.
        fun start(context: Context, podcast: Podcast?) {
            val intent = Intent(context, AudioPlayerService::class.java)

            intent.putExtra("PodcastURL", Toaster.gson.toJson(podcast))
            Util.startForegroundService(context, intent)
        }
    }

    /**
     * Position just before a seek; the one-second ticker refreshes it while no seek is pending.
     */
    private var lastSeekCurrentPosition: Long? = null
    /**
     * Target of a pending seek; non-null until the next STATE_READY uses it to choose FAST_FORWARD
     * or REWIND and clears it.
     */
    private var newSeekCurrentPosition: Long? = null

    /**
     * Detaches the listener before release so the release emits no state changes to the
     * dispatcher; the session is released but its field is only replaced later by
     * initMediaSession.
     */
    private fun releasePlayer() {
        active = false
        player?.removeListener(listener)
        mediaSession?.release()
        mediaSessionConnector?.setPlayer(null)
        notificationManager?.setPlayer(null)
        player?.release()
        player = null
    }

    /**
     * replacingPlayer is raised first because notificationManager.setPlayer(null) inside
     * releasePlayer cancels the notification, and that cancel must not stop the service.
     */
    private fun preparePlayer(newPodcast: Boolean) {
        replacingPlayer = true
        // An idle player, for example one left after onPlayerError, is released here so the check
        // below builds a fresh one.
        if (player?.playbackState == Player.STATE_IDLE) {
            releasePlayer()
        }

        // The same podcast started again with a player still READY keeps that player, so playback
        // continues without rebuffering.
        if (player == null || newPodcast) {
            releasePlayer()
            player = SimpleExoPlayer.Builder(this).build()

            player?.let { p ->
                PlaybackMediaFactory.instance.preparePlayer(this, p, ps)

                p.playWhenReady = true

                val attributes = PlaybackMediaFactory.instance.createAudioAttributes()

                // Passing true lets ExoPlayer take and give up audio focus itself.
                p.setAudioAttributes(attributes, true)

                p.addListener(listener)
            }
        }
        replacingPlayer = false
    }

    /**
     * Builds the description off the main thread, then switches to Main for the connector. Because
     * onStartCommand itself runs on Main, that block runs only after initMediaSession has created
     * the new session and connector. If either is null, nothing is set.
     */
    private suspend fun setupQueueNavigator() {
        val description =
            PlaybackMediaFactory.instance.createMediaDescription(this@AudioPlayerService, ps)

        withContext(Dispatchers.Main) {
            mediaSession?.let { mediaSessionService ->
                mediaSessionConnector?.let { mediaSessionConnectorService ->
                    mediaSessionConnectorService.setQueueNavigator(
                        PlaybackMediaFactory.instance.createQueueNavigator(
                            mediaSessionService, description
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs after initNotification, so the new session token goes to the current notification
     * manager. The old connector is detached before the old session is released.
     */
    private fun initMediaSession() {
        mediaSessionConnector?.setPlayer(null)
        mediaSession?.release()
        mediaSession = MediaSessionCompat(this, "PodcastMediaSessionTag")
        mediaSession?.isActive = true

        notificationManager?.setMediaSessionToken(mediaSession!!.sessionToken)

        mediaSessionConnector = MediaSessionConnector(mediaSession!!)
        mediaSessionConnector?.setPlayer(player)
    }


    /**
     * The old manager is detached with replacingPlayer raised, so its cancel callback returns
     * early instead of ending the service.
     */
    private fun initNotification() {
        replacingPlayer = true
        notificationManager?.setPlayer(null)
        replacingPlayer = false
        notificationManager = PlayerNotificationManager.createWithNotificationChannel(
            this, CHANNEL_ID,
            R.string.playback_channel_name, 0, ONGOING_NOTIFICATION_ID,
            PlaybackMediaFactory.instance.createDescriptionAdapter(this, ps),
            object : PlayerNotificationManager.NotificationListener {
                // Outside a replacement, a cancel counts as the user closing the player: the UI
                // gets END, the service stops, and CLOSE is tracked.
                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    if (replacingPlayer) return
                    active = false
                    AudioPlayerDispatcher.instance.notifyUI(PlaybackState.END)
                    Logger.logDebug("AudioPlayerService onNotificationCancelled")
                    stopSelf()
                    TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.CLOSE))
                }

                override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                    // Promotes the service to the foreground with each posted notification, which
                    // keeps Android from stopping a service started with startForegroundService.
                    startForeground(notificationId, notification)
                }
            }
        )
        notificationManager?.setSmallIcon(R.drawable.ic_notification_icon)
        // Both skip buttons move by 15000 ms, that is 15 seconds.
        notificationManager?.setRewindIncrementMs(15000)
        notificationManager?.setFastForwardIncrementMs(15000)
        notificationManager?.setControlDispatcher(PlaybackMediaFactory.instance.createControlDispatcher())
        // Attaching the player posts the notification, which leads to onNotificationPosted.
        notificationManager?.setPlayer(player)

    }

    override fun onCreate() {
        super.onCreate()
        Logger.logDebug("AudioPlayerService onCreate!!")
        AudioPlayerDispatcher.instance.reset()

        // When the output becomes noisy, for example when headphones are unplugged, this asks the
        // dispatcher for PAUSED.
        if (notificationController == null) {
            notificationController =
                NoisyAudioReceiver(pauseListener = {
                    AudioPlayerDispatcher.instance.setState(PlaybackState.PAUSED)
                })
            notificationController?.register(this)
        }
        // The receiver only tracks these notification actions; the playback itself goes through
        // the control dispatcher.
        registerReceiver(mediaReceiver, IntentFilter().apply {
            addAction("com.google.android.exoplayer.rewind")
            addAction("com.google.android.exoplayer.ffwd")
            addAction("com.google.android.exoplayer.play")
            addAction("com.google.android.exoplayer.pause")
        })
        
        // PLAYING and PAUSED only toggle playWhenReady. END marks the playback ended and stops the
        // service. Other states are ignored.
        disposables.add(AudioPlayerDispatcher.instance.serviceStateSubject
            .subscribe {
                when (it) {
                    PlaybackState.PLAYING -> {
                        player?.playWhenReady = true
                    }
                    PlaybackState.PAUSED -> {
                        player?.playWhenReady = false
                    }
                    PlaybackState.END -> {
                        Logger.logDebug("AudioPlayerService callingOnEND")
                        isEnded = true
                        this.stopSelf()
                    }
                    else -> {
                    }
                }
            })
        // Seek requests: stores the position before the seek and the target for STATE_READY.
        // Example: at 30000 ms seeking to 45000 ms is tracked as FAST_FORWARD.
        disposables.add(AudioPlayerDispatcher.instance.progressSubject
            .subscribe {
                lastSeekCurrentPosition = player?.currentPosition ?: 0L
                player?.seekTo(it.currentProgress)

                newSeekCurrentPosition = it.currentProgress
            })
        // The interval emits off the main thread, and observeOn moves each tick to Main, where the
        // player is accessed.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // While no seek is pending, this snapshots the playback position each tick.
                // STATE_READY compares it with the seek target to choose FAST_FORWARD or REWIND.
                if (newSeekCurrentPosition == null) {
                    lastSeekCurrentPosition = player?.currentPosition ?: 0L
                }
                // Integer percentage. For example, 54000 ms of 60000 ms gives 5400000 / 60000 =
                // 90, which triggers COMPLETE. Without a positive duration it stays 0.
                val duration = player?.duration ?: 0L
                val completedPercentage =
                    if (duration > 0) ((player?.currentPosition ?: 0L) * 100 / duration).toInt() else 0

                if (completedPercentage >= 90 && !completionReported) {
                    TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.COMPLETE))
                    completionReported = true
                }
                // Publishes progress every second; with no player, the duration falls back to 100
                // and the position to 0.
                AudioPlayerDispatcher.instance.seek(
                    PlayProgress(player?.duration ?: 100L, player?.currentPosition ?: 0L)
                )
            },
            {
                // An error ends the interval stream, so no further progress ticks follow.
                it.printStackTrace()
            }
        ))
    }

    /**
     * Receivers are unregistered and the subscriptions disposed so that no callback reaches a
     * released player.
     */
    override fun onDestroy() {
        Logger.logDebug("AudioPlayerService onDestroy!!")
        notificationController?.unregister(this)
        notificationController = null
        disposables.disposeSafely()
        releasePlayer()
        unregisterReceiver(mediaReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logDebug("AudioPlayerService onStartCommand $startId!!")
        // This covers a sticky restart with a null intent when no podcast has been stored yet.
        if(intent == null && ps == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        val podcast = intent?.getStringExtra("PodcastURL")
        // With a null intent, the string is null, and Gson returns null for null input, so the
        // stored podcast is used.
        val p = Toaster.gson.fromJson(podcast, Podcast::class.java)
        if(p == null && ps == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Needs both streamUrl and itemId to differ. The same itemId with another URL keeps the
        // player. A null p against a stored podcast whose fields are non-null counts as new and
        // rebuilds the player from ps.
        val isNewPodcast = p?.streamUrl != ps?.streamUrl && p?.itemId != ps?.itemId

        completionReported = false
        // Updated before preparePlayer because the player, the notification adapter and the queue
        // navigator all read ps.
        ps = p ?: ps
        preparePlayer(isNewPodcast)
        active = true

        createNotificationChannel()
        initNotification()

        //setup queue Navigator
        GlobalScope.launch(Dispatchers.IO) { setupQueueNavigator() }

        initMediaSession()

        // START_STICKY makes the system restart the service with a null intent, which the checks
        // above handle.
        return START_STICKY
    }

    /**
     * Low importance with no description resource; createWithNotificationChannel in
     * initNotification uses the same id.
     */
    private fun createNotificationChannel() {
        NotificationUtil.createNotificationChannel(
            this, CHANNEL_ID,
            R.string.playback_channel_name, 0, NotificationUtil.IMPORTANCE_LOW
        )
    }

    /**
     * Binding is not offered; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Only records analytics for the notification buttons; it never changes playback.
     */
    class MediaActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            when (intent?.action) {
                "com.google.android.exoplayer.rewind" -> TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.REWIND))
                "com.google.android.exoplayer.pause" -> TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.PAUSE))
                "com.google.android.exoplayer.ffwd" -> TrackingManager.onTrackEvent(
                    PlayerActionEvent(
                        PlayerAction.FAST_FORWARD
                    )
                )
                INTENT_RECEIVER_PLAY_PAUSE -> TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.PLAY))
            }
        }

    }

    private val mediaReceiver: MediaActionReceiver =
        MediaActionReceiver()

    private val listener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Logger.logDebug("AudioPlayerService onPlayerStateChanged: $playWhenReady state. $playbackState")
            when (playbackState) {
                Player.STATE_BUFFERING -> AudioPlayerDispatcher.instance.notifyUI(PlaybackState.BUFFERING)
                // Ending goes through setState rather than notifyUI, as an END command.
                Player.STATE_ENDED -> AudioPlayerDispatcher.instance.setState(PlaybackState.END)
                Player.STATE_READY -> {
                    // The pending seek is classified once: a target above the earlier position
                    // counts as FAST_FORWARD, and anything else, including an equal position,
                    // counts as REWIND.
                    newSeekCurrentPosition?.let {
                        if ((lastSeekCurrentPosition ?: 0L) < it) {
                            TrackingManager.onTrackEvent(
                                PlayerActionEvent(
                                    PlayerAction.FAST_FORWARD
                                )
                            )
                        } else TrackingManager.onTrackEvent(PlayerActionEvent(PlayerAction.REWIND))
                        newSeekCurrentPosition = null
                    }
                    AudioPlayerDispatcher.instance.onProgress(
                        PlayProgress(
                            player?.duration ?: 0L,
                            player?.currentPosition ?: 0L
                        )
                    )

                    // READY maps to PLAYING or PAUSED only through playWhenReady, so a paused but
                    // loaded player reports PAUSED.
                    AudioPlayerDispatcher.instance.setState(
                        if (playWhenReady)
                            PlaybackState.PLAYING
                        else
                            PlaybackState.PAUSED
                    )
                }
            }

        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            Logger.logDebug("AudioPlayerService onPlaybackParametersChanged: $playbackParameters")
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // Only the UI is told. The player stays idle until the next onStartCommand, where
            // preparePlayer sees STATE_IDLE and rebuilds it.
            AudioPlayerDispatcher.instance.notifyUI(PlaybackState.ERROR)
        }
    }
}
