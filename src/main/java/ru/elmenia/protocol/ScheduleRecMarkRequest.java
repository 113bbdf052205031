/*
 * Builds the SCHEDULE_REC_MARK message that stores a mark and a comment for one visit. After the
 * exchange, getSpComment returns the comment held in the request's status info.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Rates a past visit: a mark of 1 to 5 and a comment. The server's SPCOMMENT is the text shown
 * after a successful rating.
 */
public class ScheduleRecMarkRequest extends CustomProtocolRequest {
    public String schedId = "";
    public Integer markValue = 0;
    public String markComment = "";
    public String pCode = "";
    public String extpCode = null;

    public ScheduleRecMarkRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    public String getSpComment() {
        return getStatusInfo().spComment;
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        // MARKVALUE is not optional, so the initial 0 is sent as it is, and a null would also be
        // written as "0". EXTPCODE starts as null and is left out until it is set.
        xmlItem.addItems(
                new XMLItem("SCHEDID", schedId),
                new XMLItem("MARKVALUE", markValue),
                new XMLItem("MARKCOMMENT", markComment),
                new XMLItem("PCODE", pCode),
                new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public String getMessageCode() {
        return "SCHEDULE_REC_MARK";
    }
}
