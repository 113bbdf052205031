/*
 * Starts signing of a protocol through /api/i25/sign/init as I25_SIGN_INIT and returns the data to
 * be signed. The body carries the filial, protocol and disease ids, and the staff id goes in the
 * URL query. The reply's SPRESULT, SPCOMMENT, MINFO and PDFINFO are read into a ProtocolSignInfo.
 * By the existing comments, MINFO and PDFINFO are the data for the mSignature and pdfSignature
 * values that ProtocolSignCompleteRequest sends.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolSignInitRequest extends CustomXmlRequest {

    /**
     * Результат подписи
     */
    public class ProtocolSignInfo {
        // Результат подписи
        public Integer spResult = 0;
        // Текст ошибки
        public String spComment = "";
        // Данные для mSignature
        public String mInfo = "";
        // Данные для pdfSignature
        public String pdfInfo = "";
    }
    // Идентификатор филиала
    public String reqFilial = "";
    // Идентификатор протокола
    public String protocolId = "";
    // Идентификатор заболевания
    public String treatCode = "";
    // Идентификатор филиала
    public String filial = "";
    // ID сотрудника
    public String extPcode = "";
    // Имя протокола
    public String protocolName = "";

    /**
     * This stays null until readResponseParams runs, so getProtocolSignInfo returns null before a
     * reply.
     */
    private ProtocolSignInfo protocolSignInfo;

    public ProtocolSignInfo getProtocolSignInfo() {
        return protocolSignInfo;
    }

    public ProtocolSignInitRequest(SchedController aController){
        super(aController);
    }

    @Override
    public String getUrlParams() {
        return "extpcode=" + extPcode;
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        // reqFilial and filial are both written under the element name FILIAL, reqFilial first.
        xmlItem.addItems(
                new XMLItem("FILIAL",reqFilial,true)
                ,new XMLItem("PROTOCOLID",protocolId,true)
                ,new XMLItem("TREATCODE",treatCode,true)
                ,new XMLItem("FILIAL",filial,true)

        );
    }

    @Override
    public void readResponseParams(XMLItem aResponse) throws ParseException {
        // A fresh object replaces any earlier result on each read, even when aResponse is null, in
        // which case it keeps 0 and empty strings.
        protocolSignInfo = new ProtocolSignInfo();
        if (aResponse != null) {
            XMLItem aItem = aResponse.findItem("SPRESULT");
            if (aItem != null) {
                // An empty or non-numeric SPRESULT makes Integer.parseInt throw
                // NumberFormatException and leaves the later fields unread.
                protocolSignInfo.spResult = Integer.parseInt(aItem.value);
            }
            aItem = aResponse.findItem("SPCOMMENT");
            if (aItem != null) {
                protocolSignInfo.spComment = aItem.value;
            }
            aItem = aResponse.findItem("MINFO");
            if (aItem != null) {
                protocolSignInfo.mInfo = aItem.value;
            }
            aItem = aResponse.findItem("PDFINFO");
            if (aItem != null) {
                protocolSignInfo.pdfInfo = aItem.value;
            }

        }
    }

    @Override
    public String getMessageCode(){
        return "I25_SIGN_INIT";
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/i25/sign/init";
    }


}
