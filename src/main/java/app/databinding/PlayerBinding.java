package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the player view of the media player screen and the views shown while an ad plays.
 */
public abstract class PlayerBinding extends ViewDataBinding {

  @NonNull
  public final View adsOverlay;

  @NonNull
  public final View adsPlayer;

  @NonNull
  public final PlayerView secondPlayer;

  protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, View adsOverlay, View adsPlayer, PlayerView secondPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsOverlay = adsOverlay;
    this.adsPlayer = adsPlayer;
    this.secondPlayer = secondPlayer;
  }
}
