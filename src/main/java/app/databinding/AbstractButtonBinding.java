/*
 * Base binding that exposes the button of a gallery news row; ButtonBinding finds the view in its
 * layout and hands it to this constructor, which only stores it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the bottom button of a gallery news row.
 */
public abstract class AbstractButtonBinding extends ViewDataBinding {

  @NonNull
  public final Button button;

  protected AbstractButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }
}
