/*
 * Callback receiving the position of a clicked list item.
 */
package app.menu.model;

public interface ItemClickListener {
    void onItemClick(int position);
}
