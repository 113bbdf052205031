/*
 * Runs I25_TREATPLACE_SEARCH for a staff member, place and date range and exposes the found
 * protocols in two forms. readResponseParams makes two passes over the PROTOCOL elements of the
 * reply. The first pass builds one TreatPlaceSearchProtocol per element into
 * treatPlaceSearchProtocols. The second registers protocol ids in group "1" of protocolList, which
 * getProtocolList hands to callers. treatPlaceSearchProtocols is never cleared, so repeated reads
 * append to it.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.extended.CustomArgument;
import ru.elmenia.extended.CustomParamsCollection;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolTreatPlaceSearchRequest extends CustomProtocolRequest {

    public ProtocolTreatPlaceSearchRequest(SchedController aController, ImageController aImageController){
        super(aController, aImageController);
        // The anonymous collection's onLoadParams does nothing, so its groups and params come only
        // from the createGroup and createParam calls in readResponseParams.
        protocolList = new CustomParamsCollection(aController, aImageController) {
            @Override
            protected void onLoadParams(CustomArgument... args) {

            }
        };
    }

    public String pCode = "";
    public String placeId = "";
    public Date bDate = null;
    public Date fDate = null;
    //ID сотрудника
    public String extpCode = "";

    public class TreatPlaceSearchProtocol extends CustomCheckDataItem {
        public String protocolId = "";
        public String placeId = "";
        public String placeName = "";
        public String treatCode = "";
        public Integer pState = 0;
        public Date treatDate = null;
        public Integer filial = 0;
        public String fName = "";
        public String dCode = "";
        public String dName = "";
        public String mkbCode = "";
        public String dgName = "";
    }

    private CustomParamsCollection protocolList;

    public CustomParamsCollection getProtocolList() {
        return protocolList;
    }

    private ArrayList<TreatPlaceSearchProtocol> treatPlaceSearchProtocols = new ArrayList<TreatPlaceSearchProtocol>();

    public ArrayList<TreatPlaceSearchProtocol> getTreatPlaceSearchProtocols() {
        return treatPlaceSearchProtocols;
    }

    @Override
    public String getMessageCode(){
        return "I25_TREATPLACE_SEARCH";
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        // BDATE and FDATE are formatted with the inherited RequestDateFormat, the same format used
        // to parse TREATDATE from the reply. PCODE uses the two-argument form while the others
        // pass true.
        xmlItem.addItems(
            new XMLItem("PCODE",pCode)
            , new XMLItem("PLACEID",placeId,true)
            , new XMLItem("BDATE",bDate,RequestDateFormat,true)
            , new XMLItem("FDATE",fDate,RequestDateFormat,true)
            , new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public void readResponseParams(XMLItem aResponse) throws ParseException {
        ArrayList<XMLItem> protocolItems;
        // The PROTOCOL elements are looked up directly under the response root, with no
        // PROTOCOL_DATA wrapper as in the parameter search.
        XMLItem aProtocolDataItem = aResponse;
        if (aProtocolDataItem != null){
            protocolItems = aProtocolDataItem.findItemList("PROTOCOL");
            for (XMLItem tItem: protocolItems) {
                TreatPlaceSearchProtocol vTreatPlaceSearchProtocol = new TreatPlaceSearchProtocol();
                XMLItem aItem = tItem.findItem("PROTOCOLID");
                if (aItem != null){
                    vTreatPlaceSearchProtocol.protocolId = aItem.value;
                }
                aItem = tItem.findItem("PLACEID");
                if (aItem != null){
                    vTreatPlaceSearchProtocol.placeId = aItem.value;
                }
                aItem = tItem.findItem("PLACENAME");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.placeName = aItem.value;
                }
                aItem = tItem.findItem("TREATCODE");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.treatCode = aItem.value;
                }
                aItem = tItem.findItem("PSTATE");
                if (aItem != null){
                    // PSTATE and FILIAL are parsed without an empty check. An empty or non-numeric
                    // value throws NumberFormatException and stops the read, keeping the records
                    // already added.
                    vTreatPlaceSearchProtocol.pState = Integer.parseInt(aItem.value);
                }
                aItem = tItem.findItem("TREATDATE");
                if (aItem != null) {
                    // A TREATDATE that RequestDateFormat cannot parse throws ParseException out of
                    // this method.
                    vTreatPlaceSearchProtocol.treatDate = RequestDateFormat.parse(aItem.value);
                }
                aItem = tItem.findItem("FILIAL");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.filial = Integer.parseInt(aItem.value);
                }
                aItem = tItem.findItem("FNAME");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.fName = aItem.value;
                }
                aItem = tItem.findItem("DCODE");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.dCode = aItem.value;
                }
                aItem = tItem.findItem("DNAME");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.dName = aItem.value;
                }
                aItem = tItem.findItem("MKBCODE");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.mkbCode = aItem.value;
                }
                aItem = tItem.findItem("DGNAME");
                if (aItem != null) {
                    vTreatPlaceSearchProtocol.dgName = aItem.value;
                }
                treatPlaceSearchProtocols.add(vTreatPlaceSearchProtocol);
            }
        }
        // The group is created on every read, before the null check, so callers get it even for an
        // empty reply.
        String groupId = "1"; //Группа заполненных протоколов
        protocolList.createGroup(groupId, "Заполненные протоколы");
        // If aResponse is null, there are no protocols to add to the group.
        if (aProtocolDataItem == null){
            return;
        }
        protocolItems = aProtocolDataItem.findItemList("PROTOCOL");
        for (XMLItem tItem: protocolItems) {
            XMLItem aItem = tItem.findItem("PROTOCOLID");
            if (aItem != null){
                XMLItem pStateItem = tItem.findItem("PSTATE");
                // Only protocols whose PSTATE is missing or anything other than "1" join the
                // group. A protocol with PSTATE "1" stays in treatPlaceSearchProtocols but is left
                // out here. Elements without PROTOCOLID are skipped in this pass, although the
                // first pass still recorded them.
                if ((pStateItem == null) || (!pStateItem.value.equals("1"))){
                    protocolList.createParam(groupId, 1,aItem.value,"");
                }
            }
        }
    }
}
