/*
 * Sends NUMBULL and FILIAL as BULLET_SEND_INIT to /api/bullet/send/init, with extPcode in the
 * query string. It collects SPRESULT, SPCOMMENT and MINFO from the reply into a BulletinSignInfo,
 * which getBulletinSignInfo returns after the read.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class BulletinSendInitRequest extends CustomXmlRequest {

    public String numBull = "";
    public String filial = "";
    public String extPcode = "";

    private BulletinSignInfo bulletinSignInfo;

    public BulletinSendInitRequest(SchedController schedController) {
        super(schedController);
    }

    public BulletinSignInfo getBulletinSignInfo() {
        return bulletinSignInfo;
    }

    @Override
    public String getUrlParams() {
        // Appends extPcode unchanged, for example "7" gives "extpcode=7".
        return "extpcode=" + extPcode;
    }


    @Override
    public void writeRequestParams(XMLItem item) {
        // Only the bulletin number and filial are sent here, with no signature or certificate
        // data.
        item.addItems(new XMLItem("NUMBULL", numBull, true), new XMLItem("FILIAL", filial, true));
    }

    @Override
    public void readResponseParams(XMLItem response) throws ParseException {
        // A new result object is made on every read. With a null response it keeps spResult 0 and
        // empty strings.
        bulletinSignInfo = new BulletinSignInfo();
        if (response != null) {
            XMLItem subItem = response.findItem("SPRESULT");
            if (subItem != null) {
                bulletinSignInfo.spResult = Integer.parseInt(subItem.value);
            }
            subItem = response.findItem("SPCOMMENT");
            if (subItem != null) {
                bulletinSignInfo.spComment = subItem.value;
            }
            subItem = response.findItem("MINFO");
            if (subItem != null) {
                // Among these requests, only BulletinSendCompleteRequest sends a MINFO field.
                bulletinSignInfo.mInfo = subItem.value;
            }
        }
    }

    @Override
    public String getMessageCode() {
        return "BULLET_SEND_INIT";
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/bullet/send/init";
    }

    public class BulletinSignInfo {
        public Integer spResult = 0;
        public String spComment = "";
        public String mInfo = "";
    }
}
