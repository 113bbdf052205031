/*
 * A row that carries only the text for an empty list. Its null object makes isSelectable false,
 * and its type is always EMPTY_ITEM.
 */
package ru.elmenia.extended;

/**
 * The text shown in place of an empty list; it can't be picked.
 */
public class ExtendedListEmptyItem extends CustomExtendedListItem {

    public String emptyText;

    public ExtendedListEmptyItem(String emptyText) {
        super(null);
        this.emptyText = emptyText;
    }

    @Override
    public RowType getViewType() {
        return RowType.EMPTY_ITEM;
    }
}
