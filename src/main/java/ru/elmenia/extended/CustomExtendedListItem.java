/*
 * Base of every row in an ExtendedList. It holds the row's object and an optional layout override,
 * while each subclass states which RowType the row is drawn as.
 */
package ru.elmenia.extended;

/**
 * One row of an ExtendedList: the object it stands for, its row type and an optional layout that
 * replaces the adapter's default one for that type.
 */
public abstract class CustomExtendedListItem {

    public enum RowType {
        HEADER,
        ITEM,
        IMAGE_ITEM,
        MENU_ITEM,
        EMPTY_ITEM,
        SHOW_MORE
    }

    private final Object itemObject;
    /**
     * Stays 0 unless setLayoutId is called.
     */
    private int layoutId = 0;

    public CustomExtendedListItem(Object itemObject) {
        this.itemObject = itemObject;
    }

    public Object getObject() {
        return itemObject;
    }

    /**
     * Only rows that stand for an object can be picked.
     */
    public boolean isSelectable() {
        // Headers, empty-list rows and show-more rows pass null to the constructor, so they are
        // never selectable.
        return itemObject != null;
    }

    public abstract RowType getViewType();

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Returns this so the call can be chained inside list.add(...).
     */
    public CustomExtendedListItem setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
