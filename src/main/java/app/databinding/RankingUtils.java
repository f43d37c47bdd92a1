/*
 * Abstract holder for an overview screen: its ConstraintLayout root, a no-items text and a list.
 * Unlike the other holders it exposes the root as a public field, which PersonOverviewBindingImpl
 * fills from slot 0 and then uses directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RankingUtils extends ViewDataBinding {

  /**
   * Public and set only by the constructor. Subclasses rely on it being non-null after super
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView noItemsText;

  @NonNull
  public final RecyclerView overviewList;

  protected RankingUtils(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatTextView noItemsText, RecyclerView overviewList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.noItemsText = noItemsText;
    this.overviewList = overviewList;
  }
}
