/*
 * Holds final references to nine views of one layout, set once by a subclass constructor and never
 * reassigned. They include the two VotingPaired containers, a RecyclerView, a ProgressBar and the
 * root ConstraintLayout. The class performs no view lookup or binding; the concrete subclass
 * supplies each view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import rtl2.whitelabel.voting.paired.VotingPairedBottomContainer;
import rtl2.whitelabel.voting.paired.VotingPairedTopContainer;

public abstract class VotingPairedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final VotingPairedBottomContainer bottomContainer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final VotingPairedTopContainer topContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * The root is exposed as a public field, so a subclass can use this reference instead of keeping
   * its own.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Arguments are stored as given, so callers must pass each view in this parameter order;
   * _localFieldCount goes to ViewDataBinding and sets how many observable slots it reserves.
   */
  protected VotingPairedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, VotingPairedBottomContainer bottomContainer,
      LinearLayout contentLayout, VotingPairedTopContainer topContainer, ProgressBar progressBar,
      RecyclerView recyclerView, AppCompatTextView titleText, FrameLayout frameContainer,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.bottomContainer = bottomContainer;
    this.contentLayout = contentLayout;
    this.topContainer = topContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.frameContainer = frameContainer;
    this.rootLayout = rootLayout;
  }
}
