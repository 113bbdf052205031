/*
 * A pair of public, mutable strings, code and value, set together by the constructor and read
 * straight from the fields.
 */
package ru.elmenia.extended;

/**
 * A code and value passed to a collection's load, e.g. PROTOCOLID, CODEPARAMS or SEARCHTEXT.
 */
public class CustomArgument {

    public String argCode;
    public String argValue;

    public CustomArgument(String argCode, String argValue) {
        this.argCode = argCode;
        this.argValue = argValue;
    }
}
