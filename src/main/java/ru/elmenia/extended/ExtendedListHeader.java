/*
 * A group title row with a public name. It has no object, so it can't be selected, and its type is
 * always HEADER.
 */
package ru.elmenia.extended;

/**
 * Starts a group: ExtendedList keeps it out of the rows and shows it as the sticky header of the
 * rows that follow.
 */
public class ExtendedListHeader extends CustomExtendedListItem {

    public String name;

    public ExtendedListHeader(String name) {
        super(null);
        this.name = name;
    }

    @Override
    public RowType getViewType() {
        return RowType.HEADER;
    }
}
