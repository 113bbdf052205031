/*
 * Base for response items that carry check data and a list of check entries. Both are created
 * empty on first get, so the getters never return null; a setter given null only makes the next
 * get create a fresh object.
 */
package ru.elmenia.protocol;

import java.util.ArrayList;

public class CustomCheckDataItem {

    private CustomCheckData checkData = null;
    private ArrayList<CustomCheckListData> checkList = null;


    public CustomCheckData getCheckData() {
        if (checkData == null)
            checkData = new CustomCheckData();
        return checkData;
    }


    public void setCheckData(CustomCheckData checkData) {
        this.checkData = checkData;
    }


    public ArrayList<CustomCheckListData> getCheckList() {
        if (checkList == null)
            checkList = new ArrayList<>();
        return checkList;
    }


    public void setCheckList(ArrayList<CustomCheckListData> checkList) {
        this.checkList = checkList;
    }

}
