/*
 * Sends the collected signatures for a protocol to /api/i25/sign/complete as I25_SIGN_COMPLETE and
 * reads the outcome. The protocol, disease and filial ids and both signatures travel in the XML
 * body, while the staff id goes in the URL query. The reply's SPRESULT and SPCOMMENT land in a
 * ProtocolSignCompleteInfo, read through getProtocolSignCompleteInfoInfo.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolSignCompleteRequest extends CustomXmlRequest {

    /**
     * Результат подписи
     */
    public class ProtocolSignCompleteInfo {
        // Результат подписи
        public Integer spResult = 0;
        // Текст ошибки
        public String spComment = "";
    }

    // Идентификатор протокола
    public String protocolId = "";
    // Идентификатор заболевания
    public String treatCode = "";
    // Идентификатор филиала
    public String filial = "";
    // Подпись
    public String mSignature = "";
    public String pdfSignature = "";

    // ID сотрудника
    public String extPcode = "";

    private ProtocolSignCompleteInfo protocolSignCompleteInfoInfo;

    public ProtocolSignCompleteInfo getProtocolSignCompleteInfoInfo() {
        return protocolSignCompleteInfoInfo;
    }

    public ProtocolSignCompleteRequest(SchedController aController){
        super(aController);
        // The result object is created here and only mutated afterwards. The getter therefore
        // returns it even before a reply, holding 0 and an empty comment.
        protocolSignCompleteInfoInfo = new ProtocolSignCompleteInfo();
    }

    @Override
    public String getMessageCode(){
        return "I25_SIGN_COMPLETE";
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/i25/sign/complete";
    }

    @Override
    public String getUrlParams() {
        // The value is appended unchanged, so extPcode "42" gives "extpcode=42".
        return "extpcode=" + extPcode;
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        xmlItem.addItems(
                new XMLItem("PROTOCOLID",protocolId,true)
                ,new XMLItem("TREATCODE",treatCode,true)
                ,new XMLItem("FILIAL",filial,true)
                ,new XMLItem("MSIGNATURE",mSignature,true)
                ,new XMLItem("PDFSIGNATURE",pdfSignature,true)
        );
    }

    @Override
    public void readResponseParams(XMLItem aResponse) throws ParseException {

        if (aResponse != null) {
            XMLItem aItem = aResponse.findItem("SPRESULT");
            if (aItem != null) {
                // An empty or non-numeric SPRESULT makes Integer.parseInt throw
                // NumberFormatException.
                protocolSignCompleteInfoInfo.spResult = Integer.parseInt(aItem.value);
            }
            aItem = aResponse.findItem("SPCOMMENT");
            if (aItem != null) {
                protocolSignCompleteInfoInfo.spComment = aItem.value;
            }
        }
    }
}
