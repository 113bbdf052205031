/*
 * Holds the header fields of a protocol as public mutable values, with protocolId starting as
 * "-1".
 */
package ru.elmenia.extended;

import java.util.Date;

public class CustomProtocolHeader {
    public String protocolId = "-1";
    public String treatCode;
    public Date treatDate;
    public String filial;
    public String dCode;
    public String pCode;
    public String pState;
    public String placeId;
}
