/*
 * Declares the two views a percent-circle binding exposes as public finals, set once by a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.CirclePercentView;

/**
 * Holds the percent circle and its value text.
 */
public abstract class CirclePercentBinding extends ViewDataBinding {

  @NonNull
  public final CirclePercentView percentView;

  @NonNull
  public final TextView valueText;

  /**
   * Subclasses pass the views found in their own layout. They are stored exactly as given, with no
   * null checks.
   */
  protected CirclePercentBinding(Object _bindingComponent, View _root, int _localFieldCount, CirclePercentView percentView, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.percentView = percentView;
    this.valueText = valueText;
  }
}
