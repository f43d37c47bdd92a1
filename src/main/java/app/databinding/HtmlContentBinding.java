/*
 * Keeps the HtmlTextView handed in by a subclass constructor in the final field htmlText, so
 * callers reach the text view without looking it up.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Holds the HTML text of a news details row.
 */
public abstract class HtmlContentBinding extends ViewDataBinding {

  @NonNull
  public final HtmlTextView htmlText;

  protected HtmlContentBinding(Object _bindingComponent, View _root, int _localFieldCount, HtmlTextView htmlText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.htmlText = htmlText;
  }
}
