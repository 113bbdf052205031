/*
 * Flattens a sequence of list items into rows, each row remembering the most recent header added
 * before it and that header's running number; headers themselves never become rows.
 */
package ru.elmenia.extended;

import java.util.ArrayList;

public class ExtendedList {

    private ArrayList<ExtendedContainerItem> itemList = new ArrayList<>();
    private CustomExtendedListItem lastHeaderItem = null;
    private int lastHeaderId = 0;

    public void add(CustomExtendedListItem extendedItem) {
        if (extendedItem instanceof ExtendedListHeader) {
            lastHeaderItem = extendedItem;
            // The first header gets number 1, so items added before any header carry 0 and a null
            // header; clear leaves the header and counter as they are, so numbering continues
            // after a clear.
            lastHeaderId++;
        } else {
            itemList.add(new ExtendedContainerItem(extendedItem, lastHeaderItem, lastHeaderId));
        }
    }

    public CustomExtendedListItem getItem(int position) {
        return itemList.get(position).extendedItem;
    }

    public CustomExtendedListItem getHeaderItem(int position) {
        return itemList.get(position).headerItem;
    }

    public int getHeaderId(int position) {
        return itemList.get(position).headerId;
    }

    public int getCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
    }

    public boolean isEmpty() {
        return itemList.isEmpty();
    }

    public void removeLastHeader() {
        if (lastHeaderItem != null) {
            itemList.remove(lastHeaderItem);
        }
    }

    /**
     * Compares by identity, not equals, and returns the first matching item, or null when none
     * matches.
     */
    public CustomExtendedListItem findObject(Object object) {

        for (ExtendedContainerItem item : itemList) {
            if (item.extendedItem.getObject() == object) {
                return item.extendedItem;
            }
        }

        return null;
    }

    /**
     * One row: the item plus the header and header number in force when it was added.
     */
    public class ExtendedContainerItem {
        protected CustomExtendedListItem extendedItem;
        protected CustomExtendedListItem headerItem;
        protected int headerId;

        public ExtendedContainerItem(CustomExtendedListItem extendedItem, CustomExtendedListItem headerItem, int headerId) {
            this.extendedItem = extendedItem;
            this.headerItem = headerItem;
            this.headerId = headerId;
        }
    }
}
