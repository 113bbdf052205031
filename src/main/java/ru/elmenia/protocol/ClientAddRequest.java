/*
 * Sends CLIENT_ADD with names, birth date and gender, plus optional SNILS, CHECKMODE and
 * REPRESPCODE. It reads back PCODE and a numeric SPRESULT. A negative result passes SPCOMMENT to
 * the ErrorHelper instance, and getErrorText maps four negative codes to fixed messages.
 */
package ru.elmenia.protocol;

import java.util.Date;

import ru.elmenia.medframework.ErrorHelper;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ClientAddRequest extends CustomAuthRequest {

    public String firstName = "";
    public String lastName = "";
    public String midName = "";
    public Date bDate = null;
    public Integer gender = 0;
    /**
     * snils, checkMode and represpCode start as null, while the other inputs start empty or 0.
     */
    public String snils = null;
    public Integer checkMode = null;
    public String represpCode = null;
    public String pCode = "";

    /**
     * Stays 0 until a reply contains SPRESULT. Negative values mark failure.
     */
    private Integer resultCode = 0;

    public ClientAddRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    /**
     * Maps -2 through -5 to fixed texts. Any other value, such as 0, -1 or 5, gives "". For
     * example, SPRESULT -3 yields the message about wrong field values.
     */
    public String getErrorText() {
        if (resultCode == -2)
            return "Пациент с указанными реквизитами уже существует";
        if (resultCode == -3)
            return "Указаны неверные значения реквизитов";
        if (resultCode == -4)
            return "Пациент с указанными реквизитами не найден";
        if (resultCode == -5)
            return "Добавление пациента с указанными реквизитами запрещено, обратитесь в регистратуру медицинского учреждения";
        return "";
    }


    @Override
    public String getMessageCode() {
        return "CLIENT_ADD";
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        // pCode is not sent; it only comes back in the reply. The birth date uses
        // RequestDateFormat.
        item.addItems(new XMLItem("LASTNAME", lastName), new XMLItem("FIRSTNAME", firstName),
                new XMLItem("MIDNAME", midName), new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("GENDER", gender, true), new XMLItem("SNILS", snils, true),
                new XMLItem("CHECKMODE", checkMode, true), new XMLItem("REPRESPCODE", represpCode, true));
    }

    @Override
    public void readResponseParams(XMLItem response) {
        XMLItem subItem = response.findItem("PCODE");
        // pCode is replaced only when PCODE is present; otherwise the earlier value remains.
        if (subItem != null) {
            pCode = subItem.value;
        }
        subItem = response.findItem("SPRESULT");
        if (subItem != null) {
            resultCode = Integer.parseInt(subItem.value);
        }
        // Also evaluated when SPRESULT was absent. In that case resultCode keeps 0 or the value
        // from an earlier read, so a new error is raised only if it was already negative.
        if (resultCode < 0) {
            subItem = response.findItem("SPCOMMENT");
            if (subItem != null) {
                // With no SPCOMMENT, a negative result leaves nothing in ErrorHelper, and only
                // getErrorText reflects the failure.
                ErrorHelper.getErrorHelper().setException(subItem.value);
            }
        }
    }


}
