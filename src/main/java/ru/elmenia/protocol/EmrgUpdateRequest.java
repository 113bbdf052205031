/*
 * Sends an EMRG_UPDATE for one emergency call. writeRequestParams writes the EMID, patient codes,
 * visit timestamps, result, transfer and cancellation fields. readResponseParams keeps only the
 * EMID echoed in the reply, as an EmrgUpdateInfo.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class EmrgUpdateRequest extends CustomProtocolRequest {
    public String emid = "";
    public String pCode = "";
    public Date modifyDate = null;
    public Date comeTime = null;
    public Date exitTime = null;
    public Date finishTime = null;
    public Date informDate = null;

    public String emrgResult = "";
    public String toSMPUID = "";
    public Date cancDate = null;
    public String cancId = "";
    public String extpCode = "";

    /**
     * An int, so it is written as 0 unless a caller sets it.
     */
    public int toSMP = 0;
    public Date toSMPTime = null;

    
    public class EmrgUpdateInfo extends CustomCheckDataItem {
        public String emId = "";
    }

    /**
     * Package-private and null until readResponseParams runs. Each read replaces it, and a null
     * reply still gives an empty EmrgUpdateInfo.
     */
    EmrgUpdateInfo emrgUpdateInfo;

    public EmrgUpdateRequest(SchedController schedController, ImageController imageController)
    {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem rootItem) {
        // MODIFYDATE is the only value passed with false as the last argument. The other dates and
        // EMRGRESULT, TOSMP, TOSMPUID and CANCID pass true, while EMID, PCODE and EXTPCODE pass
        // none. Every date here uses RequestDateTimeFormat.
        rootItem.addItems(new XMLItem("EMID", emid),
                new XMLItem("PCODE", pCode),
                new XMLItem("MODIFYDATE", modifyDate, RequestDateTimeFormat, false),
                new XMLItem("COMETIME", comeTime, RequestDateTimeFormat, true),
                new XMLItem("EXITTIME", exitTime, RequestDateTimeFormat, true),
                new XMLItem("FINISHTIME", finishTime, RequestDateTimeFormat, true),
                new XMLItem("INFORM_DATE", informDate, RequestDateTimeFormat, true),
                new XMLItem("EMRGRESULT", emrgResult, true),
                new XMLItem("TOSMP", toSMP, true),
                new XMLItem("TOSMPTIME", toSMPTime, RequestDateTimeFormat, true),
                new XMLItem("TOSMPUID", toSMPUID, true),
                new XMLItem("CANCDATE", cancDate, RequestDateTimeFormat, true),
                new XMLItem("CANCID", cancId, true),
                new XMLItem("EXTPCODE", extpCode)
        );
    }

    @Override
    public String getMessageCode() {
        return "EMRG_UPDATE";
    }

    public EmrgUpdateInfo getEmrgUpdateInfo()
    {
        return emrgUpdateInfo;
    }

    @Override
    public void readResponseParams(XMLItem responseRoot) throws ParseException {
        emrgUpdateInfo = new EmrgUpdateInfo();

        if (responseRoot == null)
            return;
        XMLItem emidItem = responseRoot.findItem("EMID");
        if (emidItem != null)
            emrgUpdateInfo.emId = emidItem.value;
    }
}
