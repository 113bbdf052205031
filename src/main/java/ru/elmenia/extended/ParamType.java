/*
 * Integer codes for parameter kinds, returned by each parameter's getType and used by
 * ParamsExpandableListAdapter as child view types. The codes are not contiguous, and _TYPECOUNT is
 * above every code, which keeps each code inside the adapter's view type range.
 */
package ru.elmenia.extended;

public final class ParamType {
    public static final int SEARCHLIST = 0;
    public static final int INTEGER = 1;
    public static final int FLOAT = 2;
    public static final int DATE = 3;
    public static final int LIST = 7;
    public static final int TEXT = 5;
    public static final int TEXTFROMDICT = 6;
    public static final int FIXEDLIST = 8;
    public static final int TIME = 12; //Время
    public static final int BOOLEANRADIO = 9;

    public static final int TABLEHEADER = 30;

    public static final int INFO = 20;
    public static final int FOOTER = 100;
    public static final int PHONE = 101;
    public static final int EMAIL = 102;
    public static final int BOOLEAN = 103;

    public static final int _TYPECOUNT = 105;

}
