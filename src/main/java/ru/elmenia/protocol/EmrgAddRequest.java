/*
 * Builds and reads an EMRG_ADD exchange that registers an emergency call. Callers fill the public
 * patient, doctor, address, phone and call fields. writeRequestParams adds them all as children of
 * the root XML item. readResponseParams turns the reply into an EmrgAddInfo holding the returned
 * EMID plus any CHECKDATA code and text. That result is reached through getEmrgAddInfo once a
 * reply has been read; before that it is null.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class EmrgAddRequest extends CustomProtocolRequest {
    public String cashId = "";

    /**
     * Reply holder. As a non-static inner class it can only be created through an EmrgAddRequest
     * instance, and its strings stay empty when the reply omits the matching tag.
     */
    public class EmrgAddInfo extends CustomCheckDataItem {
        public String emId = "";
        public String checkCode = "";
        public String checkText = "";
    }

    /**
     * Null until readResponseParams runs. Each read replaces it with a new object, so a reference
     * taken earlier keeps the previous reply.
     */
    private EmrgAddInfo emrgAddInfo;

    public String pCode = ""; //Код пациента
    public String dCode = ""; //Код врача
    public String specRec = "";

    public String vidCall = "";
    public String addrFull = "";
    public String klCode = "";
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
    public String extpCode = "";

    /**
     * Written as EMTYPE and ENTRYTYPE; a caller that never sets them sends 0.
     */
    public int emType = 0;
    public int entryType = 0;

    /**
     * Written with RequestDateFormat rather than RequestDateTimeFormat, and passed on as null when
     * the caller leaves it unset.
     */
    public Date emDate = null;

    public EmrgAddRequest(SchedController schedController, ImageController imageController)
    {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem rootItem) {
        // Every field is passed on each call, so unset ones go in with their empty-string, zero or
        // null defaults. CITY, STREETNAME, HOUSE, PCODE and EMTYPE are the only ones passed
        // without the trailing true.
        rootItem.addItems(new XMLItem("CASHID", cashId, true),
                            new XMLItem("EMTYPE", emType),

                            new XMLItem("PCODE", pCode),
                            new XMLItem("DCODE", dCode, true),
                            new XMLItem("EMDATE", emDate, RequestDateFormat, true),
                            new XMLItem("SPECREC", specRec, true),

                            new XMLItem("VID_CALL", vidCall, true),
                            new XMLItem("ADDRFULL", addrFull, true),
                            new XMLItem("KLCODE", klCode, true),
                            new XMLItem("CITY", city),
                            new XMLItem("STREETNAME", streetName),
                            new XMLItem("HOUSE", house),
                            new XMLItem("CORP", corp, true),
                            new XMLItem("BUILD", build, true),
                            new XMLItem("FLAT", flat, true),
                            new XMLItem("ENTRANCE", entrance, true),
                            new XMLItem("FLOOR", floor, true),
                            new XMLItem("HOUSECODE", houseCode, true),

                            new XMLItem("ENTRYTYPE", entryType, true),

                            new XMLItem("PHONE", phone, true),
                            new XMLItem("PHONE2", phone2, true),
                            new XMLItem("PHONE3", phone3, true),

                            new XMLItem("CALLSTATUS", callStatus, true),
                            new XMLItem("CALLPERSON", callPerson, true),
                            new XMLItem("CALLREASON", callReason, true),
                            new XMLItem("CALLPLACE", callPlace, true),

                            new XMLItem("COMMENT", comment, true),
                            new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public String getMessageCode() {
        return "EMRG_ADD";
    }

    public EmrgAddInfo getEmrgAddInfo()
    {
        return emrgAddInfo;
    }

    @Override
    public void readResponseParams(XMLItem responseRoot) throws ParseException {
        // Creating the holder before the null check means a null reply still leaves getEmrgAddInfo
        // returning an empty, non-null object.
        emrgAddInfo = new EmrgAddInfo();

        if (responseRoot == null)
            return;
        XMLItem emidItem = responseRoot.findItem("EMID");
        if (emidItem != null)
            emrgAddInfo.emId = emidItem.value;
        // CHECKCODE and CHECKTEXT are read only when a CHECK_INFO item is present and a CHECKDATA
        // item is then found; otherwise both stay empty strings.
        XMLItem checkInfoItem = responseRoot.findItem("CHECK_INFO");
        if (checkInfoItem != null)
        {
            XMLItem checkDataItem = responseRoot.findItem("CHECKDATA");
            if (checkDataItem != null)
            {
                XMLItem checkCodeItem = checkDataItem.findItem("CHECKCODE");
                if (checkCodeItem != null)
                    emrgAddInfo.checkCode = checkCodeItem.value;
                XMLItem checkTextItem = checkDataItem.findItem("CHECKTEXT");
                if (checkTextItem != null)
                    emrgAddInfo.checkText = checkTextItem.value;
            }
        }
    }
}
