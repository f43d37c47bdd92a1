/*
 * Declares the four views of the news feed screen as public final fields, set once by a subclass
 * constructor so callers can reach them without lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds the news list, its pull-to-refresh layout, the empty icon and the button container.
 */
public abstract class FeedBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final FrameLayout fabContainer;

  @NonNull
  public final RecyclerView rvNews;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Views are stored in the order icon, container, list, refresh layout, without null checks. A
   * subclass must pass them in that order.
   */
  protected FeedBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView emptyIcon, FrameLayout fabContainer, RecyclerView rvNews, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIcon = emptyIcon;
    this.fabContainer = fabContainer;
    this.rvNews = rvNews;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }
}
