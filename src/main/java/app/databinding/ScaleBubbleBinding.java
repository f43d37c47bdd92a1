package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the scale of the swing-o-meter and the markers for the overall and the user's value.
 */
public abstract class ScaleBubbleBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout flOverall;

  @NonNull
  public final FrameLayout flYou;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected ScaleBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flOverall, FrameLayout flYou, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flOverall = flOverall;
    this.flYou = flYou;
    this.rootLayout = rootLayout;
  }
}
