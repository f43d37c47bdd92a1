/*
 * Adds item click and long-click handling to a RecyclerView, storing one support object per view
 * under a view tag. get() finds or creates that object. The constructor registers a child attach
 * listener, which sets the click listeners on each child as it attaches, but only for callbacks
 * already set at that moment. The click handlers map the touched child back to its adapter
 * position and pass it to the registered callback.
 */
package rtl2.whitelabel.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.rtl2apps.loveisland.R;

public class RecyclerItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;


    /**
     * Private so callers go through get(), which keeps the tag and the attach listener to one
     * registration per RecyclerView.
     */
    private RecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        // Field initializers run before the constructor body, so attachStateListener is already
        // assigned here.
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }


    public static RecyclerItemClickSupport get(RecyclerView recyclerView) {
        RecyclerItemClickSupport support = (RecyclerItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new RecyclerItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * Children attached before this call don't get the click listener; only children that attach
     * afterwards receive it.
     */
    public RecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update
                // is pending, and the callback receives that value unchanged.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The callback's result tells the view whether the long press was consumed; with
                // no callback the press is left unconsumed.
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Runs on every attach, including rebinding of recycled views, so a child that
            // attached while no callback was set gets the listener the next time it attaches.
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };


    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
