/*
 * Stand-in for ExoPlayer's media-session extension (extension-mediasession), which Maven Central
 * does not serve at the ExoPlayer version the app uses (2.14.2). Only the members the podcast
 * service calls: it mirrors the player's state into the MediaSessionCompat and forwards the
 * session's transport controls to the player.
 */
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

/**
 * Mirrors the attached player's state into the session and sends the session's play, pause, stop,
 * seek and skip commands to the player or queue navigator; unlike ExoPlayer's connector, it
 * publishes no metadata, no custom actions and no error state.
 */
public final class MediaSessionConnector {

  /** Publishes the player's timeline as the session queue and handles queue navigation. */
  public interface QueueNavigator {
    long getSupportedQueueNavigatorActions(Player player);

    void onTimelineChanged(Player player);

    void onSkipToPrevious(Player player);

    void onSkipToNext(Player player);

    void onSkipToQueueItem(Player player, long id);
  }

  private static final long BASE_ACTIONS = PlaybackStateCompat.ACTION_PLAY_PAUSE
      | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
      | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP;

  public final MediaSessionCompat mediaSession;
  @Nullable private Player player;
  @Nullable private QueueNavigator queueNavigator;

  private final Player.EventListener playerListener = new Player.EventListener() {
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
      if (player != null && queueNavigator != null) {
        queueNavigator.onTimelineChanged(player);
      }
      invalidateMediaSessionPlaybackState();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
      invalidateMediaSessionPlaybackState();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      invalidateMediaSessionPlaybackState();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      invalidateMediaSessionPlaybackState();
    }
  };

  public MediaSessionConnector(MediaSessionCompat mediaSession) {
    this.mediaSession = mediaSession;
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    mediaSession.setCallback(new MediaSessionCompat.Callback() {
      @Override public void onPlay() { if (player != null) player.play(); }
      @Override public void onPause() { if (player != null) player.pause(); }
      @Override public void onStop() { if (player != null) player.stop(); }
      @Override public void onSeekTo(long pos) {
        if (player != null) player.seekTo(player.getCurrentWindowIndex(), pos);
      }
      @Override public void onSkipToNext() {
        if (player != null && queueNavigator != null) queueNavigator.onSkipToNext(player);
      }
      @Override public void onSkipToPrevious() {
        if (player != null && queueNavigator != null) queueNavigator.onSkipToPrevious(player);
      }
      @Override public void onSkipToQueueItem(long id) {
        if (player != null && queueNavigator != null) queueNavigator.onSkipToQueueItem(player, id);
      }
    }, new Handler(looper));
  }

  /** Attaches the player whose state the session mirrors; null detaches the current one. */
  public void setPlayer(@Nullable Player player) {
    // Unlike the library, nothing checks that the new player's application looper matches the
    // session's looper.
    if (this.player != null) {
      this.player.removeListener(playerListener);
    }
    this.player = player;
    if (player != null) {
      player.addListener(playerListener);
      if (queueNavigator != null) {
        queueNavigator.onTimelineChanged(player);
      }
    }
    invalidateMediaSessionPlaybackState();
  }

  public void setQueueNavigator(@Nullable QueueNavigator queueNavigator) {
    this.queueNavigator = queueNavigator;
    if (player != null && queueNavigator != null) {
      queueNavigator.onTimelineChanged(player);
    }
    invalidateMediaSessionPlaybackState();
  }

  /** Publishes the player's state, position and the supported actions to the session. */
  public void invalidateMediaSessionPlaybackState() {
    PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
    if (player == null) {
      mediaSession.setPlaybackState(builder.setActions(0).setState(PlaybackStateCompat.STATE_NONE, 0, 0).build());
      return;
    }
    int state;
    switch (player.getPlaybackState()) {
      case Player.STATE_BUFFERING:
        state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
        break;
      case Player.STATE_READY:
        state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        break;
      case Player.STATE_ENDED:
        state = PlaybackStateCompat.STATE_STOPPED;
        break;
      default:
        state = PlaybackStateCompat.STATE_NONE;
    }
    long actions = BASE_ACTIONS;
    if (queueNavigator != null) {
      actions |= queueNavigator.getSupportedQueueNavigatorActions(player);
      // The active queue item is the window index itself, whereas the library asks the queue
      // navigator's getActiveQueueItemId.
      builder.setActiveQueueItemId(player.getCurrentWindowIndex());
    }
    float speed = player.isPlaying() ? player.getPlaybackParameters().speed : 0f;
    mediaSession.setPlaybackState(builder.setActions(actions)
        .setBufferedPosition(player.getBufferedPosition())
        .setState(state, player.getCurrentPosition(), speed)
        .build());
  }
}
