/*
 * Lists emergency calls for a doctor code, a date range and an external patient code through an
 * EMRG_LIST exchange. writeRequestParams sends DCODE, BDATE, FDATE and EXTPCODE.
 * readResponseParams turns every EMRG item of the reply into an EmrgListItem appended to a list
 * created once in the constructor. That list is shared state: getEmrgListItems hands out the same
 * instance, and each read adds to what is already there.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class EmrgListRequest extends CustomProtocolRequest{
    public String extpcode = "";
    /**
     * Both bounds are written with RequestDateFormat; they start as null and are passed on as null
     * when unset.
     */
    public Date bDate = null; // дата начала периода выборки
    public Date fDate = null; // дата конца периода выборки
    public String dCode = ""; // код врача скорой помощи (внешний)

    /**
     * One row of the reply; fields whose tag is missing stay at "" or null.
     */
    public class  EmrgListItem extends CustomCheckDataItem {
        public String emid = "";
        public String pCode = "";         //Код пациента (внешний)
        public String treatCode = "";     //Код обращения (внешний)
        public Date modifyDate = null;
        public Date treatModifyDate = null;
        public Date patientModifyDate = null;
        public Date protocolModifyDate = null;
        public Date emDate = null;
        public String receivedUid = "";
        public String emrgResult = "";
    }

    /**
     * Created once in the constructor and never cleared here, so reusing one request for two reads
     * leaves the rows of both replies in it.
     */
    private ArrayList<EmrgListItem> emrgListItems;

    public EmrgListRequest(SchedController schedController, ImageController imageController)
    {
        super(schedController, imageController);
        emrgListItems = new ArrayList<EmrgListItem>();
    }

    public ArrayList<EmrgListItem> getEmrgListItems()
    {
        return emrgListItems;
    }

    @Override
    public void writeRequestParams(XMLItem rootItem) {
        rootItem.addItems(new XMLItem("DCODE", dCode, true),
                new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("FDATE", fDate, RequestDateFormat, true),
                new XMLItem("EXTPCODE", extpcode)
        );
    }

    @Override
    public String getMessageCode() {
        return "EMRG_LIST";
    }

    @Override
    public void readResponseParams(XMLItem responseRoot) throws ParseException {

        // responseRoot must not be null here, as no null check precedes findItemList. A reply with
        // no EMRG items leaves the list unchanged.
        ArrayList<XMLItem> emrgItems =  responseRoot.findItemList("EMRG");
        for (XMLItem emrgItem : emrgItems)
        {
            EmrgListItem emrgListItem = new EmrgListItem();

            XMLItem emidItem = emrgItem.findItem("EMID");
            if (emidItem != null)
                emrgListItem.emid = emidItem.value;
            // EMDATE uses RequestDateFormat, while the four modify dates below use
            // RequestDateTimeFormat.
            XMLItem emDateitem = emrgItem.findItem("EMDATE");
            if (emDateitem != null)
                emrgListItem.emDate = RequestDateFormat.parse(emDateitem.value);
            XMLItem pCodeItem = emrgItem.findItem("PCODE");
            if (pCodeItem != null)
                emrgListItem.pCode = pCodeItem.value;
            XMLItem treatCodeItem = emrgItem.findItem("TREATCODE");
            if (treatCodeItem != null)
                emrgListItem.treatCode = treatCodeItem.value;
            XMLItem modifyDateitem = emrgItem.findItem("MODIFYDATE");
            if (modifyDateitem != null)
                emrgListItem.modifyDate = RequestDateTimeFormat.parse(modifyDateitem.value);
            XMLItem treatModifyDateitem = emrgItem.findItem("TREAT_MODIFYDATE");
            if (treatModifyDateitem != null)
                emrgListItem.treatModifyDate = RequestDateTimeFormat.parse(treatModifyDateitem.value);
            XMLItem patientModifyDateitem = emrgItem.findItem("PATIENT_MODIFYDATE");
            if (patientModifyDateitem != null)
                emrgListItem.patientModifyDate = RequestDateTimeFormat.parse(patientModifyDateitem.value);
            XMLItem protocolModifyDateitem = emrgItem.findItem("PROTOCOL_MODIFYDATE");
            if (protocolModifyDateitem != null)
                emrgListItem.protocolModifyDate = RequestDateTimeFormat.parse(protocolModifyDateitem.value);
            XMLItem receivedUidItem = emrgItem.findItem("RECEIVEDUID");
            if (receivedUidItem != null)
                emrgListItem.receivedUid = receivedUidItem.value;
            XMLItem emrgResultItem = emrgItem.findItem("EMRGRESULT");
            if (emrgResultItem != null)
                emrgListItem.emrgResult = emrgResultItem.value;
            // Adding last means a ParseException on any date drops the current row, while rows
            // from earlier EMRG items stay in the list.
            this.emrgListItems.add(emrgListItem);
        }
    }
}
