package app.recycler;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Finishes Item binding.
 *
 * @param <T> Binding extension
 * @param <Data> bound data type
 */
public abstract class BindingViewHolder<T extends ViewDataBinding, Data>
  extends RecyclerView.ViewHolder {

  protected T binding;

  protected Data data;

  public BindingViewHolder(T binding) {
    // The binding root becomes itemView, and getContext reads from that root.
    super(binding.getRoot());
    this.binding = binding;
  }

  public void setData(Data data) {
    // Stored before bindData runs, so getData inside bindData returns the new value.
    this.data = data;
    bindData(data);
  }

  /**
   * Bind data to the view(s).
   *
   * @param item data to be bind
   */
  public abstract void bindData(Data item);

  /**
   * Update view with partial changes.
   *
   * @param item updated item.
   */
  protected void update(Object item) {
  }

  public Context getContext() {
    return binding.getRoot().getContext();
  }

  public Data getData() {
    return data;
  }
}
