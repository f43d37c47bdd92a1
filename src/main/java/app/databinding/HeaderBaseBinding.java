/*
 * Declares the header's eight views as public final fields so callers can show, hide or wire them
 * directly. A subclass constructor supplies all eight once, and they are never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.ProfileImageView;

/**
 * Holds the views of the app header: back and burger buttons, logo or title, sponsor and profile.
 */
public abstract class HeaderBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView leftBurger;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProfileImageView profile;

  @NonNull
  public final ImageView rightBurger;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final ImageView sponsorImage;

  @NonNull
  public final TextView title;

  /**
   * Seven of the parameters share the ImageView type, so a swapped order still compiles but binds
   * the wrong views. Subclasses must pass them in the declared order.
   */
  protected HeaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, ImageView leftBurger, ImageView logo, ProfileImageView profile, ImageView rightBurger, ImageView rightButton, ImageView sponsorImage, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.leftBurger = leftBurger;
    this.logo = logo;
    this.profile = profile;
    this.rightBurger = rightBurger;
    this.rightButton = rightButton;
    this.sponsorImage = sponsorImage;
    this.title = title;
  }
}
