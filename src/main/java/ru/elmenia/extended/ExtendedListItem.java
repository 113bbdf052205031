/*
 * The plain text row of an ExtendedList, with public caption and comment texts and a
 * current-selection flag. The image and menu rows build on it.
 */
package ru.elmenia.extended;

/**
 * A row with a caption and a comment; the current one is drawn in bold.
 */
public class ExtendedListItem extends CustomExtendedListItem {

    public String captionText;
    public String commentText;
    /**
     * False until setIsCurrentSelected is called.
     */
    private boolean isCurrentSelected = false;

    public ExtendedListItem(String captionText, String commentText, Object itemObject) {
        super(itemObject);
        this.captionText = captionText;
        this.commentText = commentText;
    }

    public boolean getIsCurrentSelected() {
        return isCurrentSelected;
    }

    public void setIsCurrentSelected(boolean isCurrentSelected) {
        this.isCurrentSelected = isCurrentSelected;
    }

    /**
     * Image rows get their own type, so the list never hands a plain row's view to an image row.
     */
    @Override
    public RowType getViewType() {
        // ExtendedListMenuItem overrides this again, so a menu row answers MENU_ITEM instead.
        return this instanceof ExtendedListImageItem ? RowType.IMAGE_ITEM : RowType.ITEM;
    }
}
