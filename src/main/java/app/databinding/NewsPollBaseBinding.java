/*
 * Keeps the swing-o-meter views that a subclass constructor passes in as public final fields, set
 * once and never replaced, and forwards only the binding component, root and local field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.modules.news.swingometer.SwingOMeterView;
import rtl2.whitelabel.view.component.AvatarView;
import rtl2.whitelabel.view.component.TimerView;

/**
 * Holds the views of the swing-o-meter screen.
 */
public abstract class NewsPollBaseBinding extends ViewDataBinding {

  @NonNull
  public final AvatarView leftAvatar;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TimerView remainingTimer;

  @NonNull
  public final AvatarView rightAvatar;

  @NonNull
  public final SwingOMeterView swingOMeter;

  @NonNull
  public final ImageView swingOMeterImage;

  /**
   * leftAvatar and rightAvatar share a type, so swapping them at a call still compiles and puts
   * each avatar in the other field.
   */
  protected NewsPollBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView leftAvatar, TextView questionText, TimerView remainingTimer, AvatarView rightAvatar, SwingOMeterView swingOMeter, ImageView swingOMeterImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftAvatar = leftAvatar;
    this.questionText = questionText;
    this.remainingTimer = remainingTimer;
    this.rightAvatar = rightAvatar;
    this.swingOMeter = swingOMeter;
    this.swingOMeterImage = swingOMeterImage;
  }
}
