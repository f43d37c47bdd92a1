package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the date and body text of an article row.
 */
public abstract class ArticleBaseBinding extends ViewDataBinding {

  /**
   * Base binding for an article row that holds its date text and body text as final fields, set
   * once by the constructor from views ArticleBinding has mapped.
   */
  @NonNull
  public final TextView articleDateText;

  @NonNull
  public final TextView articleText;

  protected ArticleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView articleDateText, TextView articleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleDateText = articleDateText;
    this.articleText = articleText;
  }
}
