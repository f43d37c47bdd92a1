/*
 * Holds final references to eight views of an item layout, supplied once by a subclass
 * constructor: an ImageView, two LinearLayouts of different classes, the root ConstraintLayout,
 * three AppCompatTextViews and the nested NewsHeaderItemBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the item views. newsHeader is a nested binding for an included layout rather than a View,
 * so its views are reached through it.
 */
public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final NewsHeaderItemBinding newsHeader;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Written fully qualified because the imported name LinearLayout already refers to
   * android.widget.LinearLayout, while this field is the carbon.widget class.
   */
  @NonNull
  public final carbon.widget.LinearLayout carbonLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Parameters are stored unchanged in matching fields; the three text views share one type, so
   * passing them in the wrong order would compile silently.
   */
  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, LinearLayout linearContent, NewsHeaderItemBinding newsHeader,
      ConstraintLayout rootLayout, carbon.widget.LinearLayout carbonLayout, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.linearContent = linearContent;
    this.newsHeader = newsHeader;
    this.rootLayout = rootLayout;
    this.carbonLayout = carbonLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
