/*
 * Base binding that exposes the avatar of a poll image row; a subclass finds the view and passes
 * it to the constructor, which only stores it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.AvatarView;

/**
 * Holds the avatar of a poll image row.
 */
public abstract class AvatarBinding extends ViewDataBinding {

  @NonNull
  public final AvatarView avatarView;

  protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView avatarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
  }
}
