/*
 * Declares the web view screen's views as public final fields so callers reach them without
 * lookups. A concrete subclass resolves each view from its inflated layout and passes it to the
 * single protected constructor. Every field is assigned once there and never changes afterwards,
 * so the fields are valid only for the view tree this binding was built from.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import rtl2.whitelabel.common.views.HeaderWebView;
import rtl2.whitelabel.common.views.HeaderWebViewControls;
import rtl2.whitelabel.view.component.NestedWebView;

/**
 * Holds the views of the web view screen: header, controls, web content and privacy center button.
 */
public abstract class ContentWebViewBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout clToolbarWebview;

  /**
   * In ContentWebViewBindingImpl this field receives the layout's root view itself, not a child of
   * it.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout customWebContainer;

  @NonNull
  public final HeaderWebView nestedWebViewHeader;

  @NonNull
  public final AppCompatButton privacyCenterButton;

  @NonNull
  public final FrameLayout privacyCenterContainer;

  @NonNull
  public final HeaderWebViewControls webViewControls;

  @NonNull
  public final NestedWebView wvContent;

  /**
   * Arguments are stored in the order received, without null checks. customWebContainer and
   * privacyCenterContainer share the FrameLayout type, so swapping them compiles but binds the
   * wrong containers.
   */
  protected ContentWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar, ConstraintLayout clToolbarWebview, CoordinatorLayout coordinatorLayout, FrameLayout customWebContainer, HeaderWebView nestedWebViewHeader, AppCompatButton privacyCenterButton, FrameLayout privacyCenterContainer, HeaderWebViewControls webViewControls, NestedWebView wvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.clToolbarWebview = clToolbarWebview;
    this.coordinatorLayout = coordinatorLayout;
    this.customWebContainer = customWebContainer;
    this.nestedWebViewHeader = nestedWebViewHeader;
    this.privacyCenterButton = privacyCenterButton;
    this.privacyCenterContainer = privacyCenterContainer;
    this.webViewControls = webViewControls;
    this.wvContent = wvContent;
  }
}
