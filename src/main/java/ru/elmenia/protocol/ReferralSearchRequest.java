/*
 * Sends a referral search and turns the reply into a list of referral records. Callers fill the
 * public criteria fields, then writeRequestParams writes them into a request XMLItem.
 * readResponseParams then walks each REFERRAL_INFO element of a success XMLItem and builds one
 * ReferralInfo per element, each with its own nested ReferralServiceInfo list. Parsed records
 * collect in referralInfos, which getReferralInfos exposes, and getMessageCode labels the exchange
 * REFERRAL_SEARCH. A tag missing from the reply leaves the matching field at its declared default.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Search request whose criteria are plain public fields. The only private state is the parsed
 * result list, and it grows with every readResponseParams call because nothing here clears it.
 */
public class ReferralSearchRequest extends CustomProtocolRequest {

    /**
     * Search criteria. The strings and searchType default to empty or 0 and are always written.
     * The two dates default to null, and a null date makes writeRequestParams leave BDATE or FDATE
     * out of the request entirely.
     */
    public String pCode = "";
    public Integer searchType = 0;
    public Date bDate = null;
    public Date fDate = null;
    public String treatCode = "";
    public String refId = "";
    public String extpCode = "";

    /**
     * Filled only by readResponseParams, one entry per REFERRAL_INFO element, in the order the
     * reply lists them.
     */
    private ArrayList<ReferralInfo> referralInfos = new ArrayList<>();

    public ReferralSearchRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    /**
     * Returns the list field itself rather than a copy, so changes a caller makes to it show up in
     * this request's state, and the reverse.
     */
    public ArrayList<ReferralInfo> getReferralInfos() {
        return referralInfos;
    }

    @Override
    public void writeRequestParams(XMLItem requestXMLItem) {
        // Elements are added in this sequence: PCODE and SEARCHTYPE, then the optional dates, then
        // TREATCODE, REFID and EXTPCODE. PCODE and EXTPCODE use the two-argument constructor,
        // while the others pass true as a third argument.
        requestXMLItem.addItems(
                new XMLItem("PCODE", pCode),
                new XMLItem("SEARCHTYPE", searchType, true));

        // A null date skips its element instead of being formatted. For example, setting only
        // bDate yields PCODE, SEARCHTYPE, BDATE, TREATCODE, REFID, EXTPCODE, with no FDATE.
        if(bDate != null) {
            requestXMLItem.addItems(
                    new XMLItem("BDATE", RequestDateFormat.format(bDate), true));
        }
        if(fDate != null) {
            requestXMLItem.addItems(
                    new XMLItem("FDATE", RequestDateFormat.format(fDate), true));
        }

        // These three are written whether or not they are empty; the dates are the only criteria
        // ever omitted.
        requestXMLItem.addItems(
                new XMLItem("TREATCODE", treatCode, true),
                new XMLItem("REFID", refId, true),
                new XMLItem("EXTPCODE", extpCode));
    }

