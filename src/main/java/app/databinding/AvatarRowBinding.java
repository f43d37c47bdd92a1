package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.AvatarView;

/**
 * Holds the avatar of a swiper result cell and the dividers on either side of it.
 */
public abstract class AvatarRowBinding extends ViewDataBinding {

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  protected AvatarRowBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView avatar, View firstDivider, View secondDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }
}
