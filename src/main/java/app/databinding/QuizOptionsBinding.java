/*
 * Abstract holder for a quiz options screen: a RecyclerView of options, a FrameLayout container
 * and a next button, stored as a subclass supplies them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class QuizOptionsBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout fabContainer;

  /**
   * Filled in QuizOptionsBindingImpl from the view with id feedPageWhoIsWhoBtn.
   */
  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  protected QuizOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fabContainer, Button nextButton, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabContainer = fabContainer;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
  }
}