    @Override
    public void readResponseParams(XMLItem successXMLItem) throws ParseException {
        // Every REFERRAL_INFO element under the success item becomes one ReferralInfo appended to
        // referralInfos.
        ArrayList<XMLItem> referralXMLItems = successXMLItem.findItemList("REFERRAL_INFO");

        for(XMLItem referralXMLItem: referralXMLItems) {
            // A fresh record is made per element, so fields missing from that element keep their
            // declared defaults rather than carrying values over from the previous element.
            ReferralInfo referralInfo = new ReferralInfo();

            // Each tag is copied only if present. Worked case: an element holding just REFID "A1"
            // and FROMFILIAL "3" gives refId "A1" and fromFilial 3. refDate, rTreatDate and
            // byExtern stay null, the other numbers stay 0 and the other strings stay empty.
            if(referralXMLItem != null) {
                XMLItem refIdXMLItem = referralXMLItem.findItem("REFID");
                if(refIdXMLItem != null) {
                    referralInfo.refId = refIdXMLItem.value;
                }

                XMLItem refDateXMLItem = referralXMLItem.findItem("REFDATE");
                if(refDateXMLItem != null) {
                    // Date text goes through RequestDateFormat, the same formatter
                    // writeRequestParams uses for BDATE and FDATE. The method declares
                    // ParseException and catches nothing, so a malformed date aborts the whole
                    // reply. Records parsed before it remain in referralInfos.
                    referralInfo.refDate = RequestDateFormat.parse(refDateXMLItem.value);
                }

                XMLItem refTypeXMLItem = referralXMLItem.findItem("REFTYPE");
                if(refTypeXMLItem != null) {
                    referralInfo.refType = refTypeXMLItem.value;
                }

                XMLItem refNameXMLItem = referralXMLItem.findItem("REFNAME");
                if(refNameXMLItem != null) {
                    referralInfo.refName = refNameXMLItem.value;
                }

                XMLItem treatCodeXMLItem = referralXMLItem.findItem("TREATCODE");
                if(treatCodeXMLItem != null) {
                    referralInfo.treatCode = treatCodeXMLItem.value;
                }

                XMLItem extRefIdXMLItem = referralXMLItem.findItem("EXTREFID");
                if(extRefIdXMLItem != null) {
                    referralInfo.extRefId = extRefIdXMLItem.value;
                }

                XMLItem refCommentXMLItem = referralXMLItem.findItem("REFCOMMENT");
                if(refCommentXMLItem != null) {
                    referralInfo.refComment = refCommentXMLItem.value;
                }

                XMLItem fromFilialXMLItem = referralXMLItem.findItem("FROMFILIAL");
                if(fromFilialXMLItem != null) {
                    // Integer.parseInt throws NumberFormatException for empty or non-numeric text.
                    // A present but blank FROMFILIAL tag therefore stops the parse instead of
                    // leaving the default 0. The same holds for every numeric tag below.
                    referralInfo.fromFilial =Integer.parseInt(fromFilialXMLItem.value);
                }

                XMLItem fromFNameXMLItem = referralXMLItem.findItem("FROMFNAME");
                if(fromFNameXMLItem != null) {
                    referralInfo.fromFName = fromFNameXMLItem.value;
                }

                XMLItem fromCashIdXMLItem = referralXMLItem.findItem("FROMCASHID");
                if(fromCashIdXMLItem != null) {
                    referralInfo.fromCashId = fromCashIdXMLItem.value;
                }

                XMLItem fromCashNameXMLItem = referralXMLItem.findItem("FROMCASHNAME");
                if(fromCashNameXMLItem != null) {
                    referralInfo.fromCashName = fromCashNameXMLItem.value;
                }

                XMLItem fromDepNumXMLItem = referralXMLItem.findItem("FROMDEPNUM");
                if(fromDepNumXMLItem != null) {
                    referralInfo.fromDepNum = fromDepNumXMLItem.value;
                }

                XMLItem fromDepNameXMLItem = referralXMLItem.findItem("FROMDEPNAME");
                if(fromDepNameXMLItem != null) {
                    referralInfo.fromDepName = fromDepNameXMLItem.value;
                }

                XMLItem fromDCodeXMLItem = referralXMLItem.findItem("FROMDCODE");
                if(fromDCodeXMLItem != null) {
                    referralInfo.fromDCode = fromDCodeXMLItem.value;
                }

                XMLItem fromDNameXMLItem = referralXMLItem.findItem("FROMDNAME");
                if(fromDNameXMLItem != null) {
                    referralInfo.fromDName = fromDNameXMLItem.value;
                }

                XMLItem toFilialXMLItem = referralXMLItem.findItem("TOFILIAL");
                if(toFilialXMLItem != null) {
                    referralInfo.toFilial = Integer.parseInt(toFilialXMLItem.value);
                }

                XMLItem toFNameXMLItem = referralXMLItem.findItem("TOFNAME");
                if(toFNameXMLItem != null) {
                    referralInfo.toFName = toFNameXMLItem.value;
                }

                XMLItem toCashIdXMLItem = referralXMLItem.findItem("TOCASHID");
                if(toCashIdXMLItem != null) {
                    referralInfo.toCashId = toCashIdXMLItem.value;
                }

                XMLItem toCashNameXMLItem = referralXMLItem.findItem("TOCASHNAME");
                if(toCashNameXMLItem != null) {
                    referralInfo.toCashName = toCashNameXMLItem.value;
                }

                XMLItem toDepNumXMLItem = referralXMLItem.findItem("TODEPNUM");
                if(toDepNumXMLItem != null) {
                    referralInfo.toDepNum = toDepNumXMLItem.value;
                }

                XMLItem toDepNameXMLItem = referralXMLItem.findItem("TODEPNAME");
                if(toDepNameXMLItem != null) {
                    referralInfo.toDepName = toDepNameXMLItem.value;
                }

                XMLItem toDCodeXMLItem = referralXMLItem.findItem("TODCODE");
                if(toDCodeXMLItem != null) {
                    referralInfo.toDCode = toDCodeXMLItem.value;
                }

                XMLItem toDNameXMLItem = referralXMLItem.findItem("TODNAME");
                if(toDNameXMLItem != null) {
                    referralInfo.toDName = toDNameXMLItem.value;
                }

                XMLItem rdCodeXMLItem = referralXMLItem.findItem("RDCODE");
                if(rdCodeXMLItem != null) {
                    referralInfo.rdCode = rdCodeXMLItem.value;
                }

                XMLItem rdNameXMLItem = referralXMLItem.findItem("RDNAME");
                if(rdNameXMLItem != null) {
                    referralInfo.rdName = rdNameXMLItem.value;
                }

                XMLItem rTreatDateXMLItem = referralXMLItem.findItem("RTREATDATE");
                if(rTreatDateXMLItem != null) {
                    // Same formatter and failure behaviour as REFDATE; an absent RTREATDATE leaves
                    // rTreatDate null.
                    referralInfo.rTreatDate = RequestDateFormat.parse(rTreatDateXMLItem.value);
                }

                XMLItem rTreatCodeXMLItem = referralXMLItem.findItem("RTREATCODE");
                if(rTreatCodeXMLItem != null) {
                    referralInfo.rTreatCode = rTreatCodeXMLItem.value;
                }

                XMLItem refStatusXMLItem = referralXMLItem.findItem("REFSTATUS");
                if(refStatusXMLItem != null) {
                    referralInfo.refStatus = refStatusXMLItem.value;
                }

                XMLItem refStatusNameXMLItem = referralXMLItem.findItem("REFSTATUSNAME");
                if(refStatusNameXMLItem != null) {
                    referralInfo.refStatusName = refStatusNameXMLItem.value;
                }

                XMLItem dgCodeXMLItem = referralXMLItem.findItem("DGCODE");
                if(dgCodeXMLItem != null) {
                    referralInfo.dgCode = dgCodeXMLItem.value;
                }

                XMLItem diagNameXMLItem = referralXMLItem.findItem("DIAGNAME");
                if(diagNameXMLItem != null) {
                    referralInfo.diagName = diagNameXMLItem.value;
                }

                XMLItem diagTextXMLItem = referralXMLItem.findItem("DIAGTEXT");
                if(diagTextXMLItem != null) {
                    referralInfo.diagText = diagTextXMLItem.value;
                }

                XMLItem diagDescTypeXMLItem = referralXMLItem.findItem("DIAGDESCTYPE");
                if(diagDescTypeXMLItem != null) {
                    referralInfo.diagDescType = diagDescTypeXMLItem.value;
                }

                XMLItem diagDescNameXMLItem = referralXMLItem.findItem("DIAGDESCNAME");
                if(diagDescNameXMLItem != null) {
                    referralInfo.diagDescName = diagDescNameXMLItem.value;
                }

                XMLItem commentXMLItem = referralXMLItem.findItem("COMMENT");
                if(commentXMLItem != null) {
                    referralInfo.comment = commentXMLItem.value;
                }

                XMLItem assumeOnkoXMLItem = referralXMLItem.findItem("ASSUMEONKO");
                if(assumeOnkoXMLItem != null) {
                    referralInfo.assumeOnko = Integer.parseInt(assumeOnkoXMLItem.value);
                }

                XMLItem finSourceXMLItem = referralXMLItem.findItem("FINSOURCE");
                if(finSourceXMLItem != null) {
                    referralInfo.finSource = Integer.parseInt(finSourceXMLItem.value);
                }

                XMLItem finNameXMLItem = referralXMLItem.findItem("FINNAME");
                if(finNameXMLItem != null) {
                    referralInfo.finName = finNameXMLItem.value;
                }

                XMLItem toSDepIdXMLItem = referralXMLItem.findItem("TOSDEPID");
                if(toSDepIdXMLItem != null) {
                    referralInfo.toSDepId = toSDepIdXMLItem.value;
                }

                XMLItem sDepNameXMLItem = referralXMLItem.findItem("SDEPNAME");
                if(sDepNameXMLItem != null) {
                    referralInfo.sDepName = sDepNameXMLItem.value;
                }

                XMLItem byExternXMLItem = referralXMLItem.findItem("BYEXTERN");
                if(byExternXMLItem != null) {
                    // byExtern is the only ReferralInfo Integer field whose default is null. After
                    // parsing, null here means the BYEXTERN tag was absent, while absent numeric
                    // tags elsewhere read as 0.
                    referralInfo.byExtern = Integer.parseInt(byExternXMLItem.value);
                }

                XMLItem needSurgeryXMLItem = referralXMLItem.findItem("NEEDSURGERY");
                if(needSurgeryXMLItem != null) {
                    referralInfo.needSurgery = Integer.parseInt(needSurgeryXMLItem.value);
                }

                XMLItem extRefId2XMLItem = referralXMLItem.findItem("EXTREFID2");
                if(extRefId2XMLItem != null) {
                    referralInfo.extRefId2 = extRefId2XMLItem.value;
                }

                XMLItem fromJIdXMLItem = referralXMLItem.findItem("FROMJID");
                if(fromJIdXMLItem != null) {
                    referralInfo.fromJId = fromJIdXMLItem.value;
                }

                XMLItem fromJNameXMLItem = referralXMLItem.findItem("FROMJNAME");
                if(fromJNameXMLItem != null) {
                    referralInfo.fromJName = fromJNameXMLItem.value;
                }

                XMLItem toJIdXMLItem = referralXMLItem.findItem("TOJID");
                if(toJIdXMLItem != null) {
                    referralInfo.toJId = toJIdXMLItem.value;
                }

                XMLItem toJNameXMLItem = referralXMLItem.findItem("TOJNAME");
                if(toJNameXMLItem != null) {
                    referralInfo.toJName = toJNameXMLItem.value;
                }

            }

            // Set to an empty list before the services are read. A parsed record therefore always
            // has a non-null service list, even when REFERRAL_SERVICES is absent, unlike the
            // field's null default.
            referralInfo.referralServiceInfos = new ArrayList<>();
            XMLItem referralServicesXMLItem = referralXMLItem.findItem("REFERRAL_SERVICES");
            if(referralServicesXMLItem != null) {
                // Services sit one level deeper, as REFERRAL_SERVICE_INFO children of a single
                // REFERRAL_SERVICES wrapper. Each one becomes a ReferralServiceInfo, kept in reply
                // order.
                ArrayList<XMLItem> referralServiceXMLItems = referralServicesXMLItem.findItemList(
                        "REFERRAL_SERVICE_INFO");
                for(XMLItem referralServiceXMLItem: referralServiceXMLItems) {
                    ReferralServiceInfo referralServiceInfo = new ReferralServiceInfo();

                    // Uses the same present-only copying as the referral fields. Missing tags keep
                    // their defaults of 0 or empty string, and numeric tags go through
                    // Integer.parseInt with the same blank-text failure.
                    XMLItem recNumberXMLItem = referralServiceXMLItem.findItem("RECNUMBER");
                    if(recNumberXMLItem != null) {
                        referralServiceInfo.recNumber = Integer.parseInt(recNumberXMLItem.value);
                    }

                    XMLItem schIdXMLItem = referralServiceXMLItem.findItem("SCHID");
                    if(schIdXMLItem != null) {
                        referralServiceInfo.schId = schIdXMLItem.value;
                    }

                    XMLItem kodOperXMLItem = referralServiceXMLItem.findItem("KODOPER");
                    if(kodOperXMLItem != null) {
                        referralServiceInfo.kodOper = kodOperXMLItem.value;
                    }

                    XMLItem schNameXMLItem = referralServiceXMLItem.findItem("SCHNAME");
                    if(schNameXMLItem != null) {
                        referralServiceInfo.schName = schNameXMLItem.value;
                    }

                    XMLItem sCountXMLItem = referralServiceXMLItem.findItem("SCOUNT");
                    if(sCountXMLItem != null) {
                        referralServiceInfo.sCount = Integer.parseInt(sCountXMLItem.value);
                    }

                    XMLItem organIdXMLItem = referralServiceXMLItem.findItem("ORGANID");
                    if(organIdXMLItem != null) {
                        referralServiceInfo.organId = organIdXMLItem.value;
                    }

                    XMLItem correspWrkXMLItem = referralServiceXMLItem.findItem("CORRESPWRK");
                    if(correspWrkXMLItem != null) {
                        referralServiceInfo.correspWrk = Integer.parseInt(correspWrkXMLItem.value);
                    }

                    XMLItem nalKategXMLItem = referralServiceXMLItem.findItem("NALKATEG");
                    if(nalKategXMLItem != null) {
                        referralServiceInfo.nalKateg = Integer.parseInt(nalKategXMLItem.value);
                    }

                    XMLItem contractorIdXMLItem = referralServiceXMLItem.findItem("CONTRACTORID");
                    if(contractorIdXMLItem != null) {
                        referralServiceInfo.contractorId = contractorIdXMLItem.value;
                    }

                    XMLItem wrgIdXMLItem = referralServiceXMLItem.findItem("WRGID");
                    if(wrgIdXMLItem != null) {
                        referralServiceInfo.wrgId = wrgIdXMLItem.value;
                    }

                    XMLItem runTimeXMLItem = referralServiceXMLItem.findItem("RUNTIME");
                    if(runTimeXMLItem != null) {
                        referralServiceInfo.runTime = Integer.parseInt(runTimeXMLItem.value);
                    }

                    referralInfo.referralServiceInfos.add(referralServiceInfo);
                }
            }

            // The record is appended only after all its fields and services are read. An exception
            // midway therefore leaves that partial record out of the list.
            referralInfos.add(referralInfo);
        }
    }

