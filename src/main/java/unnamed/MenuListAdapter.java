/*
 * List adapter that shows a MenuBuilder's items as popup menu rows, using either its non-action
 * items or all visible items according to a flag fixed at construction. The one expanded item, if
 * it is among those items, is hidden: findExpandedIndex records its position, getCount subtracts
 * one, and getItem shifts later positions past it. notifyDataSetChanged reruns that lookup before
 * notifying observers, so a changed expansion is picked up on the next redraw.
 */
package unnamed;

import android.support.annotation.RestrictTo;
import android.support.v7.appcompat.R;
import android.support.v7.view.menu.ListMenuItemView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class MenuListAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.abc_popup_menu_item_layout;
    private boolean forceShowIcon;
    // -1 when there is no expanded item; otherwise its index among the adapter's items, and that
    // entry is left out of the list.
    private int expandedIndex = -1;
    private final boolean overflowOnly;
    private final LayoutInflater layoutInflater;
    MenuBuilder menu;


    // findExpandedIndex runs last because it reads menu and overflowOnly, which must already be
    // set.
    public MenuListAdapter(MenuBuilder menu, LayoutInflater layoutInflater, boolean overflowOnly) {
        this.overflowOnly = overflowOnly;
        this.layoutInflater = layoutInflater;
        this.menu = menu;
        findExpandedIndex();
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public int getCount() {
        ArrayList<MenuItemImpl> items = this.overflowOnly ? this.menu.getNonActionItems() : this.menu.getVisibleItems();
        if (this.expandedIndex < 0) {
            return items.size();
        }
        return items.size() - 1;
    }

    public MenuBuilder getAdapterMenu() {
        return this.menu;
    }

    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items = this.overflowOnly ? this.menu.getNonActionItems() : this.menu.getVisibleItems();
        // Skips the hidden entry: with items A, B, C, D and C expanded at index 2, position 2
        // becomes 3 and returns D, while positions 0 and 1 map directly.
        if (this.expandedIndex >= 0 && position >= this.expandedIndex) {
            position++;
        }
        return items.get(position);
    }

    // Uses the position itself as the id, so ids do not stay stable across data changes.
    public long getItemId(int position) {
        return position;
    }

    // Reuses convertView when given; the inflated layout's root must implement MenuView.ItemView
    // and, when forceShowIcon is set, be a ListMenuItemView, or the casts throw
    // ClassCastException.
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(ITEM_LAYOUT, parent, false);
        }
        MenuView.ItemView itemView = (MenuView.ItemView) convertView;
        if (this.forceShowIcon) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }
        itemView.initialize(getItem(position), 0);
        return convertView;
    }

    void findExpandedIndex() {
        MenuItemImpl expandedItem = this.menu.getExpandedItem();
        if (expandedItem != null) {
            ArrayList<MenuItemImpl> items = this.overflowOnly ? this.menu.getNonActionItems() : this.menu.getVisibleItems();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (items.get(i) == expandedItem) {
                    this.expandedIndex = i;
                    return;
                }
            }
        }
        // Reached when nothing is expanded or the expanded item is not among the adapter's items.
        this.expandedIndex = -1;
    }

    public void notifyDataSetChanged() {
        // Must precede the super call so observers redraw with the updated hidden index.
        findExpandedIndex();
        super.notifyDataSetChanged();
    }
}
