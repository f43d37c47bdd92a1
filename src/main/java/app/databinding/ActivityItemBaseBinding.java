/*
 * Base binding for one chat activity row: it exposes the author, message and time texts, the
 * avatar and the share icon as final fields. ActivityItemBinding finds these views in its layout
 * and passes them up.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.ProfileImageView;

/**
 * Holds the views of one chat activity row (a like or a reply).
 */
public abstract class ActivityItemBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView authorText;

  @NonNull
  public final ProfileImageView ivActivitiesAvatar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView timeText;

  /**
   * The constructor only stores what it is given. ActivityItemBinding casts each view from its
   * mapped array in this parameter order, so reordering these parameters means reordering those
   * casts as well.
   */
  protected ActivityItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView authorText, ProfileImageView ivActivitiesAvatar, TextView messageText, ImageView shareIcon, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorText = authorText;
    this.ivActivitiesAvatar = ivActivitiesAvatar;
    this.messageText = messageText;
    this.shareIcon = shareIcon;
    this.timeText = timeText;
  }
}
