/*
 * Holds the views of one layout as public final fields for callers to read directly. A subclass
 * finds the views and passes them to the protected constructor, which forwards the component, root
 * and local field count to ViewDataBinding and stores each view in its field; since the fields are
 * final, the set of views is fixed for the binding's life.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import rtl2.whitelabel.view.component.ProfileImageView;

/**
 * Holds the views of the user profile screen: the logged-out part with login and info buttons and
 * the logged-in part with avatar, name, points and the ranking list.
 */
public abstract class PointsBaseBinding extends ViewDataBinding {

  @NonNull
  public final Button btnConditions;

  @NonNull
  public final Button btnInfo;

  @NonNull
  public final Button btnSweepstakes;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ConstraintLayout layoutLoggedIn;

  @NonNull
  public final ConstraintLayout layoutLoggedOut;

  @NonNull
  public final AppCompatImageView ivProfileImage;

  @NonNull
  public final ImageView btnPointsInfo;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ProfileImageView userAvatar;

  @NonNull
  public final LinearLayout layoutRanking;

  @NonNull
  public final RecyclerView rvTotalRanking;

  @NonNull
  public final TextView tvLoginDesc;

  @NonNull
  public final TextView tvLoginDesc2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Arguments are taken by position, and several share a type (four Buttons, five TextViews, two
   * ConstraintLayouts, two ImageViews, two Views), so swapping two of the same type compiles yet
   * puts views in the wrong fields.
   */
  protected PointsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnConditions, Button btnInfo, Button btnSweepstakes, Button btnLogin, ConstraintLayout layoutLoggedIn, ConstraintLayout layoutLoggedOut, AppCompatImageView ivProfileImage, ImageView btnPointsInfo, ImageView btnSettings, ProfileImageView userAvatar, LinearLayout layoutRanking, RecyclerView rvTotalRanking, TextView tvLoginDesc, TextView tvLoginDesc2, TextView textView4, TextView tvUsername, TextView tvPoints, View view3, View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConditions = btnConditions;
    this.btnInfo = btnInfo;
    this.btnSweepstakes = btnSweepstakes;
    this.btnLogin = btnLogin;
    this.layoutLoggedIn = layoutLoggedIn;
    this.layoutLoggedOut = layoutLoggedOut;
    this.ivProfileImage = ivProfileImage;
    this.btnPointsInfo = btnPointsInfo;
    this.btnSettings = btnSettings;
    this.userAvatar = userAvatar;
    this.layoutRanking = layoutRanking;
    this.rvTotalRanking = rvTotalRanking;
    this.tvLoginDesc = tvLoginDesc;
    this.tvLoginDesc2 = tvLoginDesc2;
    this.textView4 = textView4;
    this.tvUsername = tvUsername;
    this.tvPoints = tvPoints;
    this.view3 = view3;
    this.view4 = view4;
  }
}
