/*
 * Sends the I25_POST_PROTOCOL message for one protocol id and employee code. The class reads
 * nothing from the answer.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Posts (finalises) a filled-in protocol, so it shows in the patient's history.
 */
public class ProtocolPostRequest extends CustomProtocolRequest {
    public String protocolId = "";
    public String extpCode = "";

    public ProtocolPostRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem rootItem) {
        // Both items are non-optional, so PROTOCOLID and EXTPCODE are written even while still
        // empty.
        rootItem.addItems(new XMLItem("PROTOCOLID", protocolId), new XMLItem("EXTPCODE", extpCode));
    }

    @Override
    public String getMessageCode() {
        return "I25_POST_PROTOCOL";
    }
}
