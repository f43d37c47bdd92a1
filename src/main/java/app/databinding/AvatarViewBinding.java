package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.CirclePercentView;

/**
 * Holds the avatar image, name text, a percent ring and a view named vBlueShade. That view is
 * typed only as View, so only generic View methods apply to it.
 */
public abstract class AvatarViewBinding extends ViewDataBinding {

  @NonNull
  public final CirclePercentView cpvPercent;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final View vBlueShade;

  protected AvatarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CirclePercentView cpvPercent, ImageView ivAvatar, AppCompatTextView tvText,
      View vBlueShade) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cpvPercent = cpvPercent;
    this.ivAvatar = ivAvatar;
    this.tvText = tvText;
    this.vBlueShade = vBlueShade;
  }
}
