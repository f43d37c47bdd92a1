/*
 * Abstract holder for one pager page: a GestureImageView from the gestures library, stored as
 * given.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.alexvasilkov.gestures.views.GestureImageView;

public abstract class ViewPagerImageItemBinding extends ViewDataBinding {

  @NonNull
  public final GestureImageView imageView;

  protected ViewPagerImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GestureImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
