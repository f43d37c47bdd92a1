package app.recycler;

/**
 * Item fed to the Adapter.
 *
 * @param <Data> item data model to be feeded to the viewHolder
 */
public abstract class AdapterItem<Data> implements ViewHolderFactory {
  private final Data data;
  /**
   * Defaults to the runtime class name, so all items of one subclass share a view type unless a
   * subclass overrides typeName.
   */
  protected String typeName = getClass().getName();
  // Associated with adapter view type
  private int typeId;

  public AdapterItem(Data data) {
    this.data = data;
  }

  /**
   * Factory for this item's viewHolder.
   *
   * @return factory
   */
  public ViewHolderFactory getFactory() {
    // The item is its own factory, and the adapter keeps the first item of each type as that
    // type's factory.
    return this;
  }

  public Data getData() {
    return data;
  }

  public String getTypeName() {
    return typeName;
  }

  /**
   * Set data to the list item.
   *
   * @param holder viewsHolder
   * @param adapterPosition item index
   */
  @SuppressWarnings("unchecked")
  public void bindTo(BindingViewHolder holder, int adapterPosition) {
    // adapterPosition is not used here; only this item's data is bound.
    holder.setData(this.data);
  }

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }
}
