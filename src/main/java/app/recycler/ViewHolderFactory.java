/*
 * Contract by which an adapter item creates the view holder for its type.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates individual viewHolder.
 */
public interface ViewHolderFactory {

  BindingViewHolder create(ViewGroup parent, LayoutInflater inflater);
}
