/*
 * Adapter item that adds a blank row of the given size in dp. The item is its own view holder
 * factory, inflating the horizontal space layout, and binding sets the root view's height.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.rtl2apps.loveisland.R;

import app.databinding.ContainerBaseBinding;

import rtl2.whitelabel.utils.ViewUtils;

/**
 * Simple Horizontal spacing item by given size.
 */
public class SpaceItem extends AdapterItem<Integer> {

  public SpaceItem(int size) {
    super(size);
  }

  @Override
  public BindingViewHolder create(ViewGroup parent, LayoutInflater inflater) {
    ContainerBaseBinding binding =
      DataBindingUtil.inflate(inflater, R.layout.rv_item_horizontal_space, parent, false);
    return new SpaceViewHolder(binding);
  }

  private class SpaceViewHolder extends BindingViewHolder<ContainerBaseBinding, Integer> {

    SpaceViewHolder(ContainerBaseBinding binding) {
      super(binding);
    }

    @Override
    public void bindData(Integer item) {
      // Converts the stored dp size to pixels for the current context before applying it, so the
      // space scales with screen density.
      ViewUtils.setHeight(binding.getRoot(), ViewUtils.dpToPx(getContext(), item));
    }
  }
}
