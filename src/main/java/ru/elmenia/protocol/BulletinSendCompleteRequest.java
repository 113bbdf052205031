/*
 * Sends NUMBULL, FILIAL, MINFO, RAWSIGNATURE and CERTDATA as BULLET_SEND_COMPLETE to
 * /api/bullet/send/complete, with extPcode in the query string. It then stores the reply's
 * SPRESULT and SPCOMMENT in a BulletinSignInfo. Its MINFO field matches the MINFO value that
 * BulletinSendInitRequest reads back from its reply.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class BulletinSendCompleteRequest extends CustomXmlRequest {

    public String numBull = "";
    public String filial = "";
    public String mInfo = "";
    public String rawSignature = "";
    public String certData = "";
    public String extPcode = "";

    /**
     * Null until readResponseParams runs. Each later read replaces it with a fresh object.
     */
    private BulletinSignInfo bulletinSignInfo;

    public BulletinSendCompleteRequest(SchedController schedController) {
        super(schedController);
    }

    public BulletinSignInfo getBulletinSignInfo() {
        return bulletinSignInfo;
    }

    @Override
    public String getUrlParams() {
        // Appends extPcode unchanged: "42" gives "extpcode=42", and an empty extPcode gives
        // "extpcode=".
        return "extpcode=" + extPcode;
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        item.addItems(new XMLItem("NUMBULL", numBull, true),
                new XMLItem("FILIAL", filial, true),
                new XMLItem("MINFO", mInfo, true),
                new XMLItem("RAWSIGNATURE", rawSignature, true),
                new XMLItem("CERTDATA", certData, true));
    }

    @Override
    public void readResponseParams(XMLItem response) throws ParseException {
        // Created before the null check, so a null response still yields an object with spResult 0
        // and an empty spComment.
        bulletinSignInfo = new BulletinSignInfo();
        if (response != null) {
            XMLItem subItem = response.findItem("SPRESULT");
            if (subItem != null) {
                // A non-numeric SPRESULT throws NumberFormatException, leaving spComment unread.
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
        return "BULLET_SEND_COMPLETE";
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/bullet/send/complete";
    }

    /**
     * A separate type from the same-named classes in the other bulletin requests. Fields keep
     * their defaults when a tag is absent.
     */
    public class BulletinSignInfo {
        public Integer spResult = 0;
        public String spComment = "";
    }
}
