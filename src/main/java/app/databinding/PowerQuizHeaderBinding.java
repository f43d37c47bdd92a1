/*
 * Abstract holder for a quiz header: headline and body text plus subtitleBinding. That is a nested
 * binding object, not a view, so a subclass has to pass invalidation, rebinding and lifecycle
 * through to it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PowerQuizHeaderBinding extends ViewDataBinding {

  /**
   * Child binding for the included subtitle layout. It has its own dirty state, separate from this
   * binding's.
   */
  @NonNull
  public final TripleTextBinding subtitleBinding;

  @NonNull
  public final AppCompatTextView headlineText;

  @NonNull
  public final AppCompatTextView bodyText;

  protected PowerQuizHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TripleTextBinding subtitleBinding, AppCompatTextView headlineText,
      AppCompatTextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleBinding = subtitleBinding;
    this.headlineText = headlineText;
    this.bodyText = bodyText;
  }
}
