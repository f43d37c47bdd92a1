/*
 * Base binding that exposes the emoji container of a feed item's reactions row. A concrete
 * subclass locates that view and passes it to the protected constructor, which stores it beside
 * the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.modules.news.feed.adapter.holders.EmojiContainerView;

/**
 * Holds the emoji reactions row of a feed item.
 */
public abstract class AbstractEmojiContainerBinding extends ViewDataBinding {

  @NonNull
  public final EmojiContainerView llEmojisContanier;

  protected AbstractEmojiContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, EmojiContainerView llEmojisContanier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmojisContanier = llEmojisContanier;
  }
}
