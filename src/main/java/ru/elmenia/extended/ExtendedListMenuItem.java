/*
 * A menu row built as an image row, whose object is the action it stands for. Its own override
 * answers MENU_ITEM, whatever the image-row type would report.
 */
package ru.elmenia.extended;

/**
 * A menu row: caption, comment and icon; its object is the action the row stands for.
 */
public class ExtendedListMenuItem extends ExtendedListImageItem {

    public ExtendedListMenuItem(String name, String description, Object actionEnum, int iconRes) {
        super(name, description, actionEnum, iconRes);
    }

    @Override
    public RowType getViewType() {
        return RowType.MENU_ITEM;
    }
}
