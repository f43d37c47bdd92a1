/*
 * Declares the single image view of a gallery row as a public final field, set once by a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the image of a gallery row.
 */
public abstract class GalleryImageBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imageView;

  /**
   * The view is stored as given, with no null check.
   */
  protected GalleryImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
