/*
 * Builds a TREAT_INFO protocol request for one treatment and turns the XML reply into a TreatInfo
 * tree. The caller sets treatCode, pCode and extpCode, writeRequestParams copies them into the
 * request params, and readResponseParams later walks the reply's TREAT_INFO element, filling a
 * main-info record plus service and diagnosis lists. The one TreatInfo held by the request is
 * created in the constructor and only mutated afterwards, so getTreatInfo returns the same object
 * throughout, and it holds data only after a reply with TREAT_INFO has been read. Elements missing
 * from the reply leave the defaults set by each nested class's constructor.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class TreatInfoRequest extends CustomProtocolRequest {

    /**
     * Request inputs written as the TREATCODE, PCODE and EXTPCODE params; they start as empty
     * strings, and writeRequestParams adds all three elements even if the caller never sets them.
     */
    public String treatCode;
    public String pCode;
    public String extpCode;
    /**
     * Result holder shared with callers through getTreatInfo; this class never reassigns it after
     * construction, so its identity stays fixed while each parse replaces its contents.
     */
    TreatInfo treatInfoItem;

    public TreatInfoRequest(SchedController schedController, ImageController imageController){
        super(schedController, imageController);
        treatCode = "";
        pCode = "";
        extpCode = "";
        // Created empty here so getTreatInfo does not return null even before a reply is read; its
        // three parts stay null until then.
        treatInfoItem = new TreatInfo();
    }

    /**
     * Returns the live result object, not a copy, so a later readResponseParams call changes what
     * an earlier caller already holds.
     */
    public TreatInfo getTreatInfo(){return treatInfoItem;}

    public void writeRequestParams(XMLItem paramsItem){
        // Params are added in a fixed order, TREATCODE, PCODE, EXTPCODE, each carrying the field's
        // current value, so the fields must be set before the request is written.
        paramsItem.addItems(
                new XMLItem("TREATCODE", treatCode),
                new XMLItem("PCODE", pCode),
                new XMLItem("EXTPCODE", extpCode)
        );
    }

    /**
     * If the params lack TREAT_INFO nothing changes, so data from an earlier reply, or the null
     * parts of a fresh TreatInfo, remain. Otherwise the main info and both lists are replaced with
     * new objects even when their elements are absent, so a reply without TREAT_SERVICES yields an
     * empty service list rather than null.
     */
    public void readResponseParams(XMLItem paramsItem) throws ParseException {
        XMLItem treatInfoIItem = paramsItem.findItem("TREAT_INFO");
        if(treatInfoIItem != null){
            // Reused scratch reference for each looked-up child; every lookup is null-checked, so
            // a missing element keeps the field's constructor default.
            XMLItem valueItem;

            // The new record is attached before any field is parsed, so a parse failure further
            // down leaves a partially filled main info in place while the two lists keep whatever
            // they held before.
            treatInfoItem.treatMainInfo = new TreatMainInfo();
            // A missing TREAT_MAININFO still leaves a fresh all-default record, so treatMainInfo
            // is non-null after any reply that carries TREAT_INFO.
            final XMLItem mainInfoItem = treatInfoIItem.findItem("TREAT_MAININFO");
            if(mainInfoItem != null) {
                valueItem = mainInfoItem.findItem("CASHID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.cashId = valueItem.value;

                valueItem = mainInfoItem.findItem("TREATCODE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.treatCode = valueItem.value;

                valueItem = mainInfoItem.findItem("PCODE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.pCode = valueItem.value;

                // The date text goes through RequestDateFormat; an absent TREATDATE leaves
                // treatDate null, the only main-info field whose default is not an empty string or
                // zero.
                valueItem = mainInfoItem.findItem("TREATDATE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.treatDate = RequestDateFormat.parse(valueItem.value);

                valueItem = mainInfoItem.findItem("DCODE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.dCode = valueItem.value;

                valueItem = mainInfoItem.findItem("EMID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.emId = valueItem.value;

                valueItem = mainInfoItem.findItem("PLANID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.planId = valueItem.value;

                valueItem = mainInfoItem.findItem("SCHEDID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.schedId = valueItem.value;

                valueItem = mainInfoItem.findItem("CLINICID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.clinicId = valueItem.value;

                valueItem = mainInfoItem.findItem("FILIAL");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.filial = valueItem.value;

                valueItem = mainInfoItem.findItem("DEPNUM");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.depNum = valueItem.value;

                valueItem = mainInfoItem.findItem("RID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.rId = valueItem.value;

                valueItem = mainInfoItem.findItem("ASSISTCODE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.assistCode = valueItem.value;

                valueItem = mainInfoItem.findItem("CATEG");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.categ = valueItem.value;

                valueItem = mainInfoItem.findItem("AGRID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.argId = valueItem.value;

                valueItem = mainInfoItem.findItem("LSTID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.lstId = valueItem.value;

                valueItem = mainInfoItem.findItem("HISTID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.histId = valueItem.value;

                valueItem = mainInfoItem.findItem("GARANTLETTER");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.garantLetter = valueItem.value;

                valueItem = mainInfoItem.findItem("SPECSERV");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.specServ = valueItem.value;

                valueItem = mainInfoItem.findItem("SPECSERVPRICE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.specServPrice = valueItem.value;

                // Numeric fields use Double.parseDouble and Integer.parseInt, which throw an
                // unchecked NumberFormatException on text that is not a number, such as an empty
                // string; SPECPROC of 12.5 stores 12.5, while unparsable text aborts the whole
                // parse.
                valueItem = mainInfoItem.findItem("SPECPROC");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.specProc = Double.parseDouble(valueItem.value);

                valueItem = mainInfoItem.findItem("SPECPRICEPROC");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.specPriceProc = Double.parseDouble(valueItem.value);

                // SPECSERVTYPE must be a whole number: 2 stores 2, while 2.0 throws
                // NumberFormatException.
                valueItem = mainInfoItem.findItem("SPECSERVTYPE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.specServType = Integer.parseInt(valueItem.value);

                valueItem = mainInfoItem.findItem("DISCCARD");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.discCard = valueItem.value;

                valueItem = mainInfoItem.findItem("DISCCARDNUM");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.discCardNum = valueItem.value;

                valueItem = mainInfoItem.findItem("DISCACCUM");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.discAccum = valueItem.value;

                valueItem = mainInfoItem.findItem("BONUSSYST");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.bonusSyst = valueItem.value;

                valueItem = mainInfoItem.findItem("SPECSERVCITO");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.specServCito = valueItem.value;

                valueItem = mainInfoItem.findItem("PROGSERV");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.progServ = valueItem.value;

                valueItem = mainInfoItem.findItem("PROGSERVID");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.progServId = valueItem.value;

                valueItem = mainInfoItem.findItem("EXTDISCCARDNUM");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.extDiscCardNum = valueItem.value;

                valueItem = mainInfoItem.findItem("VISITGOAL");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.visitGoal = valueItem.value;

                valueItem = mainInfoItem.findItem("TREATPLACE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.treatPlace = valueItem.value;

                valueItem = mainInfoItem.findItem("TREATFORMTYPE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.treatFormType = valueItem.value;

                valueItem = mainInfoItem.findItem("SERVICEPLACE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.servicePlace = valueItem.value;

                valueItem = mainInfoItem.findItem("REASON");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.reason = valueItem.value;

                valueItem = mainInfoItem.findItem("IDPR");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.idPr = valueItem.value;

                valueItem = mainInfoItem.findItem("IDMSP");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.idMsp = valueItem.value;

                valueItem = mainInfoItem.findItem("MEDCARETYPE");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.medCareType = valueItem.value;

                valueItem = mainInfoItem.findItem("TYPESTATUS");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.typeStatus = valueItem.value;

                valueItem = mainInfoItem.findItem("AGESTATUS");
                if(valueItem != null)
                    treatInfoItem.treatMainInfo.ageStatus = valueItem.value;
            }

            // A fresh empty list replaces the old one before TREAT_SERVICES is looked up, so
            // services from a previous reply never mix with the new ones.
            treatInfoItem.treatServiceInfos = new ArrayList<>();

            final XMLItem servicesInfo = treatInfoIItem.findItem("TREAT_SERVICES");
            if(servicesInfo != null) {
                // Each TREAT_SERVICE_INFO child becomes one TreatServiceInfo, appended in the
                // order findItemList yields them; a reply with two such children gives a
                // two-element list.
                final List<XMLItem> itemList = servicesInfo.findItemList("TREAT_SERVICE_INFO");
                for (XMLItem listItem : itemList) {
                    // A new object per child means absent elements keep the constructor defaults
                    // of 0 or the empty string instead of values from the previous child.
                    final TreatServiceInfo treatServiceInfo = new TreatServiceInfo();

                    // RECNUMBER, SCOUNT, CORRESPWRK and NALKATEG are parsed as integers; SCOUNT of
                    // 3 stores 3, and an absent SCOUNT leaves 0.
                    valueItem = listItem.findItem("RECNUMBER");
                    if(valueItem != null)
                        treatServiceInfo.recNumber = Integer.parseInt(valueItem.value);

                    valueItem = listItem.findItem("KODOPER");
                    if(valueItem != null)
                        treatServiceInfo.kodOper = valueItem.value;

                    valueItem = listItem.findItem("SCHID");
                    if(valueItem != null)
                        treatServiceInfo.schId = valueItem.value;

                    valueItem = listItem.findItem("SCOUNT");
                    if(valueItem != null)
                        treatServiceInfo.sCount = Integer.parseInt(valueItem.value);

                    valueItem = listItem.findItem("ORGANID");
                    if(valueItem != null)
                        treatServiceInfo.organId = valueItem.value;

                    valueItem = listItem.findItem("CORRESPWRK");
                    if(valueItem != null)
                        treatServiceInfo.corRespWrk = Integer.parseInt(valueItem.value);

                    valueItem = listItem.findItem("NALKATEG");
                    if(valueItem != null)
                        treatServiceInfo.nalKateg = Integer.parseInt(valueItem.value);

                    valueItem = listItem.findItem("PLANROWCODE");
                    if(valueItem != null)
                        treatServiceInfo.planRowCode = valueItem.value;

                    // Added only after all its fields are read, so a NumberFormatException in this
                    // child keeps it out of the list while earlier children stay in it.
                    treatInfoItem.treatServiceInfos.add(treatServiceInfo);
                }
            }
            // Same replace-then-fill pattern as the service list, applied to TREAT_DIAGNOSIS_INFO
            // children.
            treatInfoItem.treatDiagnosisInfos = new ArrayList<>();

            final XMLItem diagnosisInfo = treatInfoIItem.findItem("TREAT_DIAGNOSIS");
            if(diagnosisInfo != null) {
                final List<XMLItem> itemList = diagnosisInfo.findItemList("TREAT_DIAGNOSIS_INFO");
                for (XMLItem listItem : itemList) {
                    final TreatDiagnosisInfo treatDiagnosisInfo = new TreatDiagnosisInfo();

                    // RECNUMBER, DGTYPECODE and ACD_CHANGE_MODE are the integer fields here; the
                    // rest are copied as text.
                    valueItem = listItem.findItem("RECNUMBER");
                    if(valueItem != null)
                        treatDiagnosisInfo.recNumber = Integer.parseInt(valueItem.value);

                    valueItem = listItem.findItem("DGCODE");
                    if(valueItem != null)
                        treatDiagnosisInfo.dgCode = valueItem.value;

                    valueItem = listItem.findItem("MKBCODE");
                    if(valueItem != null)
                        treatDiagnosisInfo.mkbCode = valueItem.value;

                    valueItem = listItem.findItem("DGTYPECODE");
                    if(valueItem != null)
                        treatDiagnosisInfo.dgTypeCode = Integer.parseInt(valueItem.value);

                    valueItem = listItem.findItem("ACDID");
                    if(valueItem != null)
                        treatDiagnosisInfo.acdId = valueItem.value;

                    valueItem = listItem.findItem("ACD_CHANGE_MODE");
                    if(valueItem != null)
                        treatDiagnosisInfo.acdChangeMode = Integer.parseInt(valueItem.value);

                    valueItem = listItem.findItem("MEDACDEND");
                    if(valueItem != null)
                        treatDiagnosisInfo.medAcdEnd = valueItem.value;

                    valueItem = listItem.findItem("MEDRESULT");
                    if(valueItem != null)
                        treatDiagnosisInfo.medResult = valueItem.value;

                    valueItem = listItem.findItem("DIAGDESCTYPE");
                    if(valueItem != null)
                        treatDiagnosisInfo.diagDescType = valueItem.value;

                    valueItem = listItem.findItem("CUREPAYTYPE");
                    if(valueItem != null)
                        treatDiagnosisInfo.curePayType = valueItem.value;

                    valueItem = listItem.findItem("DGCOMMENT");
                    if(valueItem != null)
                        treatDiagnosisInfo.dgComment = valueItem.value;

                    treatInfoItem.treatDiagnosisInfos.add(treatDiagnosisInfo);
                }
            }
        }
    }

    /**
     * Names the protocol message; readResponseParams looks for an element with this same
     * TREAT_INFO name in the reply.
     */
    public String getMessageCode(){return "TREAT_INFO";}

    /**
     * Root of the parsed reply; its three parts are null until readResponseParams has seen a
     * TREAT_INFO element, so readers must check for null before that.
     */
    static public class TreatInfo extends CustomCheckDataItem{

        public TreatMainInfo treatMainInfo;
        public ArrayList<TreatServiceInfo> treatServiceInfos;
        public ArrayList<TreatDiagnosisInfo> treatDiagnosisInfos;

        public TreatInfo(){
            treatMainInfo = null;
            treatServiceInfos = null;
            treatDiagnosisInfos = null;
        }
    }

    /**
     * Flat record of the TREAT_MAININFO element; most fields match one child element read in
     * readResponseParams.
     */
    static public class TreatMainInfo extends  CustomCheckDataItem{

        public String cashId;
        public String treatCode;
        public String pCode;
        public Date treatDate;
        public String dCode;
        public String emId;
        public String planId;
        public String schedId;
        public String clinicId;
        public String filial;
        public String depNum;
        public String rId;
        public String assistCode;
        public String categ;
        public String argId;
        public String lstId;
        public String histId;
        public String garantLetter;
        public String specServ;
        public String specServPrice;
        /**
         * Boxed numbers start at zero in the constructor, so they are non-null whether or not the
         * reply carries them.
         */
        public Double specProc;
        public Double specPriceProc;
        public Integer specServType;
        public String discCard;
        public String discCardNum;
        public String discAccum;
        public String bonusSyst;
        public String specServCito;
        public String progServ;
        public String progServId;
        public String extDiscCardNum;
        public String visitGoal;
        public String treatPlace;
        public String treatFormType;
        public String servicePlace;
        public String reason;
        public String idPr;
        public String idMsp;
        public String medCareType;
        public String typeStatus;
        public String ageStatus;
        public String extpCode;

        /**
         * Defaults every text field to the empty string, the numbers to zero and treatDate to
         * null, so absent reply elements read as empty rather than null.
         */
        public TreatMainInfo(){
            this.cashId = "";
            this.treatCode = "";
            this.pCode = "";
            this.treatDate = null;
            this.dCode = "";
            this.emId = "";
            this.planId = "";
            this.schedId = "";
            this.clinicId = "";
            this.filial = "";
            this.depNum = "";
            this.rId = "";
            this.assistCode = "";
            this.categ = "";
            this.argId = "";
            this.lstId = "";
            this.histId = "";
            this.garantLetter = "";
            this.specServ = "";
            this.specServPrice = "";
            this.specProc = 0.;
            this.specPriceProc = 0.;
            this.specServType = 0;
            this.discCard = "";
            this.discCardNum = "";
            this.discAccum = "";
            this.bonusSyst = "";
            this.specServCito = "";
            this.progServ = "";
            this.progServId = "";
            this.extDiscCardNum = "";
            this.visitGoal = "";
            this.treatPlace = "";
            this.treatFormType = "";
            this.servicePlace = "";
            this.reason = "";
            this.idPr = "";
            this.idMsp = "";
            this.medCareType = "";
            this.typeStatus = "";
            this.ageStatus = "";
            this.extpCode = "";
        }
    }

    /**
     * One TREAT_SERVICE_INFO entry; integer fields default to 0 and text fields to the empty
     * string.
     */
    static public class TreatServiceInfo extends  CustomCheckDataItem{

        public Integer recNumber;
        public String kodOper;
        public String schId;
        public Integer sCount;
        public String organId;
        public Integer corRespWrk;
        public Integer nalKateg;
        public String planRowCode;

        public TreatServiceInfo(){

            this.recNumber = 0;
            this.kodOper = "";
            this.schId = "";
            this.sCount = 0;
            this.organId = "";
            this.corRespWrk = 0;
            this.nalKateg = 0;
            this.planRowCode = "";
        }
    }

    /**
     * One TREAT_DIAGNOSIS_INFO entry, with the same defaults as TreatServiceInfo.
     */
    static public class TreatDiagnosisInfo extends  CustomCheckDataItem{

        public Integer recNumber;
        public String dgCode;
        public String mkbCode;
        public Integer dgTypeCode;
        public String acdId;
        public Integer acdChangeMode;
        public String medAcdEnd;
        public String medResult;
        public String diagDescType;
        public String curePayType;
        public String dgComment;

        public TreatDiagnosisInfo(){

            this.recNumber = 0;
            this.dgCode = "";
            this.mkbCode = "";
            this.dgTypeCode = 0;
            this.acdId = "";
            this.acdChangeMode = 0;
            this.medAcdEnd = "";
            this.medResult = "";
            this.diagDescType = "";
            this.curePayType = "";
            this.dgComment = "";
        }
    }
}
