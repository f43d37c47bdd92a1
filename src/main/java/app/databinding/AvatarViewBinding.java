package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.CirclePercentView;

/**
 * Holds the avatar image, name text, a percent ring and a view named blueShadeView. That view is
 * typed only as View, so only generic View methods apply to it.
 */
public abstract class AvatarViewBinding extends ViewDataBinding {

  @NonNull
  public final CirclePercentView circleProgress;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final View blueShadeView;

  protected AvatarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CirclePercentView circleProgress, ImageView avatarImage, AppCompatTextView nameText,
      View blueShadeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleProgress = circleProgress;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.blueShadeView = blueShadeView;
  }
}
