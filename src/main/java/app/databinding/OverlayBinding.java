/*
 * Holds final references to four views of one layout: an ImageView, a TextView and two views typed
 * only as View, which a subclass supplies once through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OverlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Typed as plain View, so callers need a cast for anything beyond the View API.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  protected OverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textView, View firstView, View secondView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
    this.firstView = firstView;
    this.secondView = secondView;
  }
}
