/*
 * Base binding that exposes the avatar on a swiper card; AvatarCardBindingImpl maps that view from
 * its layout and hands it to this constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.AvatarView;

/**
 * Holds the avatar shown on a swiper card.
 */
public abstract class AvatarCardBinding extends ViewDataBinding {

  @NonNull
  public final AvatarView avatar;

  protected AvatarCardBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
  }
}
