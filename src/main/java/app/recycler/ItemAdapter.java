package app.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for contents.
 *
 * Feed {@link AdapterItem AdapterItems} fill up the list item views.
 */
public class ItemAdapter extends RecyclerView.Adapter<BindingViewHolder> {
  /**
   * Kept in display order; adapter positions index this list directly.
   */
  protected List<AdapterItem> items = new ArrayList<>();

  private HashMap<String, Integer> typeIds = new HashMap<>();

  private int typeCount;

  private SparseArray<ViewHolderFactory> viewFactories = new SparseArray<>();

  /**
   * Get type id for Adapter item.
   *
   * @param item adapter item
   * @return type id
   */
  private int typeIdFor(AdapterItem item) {
    String typeName = item.getTypeName();
    Integer typeId = typeIds.get(typeName);
    // A type name gets the next free id on first sight, counting from 0. Items A, B, A get ids 0,
    // 1, 0.
    if (typeId == null) {
      // Add new type id
      typeId = typeCount++;
      typeIds.put(typeName, typeId);
      // Only the first item of each type name registers its factory; later items of that type
      // reuse it.
      viewFactories.put(typeId, item.getFactory());
    }

    return typeId;
  }

  /**
   * Add a single item to the adapter storage.
   *
   * @param item to be added
   */
  public void addItem(AdapterItem item) {
    int type = typeIdFor(item);
    item.setTypeId(type);
    items.add(item);
  }

  /**
   * Get item from storage.
   *
   * @param position item position in the list
   * @return adapter item, or null if the position is past the end of the list
   */
  @Nullable
  public AdapterItem getItem(int position) {
    // Returns null only when position is at or past the end. With 3 items, position 3 gives null.
    if (position > items.size() - 1) {
      return null;
    }

    return items.get(position);
  }

  @Override
  public void onBindViewHolder(@NonNull BindingViewHolder holder, int position,
                               @NonNull List<Object> payloads) {
    // An empty payload list means a full rebind; otherwise each payload goes to the holder in
    // order, without a full rebind.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      for (Object payload : payloads) {
        holder.update(payload);
      }
    }
  }

  /**
   * Add the given items to the current ones.
   *
   * @param list items to be added
   */
  public void setItems(List<AdapterItem<?>> list) {
    // Appends through addItem, so existing items stay and new type names get ids as they first
    // appear.
    for (AdapterItem<?> item : list) {
      addItem(item);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
    AdapterItem item = items.get(position);
    item.bindTo(holder, position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Recomputed through typeIdFor, so an item put straight into the protected list still
    // registers its factory before a holder is created.
    return typeIdFor(items.get(position));
  }

  @NonNull
  @Override
  public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // viewType is always an id from typeIdFor, so a factory is registered for it.
    return viewFactories.get(viewType).create(parent, inflater);
  }
}
