package ru.elmenia.xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * One element of an XML document: a name, its text value ("" when empty), attributes and child
 * elements. An item made with optional set is left out of the written document when it has no
 * value (null, "", or an Integer equal to its default).
 */
public class XMLItem {
    public String name;
    public String value = "";

    private final ArrayList<XMLAttribute> attributes = new ArrayList<>();
    private final ArrayList<XMLItem> items = new ArrayList<>();
    private boolean omitted = false;

    public XMLItem(String name) {
        this.name = name;
    }

    public XMLItem(String name, XMLItem... items) {
        this.name = name;
        addItems(items);
    }

    public XMLItem(String name, XMLAttribute... attributes) {
        this.name = name;
        this.attributes.addAll(Arrays.asList(attributes));
    }

    public XMLItem(String name, String value) {
        this(name, value, false);
    }

    public XMLItem(String name, String value, boolean optional) {
        this.name = name;
        this.value = value == null ? "" : value;
        omitted = optional && this.value.isEmpty();
    }

    public XMLItem(String name, Integer value) {
        this(name, value, false);
    }

    public XMLItem(String name, Integer value, boolean optional) {
        this(name, value, optional, 0);
    }

    /**
     * An optional item is left out when value is null or equals defaultValue; a non-optional one
     * writes defaultValue for null.
     */
    public XMLItem(String name, Integer value, boolean optional, int defaultValue) {
        this.name = name;
        omitted = optional && (value == null || value == defaultValue);
        this.value = String.valueOf(value == null ? defaultValue : value);
    }

    public XMLItem(String name, Double value) {
        this(name, value, false);
    }

    public XMLItem(String name, Double value, boolean optional) {
        this.name = name;
        this.value = value == null ? "" : String.valueOf(value);
        omitted = optional && value == null;
    }

    /**
     * Flags go out as "1" or "0"; an optional flag is left out unless it is set.
     */
    public XMLItem(String name, Boolean value) {
        this(name, value, false);
    }

    public XMLItem(String name, Boolean value, boolean optional) {
        this.name = name;
        this.value = Boolean.TRUE.equals(value) ? "1" : "0";
        omitted = optional && !Boolean.TRUE.equals(value);
    }

    public XMLItem(String name, Date value, SimpleDateFormat format, boolean optional) {
        this.name = name;
        this.value = value == null ? "" : format.format(value);
        omitted = optional && value == null;
    }

    public void addItems(XMLItem... items) {
        this.items.addAll(Arrays.asList(items));
    }

    public ArrayList<XMLItem> getItems() {
        return items;
    }

    public ArrayList<XMLAttribute> getAttributes() {
        return attributes;
    }

    public boolean isOmitted() {
        return omitted;
    }

    /**
     * The first direct child with this name, or null.
     */
    public XMLItem findItem(String name) {
        for (XMLItem item : items)
            if (item.name.equals(name))
                return item;
        return null;
    }

    /**
     * All direct children with this name, in document order; empty when there are none.
     */
    public ArrayList<XMLItem> findItemList(String name) {
        ArrayList<XMLItem> result = new ArrayList<>();
        for (XMLItem item : items)
            if (item.name.equals(name))
                result.add(item);
        return result;
    }
}
