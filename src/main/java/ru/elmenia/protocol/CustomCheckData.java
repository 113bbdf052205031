/*
 * Check result with code, text and label; code "1" means notify, "2" means block, and any other
 * code means neither.
 */
package ru.elmenia.protocol;

public class CustomCheckData {
    static final String CHECK_CODE_NOTIFY = "1";
    static final String CHECK_CODE_BLOCK = "2";

    public String checkCode = "";
    public String checkText = "";
    public String checkLabel = "";

    public Boolean isCheckNotify() {
        return checkCode.equals(CHECK_CODE_NOTIFY);
    }

    public Boolean isCheckBlock() {
        return checkCode.equals(CHECK_CODE_BLOCK);
    }
}
