package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the header container of a screen that shows one fragment below it.
 */
public abstract class FrameBaseBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout dividerView;

  protected FrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
  }
}
