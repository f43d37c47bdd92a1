/*
 * Shows one swiper option as an avatar card: bind copies the option's image and text into a fresh
 * AvatarData marked as participated, then limits the text to two lines.
 */
package swiper;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AvatarCardBinding;

import org.jetbrains.annotations.NotNull;

import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperOption;
import rtl2.whitelabel.view.component.AvatarView;

public class SwiperOptionHolder extends RecyclerView.ViewHolder {

  private AvatarCardBinding binding;

  public SwiperOptionHolder(AvatarCardBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  public void bind(@NotNull SwiperOption option) {
    AvatarView.AvatarData d = new AvatarView.AvatarData();
    d.setImageUrl(option.getImage());
    d.setText(option.getText());
    d.setParticipated(true);
    binding.avatar.setData(d);
    binding.avatar.setMinMaxLines(2);
  }
}
