/*
 * Sends SCHEDULE_REC_REMOVE for one visit and reads nothing back from the answer.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Cancels a booked visit, identified by the schedId that SCHEDULE_REC_RESERVE returned.
 */
public class ScheduleRecRemoveRequest extends CustomProtocolRequest {
    public String schedId = "";
    public String pCode = "";
    public String extpCode = null;

    public ScheduleRecRemoveRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        // SCHEDID and PCODE are always written. EXTPCODE stays out while extpCode is null or
        // empty, and it is null by default.
        xmlItem.addItems(
                new XMLItem("SCHEDID", schedId),
                new XMLItem("PCODE", pCode),
                new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public String getMessageCode() {
        return "SCHEDULE_REC_REMOVE";
    }
}
