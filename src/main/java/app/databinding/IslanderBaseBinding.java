/*
 * Stores the four person-row views that a subclass constructor passes in as public final fields,
 * set once and never replaced, so callers read them directly; the base only forwards the binding
 * component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a person row in the person filter.
 */
public abstract class IslanderBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView fullNameText;

  @NonNull
  public final TextView nameText;

  /**
   * Typed as plain View, so the layout may use any view class here.
   */
  @NonNull
  public final View overlayView;

  protected IslanderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarImage, TextView fullNameText, TextView nameText, View overlayView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.fullNameText = fullNameText;
    this.nameText = nameText;
    this.overlayView = overlayView;
  }
}
