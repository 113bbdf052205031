/*
 * Check entry for one parameter, adding its name, record number and a list of id/name values,
 * which starts as null.
 */
package ru.elmenia.protocol;

import java.util.ArrayList;

public class CustomCheckListData extends CustomCheckData {
    public static class ParamValue {
        public String valueId = "";
        public String valueName = "";
    }

    public String paramName = "";
    public String paramRecNumber = "";
    public ArrayList<ParamValue> paramValues = null;
}
