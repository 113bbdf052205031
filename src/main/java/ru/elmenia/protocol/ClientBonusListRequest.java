/*
 * Asks the server, with the CLIENT_BONUS_LIST message, for one patient's bonus certificates. This
 * class only adds the patient code to the request.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * The bonus certificates of one patient.
 */
public class ClientBonusListRequest extends CustomBonusListRequest {
    public String pcode = "";

    public ClientBonusListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        // PCODE is not optional, so it is written even while pcode is still empty.
        item.addItems(new XMLItem("PCODE", pcode));
    }

    @Override
    public String getMessageCode() {
        return "CLIENT_BONUS_LIST";
    }
}
