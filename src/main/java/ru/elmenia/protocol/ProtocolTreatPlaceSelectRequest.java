/*
 * Sends I25_TREATPLACE_SELECT to pick a place of service for a protocol and reads back the
 * protocol it leads to. The result lives in one TreatPlaceSelectInfo created with the request.
 * readResponseParams overwrites only the fields whose elements are present in the reply.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ProtocolTreatPlaceSelectRequest extends CustomProtocolRequest {

    /**
     * Результат выбора протокола из справочника
     */
    public class TreatPlaceSelectInfo extends CustomCheckDataItem {
        //Состояние протокола
        public Integer pState = 0;
        //Идентификатор протокола
        public String protocolId = "-1";
        //Идентификатор места лечения
        public String placeId = "";
        //Наименование места обслуживания
        public String placeName = "";
        //Идентификатор заболевания
        public String treatCode = "";
        //Дата заболевания
        public Date treatDate = null;
    }

    // ID протокола
    public String protocolId = "";
    // ID заболевания
    public String treatCode = "";
    // ID места обслуживания
    public String placeId = "";
    // 0 - выбор из справочника мест обслуживания
    // 1 - замена места обслуживания в протоколе
    public Integer selectType = 0;
    // ID сотрудника
    public String extpCode = "";
    // Инфо по выбранному протоколу
    private TreatPlaceSelectInfo treatPlaceSelectInfo;

    public TreatPlaceSelectInfo getTreatPlaceSelectInfo() {
        return treatPlaceSelectInfo;
    }

    public ProtocolTreatPlaceSelectRequest(SchedController aController, ImageController aImageController) {
        super(aController, aImageController);
        // protocolId starts as "-1", so a reply without PROTOCOLID leaves "-1" rather than an
        // empty string.
        treatPlaceSelectInfo = new TreatPlaceSelectInfo();
    }

    @Override
    public String getMessageCode(){
        return "I25_TREATPLACE_SELECT";
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        // PLACEID and SELECTTYPE use the two-argument form, while the other elements pass true.
        xmlItem.addItems(
            new XMLItem("PROTOCOLID", protocolId, true)
            , new XMLItem("TREATCODE", treatCode, true)
            , new XMLItem("PLACEID", placeId)
            , new XMLItem("SELECTTYPE", selectType)
            , new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public void readResponseParams(XMLItem aResponse) {
        // aResponse is dereferenced without a null check, so it must not be null here.
        XMLItem aItem = aResponse.findItem("PROTOCOLID");
        if (aItem != null){
            treatPlaceSelectInfo.protocolId = aItem.value;
        }
        aItem = aResponse.findItem("PLACEID");
        if (aItem != null){
            treatPlaceSelectInfo.placeId = aItem.value;
        }
        aItem = aResponse.findItem("PLACENAME");
        if (aItem != null){
            treatPlaceSelectInfo.placeName = aItem.value;
        }
        aItem = aResponse.findItem("PSTATE");
        if (aItem != null){
            // An empty or non-numeric PSTATE throws NumberFormatException and leaves TREATCODE and
            // TREATDATE unread.
            treatPlaceSelectInfo.pState = Integer.parseInt(aItem.value);
        }
        aItem = aResponse.findItem("TREATCODE");
        if (aItem != null){
            treatPlaceSelectInfo.treatCode = aItem.value;
        }
        aItem = aResponse.findItem("TREATDATE");
        if (aItem != null){
            try {
                // A bad date is caught and printed instead of thrown. treatDate then keeps its
                // previous value, null on a new request, and the read completes.
                treatPlaceSelectInfo.treatDate = RequestDateFormat.parse(aItem.value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

}
