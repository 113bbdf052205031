/*
 * Sends NUMBULL, SIGNTYPE and FILIAL as BULLET_SIGN_INIT to /api/bullet/sign/init, with extPcode
 * in the query string. It reads SPRESULT, SPCOMMENT and MINFO from the reply into a
 * BulletinSignInfo. getBulletinSignInfo returns null until that read has happened.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class BulletinSignInitRequest extends CustomXmlRequest {

    public String numBull = "";
    public String signType = "";
    public String filial = "";
    public String extPcode = "";

    private BulletinSignInfo bulletinSignInfo;

    public BulletinSignInitRequest(SchedController schedController) {
        super(schedController);
    }

    public BulletinSignInfo getBulletinSignInfo() {
        return bulletinSignInfo;
    }

    @Override
    public String getUrlParams() {
        // Appends extPcode unchanged, for example "15" gives "extpcode=15".
        return "extpcode=" + extPcode;
    }


    @Override
    public void writeRequestParams(XMLItem item) {
        // No signature or certificate goes out here; those travel in BulletinSignCompleteRequest.
        item.addItems(new XMLItem("NUMBULL", numBull, true),
                new XMLItem("SIGNTYPE", signType, true),
                new XMLItem("FILIAL", filial, true));
    }

    @Override
    public void readResponseParams(XMLItem response) throws ParseException {
        // A fresh object on every read. A null response leaves spResult 0 and both strings empty.
        bulletinSignInfo = new BulletinSignInfo();
        if (response != null) {
            XMLItem subItem = response.findItem("SPRESULT");
            if (subItem != null) {
                // Integer.parseInt throws NumberFormatException on an empty or non-numeric
                // SPRESULT, stopping before SPCOMMENT and MINFO.
                bulletinSignInfo.spResult = Integer.parseInt(subItem.value);
            }
            subItem = response.findItem("SPCOMMENT");
            if (subItem != null) {
                bulletinSignInfo.spComment = subItem.value;
            }
            subItem = response.findItem("MINFO");
            if (subItem != null) {
                // Unlike the send flow, no sign request here sends MINFO back.
                bulletinSignInfo.mInfo = subItem.value;
            }
        }
    }

    @Override
    public String getMessageCode() {
        return "BULLET_SIGN_INIT";
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/bullet/sign/init";
    }

    public class BulletinSignInfo {
        public Integer spResult = 0;
        public String spComment = "";
        public String mInfo = "";
    }
}
