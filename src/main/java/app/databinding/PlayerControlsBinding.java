/*
 * Holds final references to the fourteen views of a player layout, including the root
 * ConstraintLayout in rootLayout. MediaPlayerBinding fills them by casting slots of its mapped
 * view array. Several names differ from the layout ids they come from: shareIcon, volumeSeekBar,
 * dateTime and title, for example.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.media.player.exo.StateFullExoTimeBar;

public abstract class PlayerControlsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomControls;

  @NonNull
  public final AppCompatTextView exoDuration;

  @NonNull
  public final AppCompatImageView exoPause;

  @NonNull
  public final AppCompatImageView exoPlay;

  @NonNull
  public final AppCompatTextView exoPosition;

  /**
   * A project view class rather than a platform widget, so the subclass's cast requires the layout
   * to use exactly this type.
   */
  @NonNull
  public final StateFullExoTimeBar exoProgress;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * The root is public here, so MediaPlayerBinding clears its tag through this field rather than
   * storing its own copy.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout partIndicators;

  @NonNull
  public final LinearLayout playerHeader;

  @NonNull
  public final AppCompatSeekBar volumeSeekBar;

  @NonNull
  public final AppCompatTextView dateTime;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Each argument goes straight into its field. exoPause, exoPlay and ivBack share one type, and
   * so do the four AppCompatTextViews, so a swapped order compiles but wires the wrong view.
   */
  protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomControls, AppCompatTextView exoDuration,
      AppCompatImageView exoPause, AppCompatImageView exoPlay, AppCompatTextView exoPosition,
      StateFullExoTimeBar exoProgress, AppCompatImageView ivBack, ConstraintLayout rootLayout,
      ImageView shareIcon, LinearLayout partIndicators, LinearLayout playerHeader,
      AppCompatSeekBar volumeSeekBar, AppCompatTextView dateTime, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomControls = bottomControls;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.ivBack = ivBack;
    this.rootLayout = rootLayout;
    this.shareIcon = shareIcon;
    this.partIndicators = partIndicators;
    this.playerHeader = playerHeader;
    this.volumeSeekBar = volumeSeekBar;
    this.dateTime = dateTime;
    this.title = title;
  }
}
