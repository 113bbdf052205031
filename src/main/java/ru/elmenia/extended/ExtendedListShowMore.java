/*
 * A row with no object and no text. The null object keeps it unselectable, and its type is always
 * SHOW_MORE.
 */
package ru.elmenia.extended;

/**
 * The "show more" row at the end of a list that has further pages.
 */
public class ExtendedListShowMore extends CustomExtendedListItem {

    public ExtendedListShowMore() {
        super(null);
    }

    @Override
    public RowType getViewType() {
        return RowType.SHOW_MORE;
    }
}
