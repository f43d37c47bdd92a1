/*
 * Declares the filter header row's three views as public final fields, assigned once by a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.ThemedImageView;
import rtl2.whitelabel.view.component.ThemedTextView;

/**
 * Holds the views of the person filter header row.
 */
public abstract class FilterBaseBinding extends ViewDataBinding {

  @NonNull
  public final ThemedTextView clearFilterText;

  @NonNull
  public final ThemedImageView closeIcon;

  @NonNull
  public final TextView whoIsWhoText;

  /**
   * Arguments are stored as given, in the order clear text, close icon, title text, with no null
   * checks.
   */
  protected FilterBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ThemedTextView clearFilterText, ThemedImageView closeIcon, TextView whoIsWhoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearFilterText = clearFilterText;
    this.closeIcon = closeIcon;
    this.whoIsWhoText = whoIsWhoText;
  }
}
