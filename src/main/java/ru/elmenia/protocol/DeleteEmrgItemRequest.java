/*
 * Sends an EMRG_DELETE message that removes one emergency call, named by emId, for extpCode.
 * Nothing is read from the answer.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Deletes an emergency call by its id.
 */
public class DeleteEmrgItemRequest extends CustomProtocolRequest {
    public String emId = "";
    public String extpCode = "";

    public DeleteEmrgItemRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem rootItem) {
        // Neither item is optional, so EMID and EXTPCODE are written even when empty.
        rootItem.addItems(new XMLItem("EMID", emId), new XMLItem("EXTPCODE", extpCode));
    }

    @Override
    public String getMessageCode() {
        return "EMRG_DELETE";
    }
}
