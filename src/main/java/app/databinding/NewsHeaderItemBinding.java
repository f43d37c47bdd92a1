/*
 * Abstract holder for the views of a news header row: author image, triangle image and five texts.
 * The constructor only stores what a subclass passes in. NewsHeaderItemBindingImpl pulls each view
 * from its bindings array slot.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import rtl2.whitelabel.view.component.ThemedImageView;
import rtl2.whitelabel.view.component.ThemedTextView;

public abstract class NewsHeaderItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView authorImage;

  @NonNull
  public final ThemedImageView triangleImage;

  @NonNull
  public final AppCompatTextView answerText;

  @NonNull
  public final AppCompatTextView authorNameText;

  @NonNull
  public final AppCompatTextView dateText;

  /**
   * The islander name and news type use themed text views, while author name, date and answer are
   * plain AppCompatTextView.
   */
  @NonNull
  public final ThemedTextView islanderNameText;

  @NonNull
  public final ThemedTextView newsTypeText;

  /**
   * Parameter order here is not slot order, so a subclass must cast each slot to the type of the
   * parameter it fills.
   */
  protected NewsHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView authorImage, ThemedImageView triangleImage, AppCompatTextView answerText,
      AppCompatTextView authorNameText, AppCompatTextView dateText,
      ThemedTextView islanderNameText, ThemedTextView newsTypeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorImage = authorImage;
    this.triangleImage = triangleImage;
    this.answerText = answerText;
    this.authorNameText = authorNameText;
    this.dateText = dateText;
    this.islanderNameText = islanderNameText;
    this.newsTypeText = newsTypeText;
  }
}
