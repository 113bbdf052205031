/*
 * Sends a would-be patient's names and birth date as a CLIENT_CHECK message and keeps the patient
 * code the server returns. Callers set the public fields, run the request, then read pCode.
 */
package ru.elmenia.protocol;

import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Looks a patient up by name and birth date before one is added; pCode is the patient found.
 */
public class ClientCheckRequest extends CustomProtocolRequest {
    public String lastName = "";
    public String firstName = "";
    public String midName = "";
    public Date bDate = null;
    public Integer checkMode = null;
    public String pCode = "";

    public ClientCheckRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        // The three names always go out, even when empty. BDATE is left out while bDate is null,
        // and CHECKMODE while checkMode is null or 0, so checkMode 2 is sent as "2".
        item.addItems(new XMLItem("LASTNAME", lastName), new XMLItem("FIRSTNAME", firstName),
                new XMLItem("MIDNAME", midName), new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("CHECKMODE", checkMode, true));
    }

    @Override
    public void readResponseParams(XMLItem response) {
        XMLItem subItem = response.findItem("PCODE");
        // When the answer has no PCODE, pCode keeps its earlier value, which is "" on a new
        // request.
        if (subItem != null) {
            pCode = subItem.value;
        }
    }

    @Override
    public String getMessageCode() {
        return "CLIENT_CHECK";
    }
}
