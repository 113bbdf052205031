/*
 * Sends NUMBULL, SIGNTYPE, FILIAL, RAWSIGNATURE and CERTDATA as BULLET_SIGN_COMPLETE to
 * /api/bullet/sign/complete, with extPcode in the query string. It stores the reply's SPRESULT and
 * SPCOMMENT in a BulletinSignInfo. It shares NUMBULL, SIGNTYPE and FILIAL with
 * BulletinSignInitRequest, which sends no signature.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class BulletinSignCompleteRequest extends CustomXmlRequest {

    public String numBull = "";
    public String signType = "";
    public String filial = "";
    public String rawSignature = "";
    public String certData = "";
    public String extPcode = "";

    /**
     * Null until readResponseParams runs, then replaced by a fresh object on each read.
     */
    private BulletinSignInfo bulletinSignInfo;

    public BulletinSignCompleteRequest(SchedController schedController) {
        super(schedController);
    }

    public BulletinSignInfo getBulletinSignInfo() {
        return bulletinSignInfo;
    }

    @Override
    public String getUrlParams() {
        // Appends extPcode unchanged, so an empty value gives "extpcode=".
        return "extpcode=" + extPcode;
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        // Each parameter passes the extra true flag. Unlike the send-complete request, no MINFO is
        // sent.
        item.addItems(new XMLItem("NUMBULL", numBull, true),
                new XMLItem("SIGNTYPE", signType, true),
                new XMLItem("FILIAL", filial, true),
                new XMLItem("RAWSIGNATURE", rawSignature, true),
                new XMLItem("CERTDATA", certData, true));
    }

    @Override
    public void readResponseParams(XMLItem response) throws ParseException {
        // Created before the null check, so callers get spResult 0 and an empty spComment when the
        // response is null.
        bulletinSignInfo = new BulletinSignInfo();
        if (response != null) {
            XMLItem subItem = response.findItem("SPRESULT");
            if (subItem != null) {
                // A non-numeric SPRESULT throws NumberFormatException before SPCOMMENT is read.
                bulletinSignInfo.spResult = Integer.parseInt(subItem.value);
            }
            subItem = response.findItem("SPCOMMENT");
            if (subItem != null) {
                bulletinSignInfo.spComment = subItem.value;
            }
        }
    }

    @Override
    public String getMessageCode() {
        return "BULLET_SIGN_COMPLETE";
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/bullet/sign/complete";
    }

    public class BulletinSignInfo {
        public Integer spResult = 0;
        public String spComment = "";
    }
}
