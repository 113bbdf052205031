package ru.elmenia.xml;

/**
 * One attribute of an XMLItem, written as name="value".
 */
public class XMLAttribute {
    public String name;
    public String value;

    public XMLAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
