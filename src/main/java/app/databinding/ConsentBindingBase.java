/*
 * Abstract holder for a consent screen's views: accept and reject buttons and a DocumentsWebView.
 * The constructor stores them exactly as a subclass supplies them after resolving its view array.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.modules.user.DocumentsWebView;

public abstract class ConsentBindingBase extends ViewDataBinding {

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button rejectButton;

  /**
   * The document view is this project's DocumentsWebView type, not a plain WebView, so its own
   * methods are reachable here.
   */
  @NonNull
  public final DocumentsWebView webView;

  protected ConsentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptButton, Button rejectButton, DocumentsWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.rejectButton = rejectButton;
    this.webView = webView;
  }
}
