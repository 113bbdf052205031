/*
 * Builds a request that adds a protocol record, carrying either a single web comment or a set of
 * parameter values taken from ProtocolAddInfo. It then reads back the new protocol id.
 * writeRequestParams chooses the source of patient, place and record from protocolAddInfo when it
 * is set, or from the plain fields otherwise. readResponseParams stores PROTOCOLID, which
 * getProtocolId exposes.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolAddRequest extends CustomProtocolRequest {

    /**
     * One PARAMINFO entry; all seven values are sent for each entry, defaults included.
     */
    public static class ProtocolDataInfo {
        public String tagName = "";
        public String valueInt = "";
        public String valueText = "";
        public Double minNormValue = 0.0;
        public Double maxNormValue = 0.0;
        public String edizmText = "";
        public String comment = "";
    }

    /**
     * writeRequestParams reads only pCode, placeId, treatCode and protocolDataInfo from this
     * holder.
     */
    public static class ProtocolAddInfo {
        public String protocolId = "";
        public String pCode = "";
        public String treatCode = "";
        public String emId = "";
        public String dCode = "";
        public Integer filial = 0;
        public String cashId = "";
        public String placeId = "";
        public Date treatDate = null;
        public String mkbCode = "";

        /**
         * Left null, PROTOCOL_DATA is sent with no PARAMINFO entries.
         */
        public ArrayList<ProtocolDataInfo> protocolDataInfo = null;
    }

    /**
     * When set, its patient, place, visit (treat code) and data entries are sent in place of the
     * fields below.
     */
    public ProtocolAddInfo protocolAddInfo = null;
    /**
     * Empty until a reply containing PROTOCOLID has been read.
     */
    private String protocolId = "";
    public String getProtocolId() { return protocolId; }

    public String extpCode = "";
    public String pCode = "";
    public String placeId = "";
    public String recId = "";
    public String comment = "";

    public ProtocolAddRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem requestItem) {
        // Locals start from the plain fields and are overwritten when protocolAddInfo is set, so
        // the fields themselves are never changed.
        String pCode = this.pCode, placeId = this.placeId, recId = this.recId;
        XMLItem protocolData;
        // Without protocolAddInfo, the data is a single PARAMINFO tagged WEB_COMMENT that carries
        // comment as its text.
        if (protocolAddInfo == null) {
            // Строим данные протокола
            protocolData = new XMLItem("PROTOCOL_DATA",
                new XMLItem("PARAMINFO",
                    new XMLItem("TAGNAME", "WEB_COMMENT", true),
                    new XMLItem("VALUETEXT", this.comment, true)));
        } else {
            pCode = protocolAddInfo.pCode;
            placeId = protocolAddInfo.placeId;
            // The visit's treatCode is sent as RECID in place of recId.
            recId = protocolAddInfo.treatCode;
            protocolData = new XMLItem("PROTOCOL_DATA");
            if (protocolAddInfo.protocolDataInfo != null)
                for (ProtocolDataInfo data : protocolAddInfo.protocolDataInfo)
                    protocolData.addItems(new XMLItem("PARAMINFO",
                        new XMLItem("TAGNAME", data.tagName, true),
                        new XMLItem("VALUEINT", data.valueInt, true),
                        new XMLItem("VALUETEXT", data.valueText, true),
                        new XMLItem("MINNORMVALUE", data.minNormValue, true),
                        new XMLItem("MAXNORMVALUE", data.maxNormValue, true),
                        new XMLItem("EDIZMTEXT", data.edizmText, true),
                        new XMLItem("COMMENT", data.comment, true)));
        }

        // RECTYPE, SIGNMODE and SYNCMODE are fixed and are the same in both branches.
        requestItem.addItems(
            new XMLItem("PCODE", pCode, true),
            new XMLItem("PLACEID", placeId, true),
            new XMLItem("RECID", recId, true),
            new XMLItem("RECTYPE", 91, true),
            new XMLItem("SIGNMODE", 1, true),
            new XMLItem("SYNCMODE", 1, true),
            protocolData);
    }

    @Override
    public void readResponseParams(XMLItem responseItem) throws ParseException {
        // A null reply leaves protocolId at its previous value.
        if (responseItem != null) {
            {
                XMLItem protocolId = responseItem.findItem("PROTOCOLID");
                if (protocolId != null)
                    this.protocolId = protocolId.value;
            }
        }
    }

    @Override
    public String getMessageCode() {
        // Message code that identifies this request to the server.
        return "I25_ADD_PROTOCOL";
    }
}
