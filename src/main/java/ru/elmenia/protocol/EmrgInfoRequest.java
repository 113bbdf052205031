/*
 * Fetches one emergency call record through an EMRG_INFO exchange. The request carries EMID, PCODE
 * and EXTPCODE taken from the public fields. readResponseParams copies each known tag of the reply
 * into a fresh EmrgInfo, converting counters with Integer.parseInt and timestamps with the shared
 * date formats. Callers read the result through getRecItem after the reply has been processed;
 * before that it is null.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class EmrgInfoRequest extends CustomProtocolRequest{
    /**
     * All three keys are written on every request, as empty strings when the caller sets nothing.
     */
    public String emid = "";
    public String extpcode = "";
    public String pCode = ""; // код пациента (внешний)

    /**
     * Flat reply holder. Every tag the reader does not find leaves its field at the default shown
     * here: "" for text, 0 for the Integer fields and null for dates.
     */
    public class EmrgInfo extends CustomCheckDataItem {
        public String emid = "";
        public String regFilial = "";
        public String filial = "";
        public String pCode = "";
        public String pName = "";
        public String specRec = "";
        public String addr = "";
        public String addrFull = "";
        public String kLCode = "";
        public String city = "";
        public String streetName = "";
        public String house = "";
        public String corp = "";
        public String build = "";
        public String flat = "";
        public String entrance = "";
        public String floor = "";
        public String houseCode = "";

        public String phone = "";
        public String phone2 = "";
        public String phone3 = "";
        public String callStatus = "";
        public String callPerson = "";
        public String callReason = "";
        public String callPlace = "";
        public String comment = "";
        public String cancID = "";
        public String receivedUio = "";
        public String receivedName = "";
        public String emrgResult = "";

        /**
         * Although declared Integer, readResponseParams only ever leaves these at the boxed 0 or a
         * value from Integer.parseInt.
         */
        public Integer emType = 0;
        public Integer personAge = 0;
        public Integer entryType = 0;

        /**
         * emDate and pBirthDate are parsed with RequestDateFormat; every other date below is
         * parsed with RequestDateTimeFormat.
         */
        public Date emDate = null;
        public Date pBirthDate = null;

        public Date callTime = null;// время приема вызова
        public Date doctTime = null;// время выезда врача
        public Date transTime = null;// время выезда транспорта
        public Date planTime = null;//время планируемого прибытия
        public Date comeTime = null; // время прибытия
        public Date exitTime = null;// время отбытия
        public Date finishTime = null;// время завершения
        public Date cancTime = null;// время аннулирования вызова

        public Date modifyDate = null;
        public Date informDate = null;// дата и время сообщения находящемуся в момент его приема
    }

    /**
     * Null until the first readResponseParams; each read replaces it with a new EmrgInfo.
     */
    private EmrgInfo recItem;

    /**
     * Only hands both controllers to the base class; no reply object exists until a read.
     */
    public EmrgInfoRequest(SchedController schedController, ImageController imageController)
    {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem rootItem) {
        // PCODE comes from pCode and EXTPCODE from extpcode. The reply's own PCODE lands in
        // recItem.pCode, not back in this request's field.
        rootItem.addItems(new XMLItem("EMID", emid),
                new XMLItem("PCODE", pCode),
                new XMLItem("EXTPCODE", extpcode)
        );
    }

    /**
     * Each Emrg request class returns its own fixed code here, which is what tells this exchange
     * apart from EMRG_ADD, EMRG_LIST and EMRG_UPDATE.
     */
    @Override
    public String getMessageCode() {
        return "EMRG_INFO";
    }

    /**
     * Returns the stored EmrgInfo itself, so changes a caller makes are visible to anyone else
     * holding it until the next read replaces it.
     */
    public EmrgInfo getRecItem()
    {
        return recItem;
    }

    @Override
    public void readResponseParams(XMLItem responseRoot) throws ParseException {
        // Allocating first means a null reply yields an all-default EmrgInfo instead of keeping
        // the previous one or null.
        recItem = new EmrgInfo();

        if (responseRoot == null)
            return;

        // Text tags are read first, then numbers, then dates. Each lookup is independent, so a
        // missing tag only skips its own field.
        XMLItem emidItem = responseRoot.findItem("EMID");
        if (emidItem != null)
            recItem.emid = emidItem.value;
        XMLItem regFilialItem = responseRoot.findItem("REGFILIAL");
        if (regFilialItem != null)
            recItem.regFilial = regFilialItem.value;
        XMLItem filialItem = responseRoot.findItem("FILIAL");
        if (filialItem != null)
            recItem.filial = filialItem.value;
        XMLItem pCodeItem = responseRoot.findItem("PCODE");
        if (pCodeItem != null)
            recItem.pCode = pCodeItem.value;
        XMLItem pNameItem = responseRoot.findItem("PNAME");
        if (pNameItem != null)
            recItem.pName = pNameItem.value;
        XMLItem specRecItem = responseRoot.findItem("SPECREC");
        if (specRecItem != null)
            recItem.specRec = specRecItem.value;
        XMLItem addrItem = responseRoot.findItem("ADDR");
        if (addrItem != null)
            recItem.addr = addrItem.value;
        XMLItem addrFullItem = responseRoot.findItem("ADDRFULL");
        if (addrFullItem != null)
            recItem.addrFull = addrFullItem.value;
        XMLItem kLCodeItem = responseRoot.findItem("KLCODE");
        if (kLCodeItem != null)
            recItem.kLCode = kLCodeItem.value;
        XMLItem cityItem = responseRoot.findItem("CITY");
        if (cityItem != null)
            recItem.city = cityItem.value;
        XMLItem streetNameItem = responseRoot.findItem("STREETNAME");
        if (streetNameItem != null)
            recItem.streetName = streetNameItem.value;
        XMLItem houseItem = responseRoot.findItem("HOUSE");
        if (houseItem != null)
            recItem.house = houseItem.value;
        XMLItem corpItem = responseRoot.findItem("CORP");
        if (corpItem != null)
            recItem.corp = corpItem.value;
        XMLItem buildItem = responseRoot.findItem("BUILD");
        if (buildItem != null)
            recItem.build = buildItem.value;
        XMLItem flatItem = responseRoot.findItem("FLAT");
        if (flatItem != null)
            recItem.flat = flatItem.value;
        XMLItem entranceItem = responseRoot.findItem("ENTRANCE");
        if (entranceItem != null)
            recItem.entrance = entranceItem.value;
        XMLItem floorItem = responseRoot.findItem("FLOOR");
        if (floorItem != null)
            recItem.floor = floorItem.value;
        XMLItem houseCodeItem = responseRoot.findItem("HOUSECODE");
        if (houseCodeItem != null)
            recItem.houseCode = houseCodeItem.value;
        XMLItem phoneItem = responseRoot.findItem("PHONE");
        if (phoneItem != null)
            recItem.phone = phoneItem.value;
        XMLItem phone2Item = responseRoot.findItem("PHONE2");
        if (phone2Item != null)
            recItem.phone2 = phone2Item.value;
        XMLItem phone3Item = responseRoot.findItem("PHONE3");
        if (phone3Item != null)
            recItem.phone3 = phone3Item.value;
        XMLItem callStatusItem = responseRoot.findItem("CALLSTATUS");
        if (callStatusItem != null)
            recItem.callStatus = callStatusItem.value;
        XMLItem callPersonItem = responseRoot.findItem("CALLPERSON");
        if (callPersonItem != null)
            recItem.callPerson = callPersonItem.value;
        XMLItem callReasonItem = responseRoot.findItem("CALLREASON");
        if (callReasonItem != null)
            recItem.callReason = callReasonItem.value;
        XMLItem callPlaceItem = responseRoot.findItem("CALLPLACE");
        if (callPlaceItem != null)
            recItem.callPlace = callPlaceItem.value;
        XMLItem commentItem = responseRoot.findItem("COMMENT");
        if (commentItem != null)
            recItem.comment = commentItem.value;
        XMLItem cancIdItem = responseRoot.findItem("CANCID");
        if (cancIdItem != null)
            recItem.cancID = cancIdItem.value;
        // The RECEIVEDUID tag is stored in the field spelled receivedUio.
        XMLItem receivedUidItem = responseRoot.findItem("RECEIVEDUID");
        if (receivedUidItem != null)
            recItem.receivedUio = receivedUidItem.value;
        XMLItem receivedNameItem = responseRoot.findItem("RECEIVEDNAME");
        if (receivedNameItem != null)
            recItem.receivedName = receivedNameItem.value;
        XMLItem emrgResultItem = responseRoot.findItem("EMRGRESULT");
        if (emrgResultItem != null)
            recItem.emrgResult = emrgResultItem.value;
        // Integer.parseInt throws an unchecked NumberFormatException on an empty or non-numeric
        // value such as "12a", not the declared ParseException. That aborts the method with
        // recItem already holding the text fields read so far.
        XMLItem emTypeItem = responseRoot.findItem("EMTYPE");
        if (emTypeItem != null)
            recItem.emType = Integer.parseInt(emTypeItem.value);
        XMLItem personAgeItem = responseRoot.findItem("PERSONAGE");
        if (personAgeItem != null)
            recItem.personAge = Integer.parseInt(personAgeItem.value);
        XMLItem entryTypeItem = responseRoot.findItem("ENTRYTYPE");
        if (entryTypeItem != null)
            recItem.entryType = Integer.parseInt(entryTypeItem.value);
        // A date the format cannot read throws ParseException. Because recItem was already
        // assigned, getRecItem then returns a partly filled record with the later dates still
        // null.
        XMLItem emDateItem = responseRoot.findItem("EMDATE");
        if (emDateItem != null)
            recItem.emDate = RequestDateFormat.parse(emDateItem.value);
        XMLItem pBirthDateItem = responseRoot.findItem("PBIRTHDATE");
        if (pBirthDateItem != null)
            recItem.pBirthDate = RequestDateFormat.parse(pBirthDateItem.value);
        // From here on values go through RequestDateTimeFormat; only EMDATE and PBIRTHDATE above
        // use RequestDateFormat.
        XMLItem callTimeItem = responseRoot.findItem("CALLTIME");
        if (callTimeItem != null)
            recItem.callTime = RequestDateTimeFormat.parse(callTimeItem.value);
        XMLItem doctTimeItem = responseRoot.findItem("DOCTTIME");
        if (doctTimeItem != null)
            recItem.doctTime = RequestDateTimeFormat.parse(doctTimeItem.value);
        XMLItem transTimeItem = responseRoot.findItem("TRANSTIME");
        if (transTimeItem != null)
            recItem.transTime = RequestDateTimeFormat.parse(transTimeItem.value);
        XMLItem planTimeItem = responseRoot.findItem("PLANTIME");
        if (planTimeItem != null)
            recItem.planTime = RequestDateTimeFormat.parse(planTimeItem.value);
        XMLItem comeTimeItem = responseRoot.findItem("COMETIME");
        if (comeTimeItem != null)
            recItem.comeTime = RequestDateTimeFormat.parse(comeTimeItem.value);
        XMLItem exitTimeItem = responseRoot.findItem("EXITTIME");
        if (exitTimeItem != null)
            recItem.exitTime = RequestDateTimeFormat.parse(exitTimeItem.value);
        XMLItem finishTimeItem = responseRoot.findItem("FINISHTIME");
        if (finishTimeItem != null)
            recItem.finishTime = RequestDateTimeFormat.parse(finishTimeItem.value);
        XMLItem cancTimeItem = responseRoot.findItem("CANCTIME");
        if (cancTimeItem != null)
            recItem.cancTime = RequestDateTimeFormat.parse(cancTimeItem.value);
        XMLItem modifyDateItem = responseRoot.findItem("MODIFYDATE");
        if (modifyDateItem != null)
            recItem.modifyDate = RequestDateTimeFormat.parse(modifyDateItem.value);
        // This reply tag carries an underscore, unlike the other date tags such as MODIFYDATE or
        // CANCTIME.
        XMLItem informDateItem = responseRoot.findItem("INFORM_DATE");
        if (informDateItem != null)
            recItem.informDate = RequestDateTimeFormat.parse(informDateItem.value);
    }
}
