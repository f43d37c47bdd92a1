/*
 * Lists the results of a feed item's swiper, one row per option, in the order left after
 * sortResults runs in the constructor. Each bind gives the row its width from the item spacing,
 * flags the first and last positions for extra outer width, and shows the option at that position.
 */
package swiper;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.rtl2apps.loveisland.R;

import app.databinding.AvatarRowBinding;

import rtl2.whitelabel.core.feed.data.FeedDataItem;
import rtl2.whitelabel.core.feed.data.innernewsitem.SwiperOption;
import rtl2.whitelabel.core.interactive.InteractiveItemsMapper;

public class SwiperResultsAdapter extends RecyclerView.Adapter<SwiperResultHolder> {

  private FeedDataItem feedItem;
  private float itemSpacing;

  public SwiperResultsAdapter(FeedDataItem feedDataItem, float itemSpacing) {
    this.feedItem = feedDataItem;
    this.itemSpacing = itemSpacing;
    // Runs before any binding, so the positions read in onBindViewHolder follow the sorted order.
    sortResults();
  }

  @Override
  public void onBindViewHolder(SwiperResultHolder holder, int position) {
    // With one option, position 0 is both first and last and gets both outer spacers.
    boolean isLast = position == getItemCount() - 1;
    boolean isFirst = position == 0;

    holder.applyLayout(itemSpacing, isFirst, isLast);
    holder.bind((SwiperOption) feedItem.getSwiper().getData().getOptions().get(position));
  }

  private void sortResults() {
    InteractiveItemsMapper.INSTANCE.sortSwiperResults(feedItem.getSwiper());
  }

  @Override
  public SwiperResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is not attached to parent here, because RecyclerView adds it itself.
    return new SwiperResultHolder((AvatarRowBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.rv_item_swiper_cell_result, parent, false));
  }

  @Override
  public int getItemCount() {
    return this.feedItem.getSwiper().getData().getOptions().size();
  }
}
