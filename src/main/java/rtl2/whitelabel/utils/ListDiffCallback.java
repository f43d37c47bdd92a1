/*
 * Base for DiffUtil callbacks that compare an old and a new list, supplying both sizes while
 * subclasses compare the items.
 */
package rtl2.whitelabel.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T extends List<?>> extends DiffUtil.Callback {

    protected final T oldList;
    protected final T newList;

    public ListDiffCallback(T oldList, T newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getNewListSize() {
        // A null list counts as empty, so a null-to-filled change reports every new item as
        // inserted.
        return newList != null ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }
}