    /**
     * Fixed message code for this request type; ReferralTypesRequest returns REFERRAL_TYPES from
     * the same method.
     */
    @Override
    public String getMessageCode() {
        return "REFERRAL_SEARCH";
    }

    /**
     * One referral record from the reply. Each scalar field is filled from the tag spelled as the
     * field name in upper case, for example fromFName from FROMFNAME and toSDepId from TOSDEPID.
     */
    public static class ReferralInfo extends CustomCheckDataItem {

        public String refId = "";
        public Date refDate = null;
        public String refType = "";
        public String refName = "";
        public String treatCode = "";
        public String extRefId = "";
        public String refComment = "";
        public Integer fromFilial = 0;
        public String fromFName = "";
        public String fromCashId = "";
        public String fromCashName = "";
        public String fromDepNum = "";
        public String fromDepName = "";
        public String fromDCode = "";
        public String fromDName = "";
        public Integer toFilial = 0;
        public String toFName = "";
        public String toCashId = "";
        public String toCashName = "";
        public String toDepNum = "";
        public String toDepName = "";
        public String toDCode = "";
        public String toDName = "";
        public String rdCode = "";
        public String rdName = "";
        public Date rTreatDate = null;
        public String rTreatCode = "";
        public String refStatus = "";
        public String refStatusName = "";
        public String dgCode = "";
        public String diagName = "";
        public String diagText = "";
        public String diagDescType = "";
        public String diagDescName = "";
        public String comment = "";
        public Integer assumeOnko = 0;
        public Integer finSource = 0;
        public String finName = "";
        public String toSDepId = "";
        public String sDepName = "";
        public Integer byExtern = null;
        public Integer needSurgery = 0;
        public String extRefId2 = "";
        public String fromJId = "";
        public String fromJName = "";
        public String toJId = "";
        public String toJName = "";
        /**
         * Null until readResponseParams replaces it with a list, which may be empty.
         */
        public ArrayList<ReferralServiceInfo> referralServiceInfos = null;

    }

    /**
     * One service line of a referral, read from a REFERRAL_SERVICE_INFO element. Each field takes
     * the tag spelled as its name in upper case, for example sCount from SCOUNT.
     */
    public static class ReferralServiceInfo extends CustomCheckDataItem {

        public Integer recNumber = 0;
        public String schId = "";
        public String kodOper = "";
        public String schName = "";
        public Integer sCount = 0;
        public String organId = "";
        public Integer correspWrk = 0;
        public Integer nalKateg = 0;
        public String contractorId = "";
        public String wrgId = "";
        public Integer runTime = 0;

    }

}
