/*
 * A list row that adds an image placeholder resource, image URL, rate, price and start time to a
 * named item; any field the chosen constructor does not set keeps its default, an empty string or
 * a placeholder of 0.
 */
package ru.elmenia.extended;

public class ExtendedListImageItem extends ExtendedListItem {

    public int imagePlaceholder = 0;
    public String imageUrl = "";
    public String rateValue = "";
    public String priceValue = "";
    public String startTime = "";


    public ExtendedListImageItem(String name, String description, Object itemObject, int imagePlaceholder) {
        super(name, description, itemObject);
        this.imagePlaceholder = imagePlaceholder;
    }

    public ExtendedListImageItem(String name, String description, Object itemObject, int imagePlaceholder, String imageUrl) {
        super(name, description, itemObject);
        this.imagePlaceholder = imagePlaceholder;
        this.imageUrl = imageUrl;
    }

    public ExtendedListImageItem(String name, String description, Object itemObject, int imagePlaceholder, String imageUrl, String rateValue) {
        super(name, description, itemObject);
        this.imagePlaceholder = imagePlaceholder;
        this.imageUrl = imageUrl;
        this.rateValue = rateValue;
    }


    /**
     * Returns this so the start time can be chained after construction.
     */
    public ExtendedListImageItem setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }
}
