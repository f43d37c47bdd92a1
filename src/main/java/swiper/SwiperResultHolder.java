/*
 * Shows one swiper result as an avatar row whose width is set per position, so the first and last
 * rows carry extra spacer width.
 */
package swiper;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AvatarRowBinding;

import org.jetbrains.annotations.NotNull;

import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperOption;
import rtl2.whitelabel.utils.ViewUtils;
import rtl2.whitelabel.view.component.AvatarView;

public class SwiperResultHolder extends RecyclerView.ViewHolder {
  private AvatarRowBinding binding;
  private int screenWidth;

  public SwiperResultHolder(AvatarRowBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
    // Read once per holder; applyLayout sizes the row and spacers against this full display width.
    screenWidth = binding.getRoot().getResources().getDisplayMetrics().widthPixels;
  }

  public void bind(@NotNull SwiperOption option) {
    AvatarView.AvatarData d = new AvatarView.AvatarData();
    d.setText(option.getText());
    d.setImageUrl(option.getImage());
    d.setParticipated(true);
    binding.avatar.setData(d);
    binding.avatar.setMinMaxLines(2);
  }

  // The outer cells get extra room so the first and last items can be centred on screen
  public void applyLayout(float p, boolean first, boolean last) {
    if(first) {
      ViewUtils.setWidth(binding.firstDivider, Math.round((screenWidth - p) * .5f));
    }
    if(last){
      ViewUtils.setWidth(binding.secondDivider, Math.round((screenWidth - p) * .5f));
    }
    // Each outer edge adds half the free width: with screenWidth 1080 and p 300 that is 390, so a
    // first row is 690 wide and a lone row that is both first and last is 1080.
    int horizontalMargin = ((first? 1 : 0) + (last? 1 : 0)) * Math.round((screenWidth - p) * .5f);

    ViewUtils.setWidth(binding.getRoot(), (int) p + horizontalMargin);

    ViewUtils.setVisible(first, binding.firstDivider);
    ViewUtils.setVisible(last, binding.secondDivider);
  }
}
