/*
 * Supplies the request parameters and the response parsing for a BULLET_INFO protocol message.
 * Callers set numBull, codeBull and extpCode, and writeRequestParams copies them into the
 * parameter item it is handed. readResponseParams turns the response item into a tree of plain
 * data objects under sickListInfo, which getSickListInfo exposes. The response is read in five
 * sections in a fixed order: main info, representative, period list, patient list and result. Each
 * section becomes a fresh object only when its tag is present. The nested classes are inner, not
 * static, so each instance needs an enclosing request.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Holds the request keys going out and the parsed result coming back, so one instance serves one
 * round trip: set the keys, let the request be written, then read the response and call
 * getSickListInfo.
 */
public class SickListInfoRequest extends CustomProtocolRequest {
    /**
     * Public request keys, sent verbatim as NUMBULL, CODEBULL and EXTPCODE. They start as empty
     * strings, so an unset key is sent as an empty value rather than null.
     */
    public String numBull;
    public String codeBull;
    public String extpCode;

    /**
     * Created once in the constructor and never replaced. readResponseParams only swaps the
     * section objects inside it, so a reference taken from getSickListInfo before the read sees
     * the parsed data afterwards.
     */
    private SickListInfo sickListInfo;

    /**
     * Both controllers go straight to the base class; this class keeps no reference to either.
     */
    public SickListInfoRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);

        numBull = "";
        codeBull = "";
        extpCode = "";

        // SickListInfo declares its five section fields without initializers, so they are null
        // here and stay null until readResponseParams meets the matching tag.
        sickListInfo = new SickListInfo();
    }

    /**
     * Returns the same object on every call; its sections are null for any part the last response
     * lacked, or for every part if no response has been read yet.
     */
    public SickListInfo getSickListInfo() {
        return sickListInfo;
    }

    /**
     * Writes the three key strings as child items in NUMBULL, CODEBULL, EXTPCODE order. The same
     * true flag is passed to each XMLItem.
     */
    @Override
    public void writeRequestParams(XMLItem requestParamsItem) {
        requestParamsItem.addItems(
            new XMLItem("NUMBULL", numBull, true),
            new XMLItem("CODEBULL", codeBull, true),
            new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    /**
     * Walks five optional sections of the response, each found by findItem on the top-level item
     * and skipped when findItem returns null. A skipped section keeps whatever sickListInfo held
     * before: null on the first read, or the object from an earlier read. Numeric fields go
     * through Integer.parseInt, which throws an unchecked NumberFormatException on empty or
     * non-numeric text. A bad value therefore stops the method midway, keeping the sections
     * already filled.
     */
    @Override
    public void readResponseParams(XMLItem responseParamsItem) throws ParseException {
        XMLItem bulletMainInfoItem = responseParamsItem.findItem("BULLET_MAININFO");
        if (bulletMainInfoItem != null) {
            // A new BulletMainInfo replaces any earlier one, so its fields start from the
            // constructor defaults. A tag missing inside the section leaves "" for strings, 0 for
            // most Integers and null for Dates.
            sickListInfo.bulletMainInfo = new BulletMainInfo();

            XMLItem numBullItem = bulletMainInfoItem.findItem("NUMBULL");
            if (numBullItem != null) sickListInfo.bulletMainInfo.numBull = numBullItem.value;

            XMLItem codeBullItem = bulletMainInfoItem.findItem("CODEBULL");
            if (codeBullItem != null) sickListInfo.bulletMainInfo.codeBull = codeBullItem.value;

            XMLItem cbFormTypeItem = bulletMainInfoItem.findItem("CBFORMTYPE");
            // Integer.parseInt turns CBFORMTYPE text such as "2" into 2. A value of "" or "2a"
            // throws NumberFormatException, and the remaining main-info fields are not read.
            if (cbFormTypeItem != null) sickListInfo.bulletMainInfo.cbFormType = Integer.parseInt(cbFormTypeItem.value);

            XMLItem lpuIdItem = bulletMainInfoItem.findItem("LPUID");
            if (lpuIdItem != null) sickListInfo.bulletMainInfo.lpuId = lpuIdItem.value;

            XMLItem lpuNameItem = bulletMainInfoItem.findItem("LPUNAME");
            if (lpuNameItem != null) sickListInfo.bulletMainInfo.lpuName = lpuNameItem.value;

            XMLItem lpuAddrItem = bulletMainInfoItem.findItem("LPUADDR");
            if (lpuAddrItem != null) sickListInfo.bulletMainInfo.lpuAddr = lpuAddrItem.value;

            XMLItem lpuOgrnItem = bulletMainInfoItem.findItem("LPUOGRN");
            // The LPUOGRN tag is stored in the field spelled lpuOrgn. VOUCHER_OGRN further down
            // maps to voucherOrgn the same way.
            if (lpuOgrnItem != null) sickListInfo.bulletMainInfo.lpuOrgn = lpuOgrnItem.value;

            XMLItem primaryFlagItem = bulletMainInfoItem.findItem("PRIMARY_FLAG");
            if (primaryFlagItem != null) sickListInfo.bulletMainInfo.primaryFlag = Integer.parseInt(primaryFlagItem.value);

            XMLItem duplicateFlagItem = bulletMainInfoItem.findItem("DUPLICATE_FLAG");
            if (duplicateFlagItem != null) sickListInfo.bulletMainInfo.duplicateFlag = Integer.parseInt(duplicateFlagItem.value);

            XMLItem issueDateItem = bulletMainInfoItem.findItem("ISSUEDATE");
            // Dates are parsed with RequestDateFormat, so the response text must match that
            // format. Each date field here stays null when its tag is absent.
            if (issueDateItem != null) sickListInfo.bulletMainInfo.issueDate = RequestDateFormat.parse(issueDateItem.value);

            XMLItem pCodeItem = bulletMainInfoItem.findItem("PCODE");
            if (pCodeItem != null) sickListInfo.bulletMainInfo.pCode = pCodeItem.value;

            XMLItem prevNumBullItem = bulletMainInfoItem.findItem("PREV_NUMBULL");
            if (prevNumBullItem != null) sickListInfo.bulletMainInfo.prevNumBull = prevNumBullItem.value;

            XMLItem prevCodeBullItem = bulletMainInfoItem.findItem("PREV_CODEBULL");
            if (prevCodeBullItem != null) sickListInfo.bulletMainInfo.prevCodeBull = prevCodeBullItem.value;

            XMLItem nextNumBullItem = bulletMainInfoItem.findItem("NEXT_NUMBULL");
            if (nextNumBullItem != null) sickListInfo.bulletMainInfo.nextNumBull = nextNumBullItem.value;

            XMLItem nextCodeBullItem = bulletMainInfoItem.findItem("NEXT_CODEBULL");
            if (nextCodeBullItem != null) sickListInfo.bulletMainInfo.nextCodeBull = nextCodeBullItem.value;

            XMLItem reason1Item = bulletMainInfoItem.findItem("REASON1");
            if (reason1Item != null) sickListInfo.bulletMainInfo.reason1 = reason1Item.value;

            XMLItem reason2Item = bulletMainInfoItem.findItem("REASON2");
            if (reason2Item != null) sickListInfo.bulletMainInfo.reason2 = reason2Item.value;

            XMLItem reason3Item = bulletMainInfoItem.findItem("REASON3");
            if (reason3Item != null) sickListInfo.bulletMainInfo.reason3 = reason3Item.value;

            XMLItem bulldate1Item = bulletMainInfoItem.findItem("BULLDATE1");
            if (bulldate1Item != null) sickListInfo.bulletMainInfo.bullDate1 = RequestDateFormat.parse(bulldate1Item.value);

            XMLItem bulldate2Item = bulletMainInfoItem.findItem("BULLDATE2");
            if (bulldate2Item != null) sickListInfo.bulletMainInfo.bullDate2 = RequestDateFormat.parse(bulldate2Item.value);

            XMLItem voucherNoItem = bulletMainInfoItem.findItem("VOUCHER_NO");
            if (voucherNoItem != null) sickListInfo.bulletMainInfo.voucherNo = voucherNoItem.value;

            XMLItem voucherOgrnItem = bulletMainInfoItem.findItem("VOUCHER_OGRN");
            if (voucherOgrnItem != null) sickListInfo.bulletMainInfo.voucherOrgn = voucherOgrnItem.value;

            XMLItem bullExternalItem = bulletMainInfoItem.findItem("BULL_EXTERNAL");
            if (bullExternalItem != null) sickListInfo.bulletMainInfo.bullExternal = Integer.parseInt(bullExternalItem.value);

            XMLItem pregnantStateItem = bulletMainInfoItem.findItem("PREGNANTSTATE");
            // pregnantState defaults to null rather than 0, unlike the other Integer flags. When
            // PREGNANTSTATE is absent it stays null, so unboxing it needs a null check.
            if (pregnantStateItem != null) sickListInfo.bulletMainInfo.pregnantState = Integer.parseInt(pregnantStateItem.value);

            XMLItem employServiceMarkItem = bulletMainInfoItem.findItem("EMPLOYSERVICEMARK");
            if (employServiceMarkItem != null) sickListInfo.bulletMainInfo.employServiceMark = Integer.parseInt(employServiceMarkItem.value);

            XMLItem workPlaceItem = bulletMainInfoItem.findItem("WORKPLACE");
            if (workPlaceItem != null) sickListInfo.bulletMainInfo.workPlace = workPlaceItem.value;

            XMLItem profPostItem = bulletMainInfoItem.findItem("PROFPOST");
            if (profPostItem != null) sickListInfo.bulletMainInfo.profPost = profPostItem.value;

            XMLItem workTypeItem = bulletMainInfoItem.findItem("WORKTYPE");
            if (workTypeItem != null) sickListInfo.bulletMainInfo.workType = Integer.parseInt(workTypeItem.value);

            XMLItem pcode2Item = bulletMainInfoItem.findItem("PCODE2");
            if (pcode2Item != null) sickListInfo.bulletMainInfo.pCode2 = pcode2Item.value;

            XMLItem relattype2Item = bulletMainInfoItem.findItem("RELATTYPE2");
            if (relattype2Item != null) sickListInfo.bulletMainInfo.relatType2 = relattype2Item.value;

            XMLItem disturbCodeItem = bulletMainInfoItem.findItem("DISTURB_CODE");
            if (disturbCodeItem != null) sickListInfo.bulletMainInfo.disturbCode = disturbCodeItem.value;

            XMLItem disturbDateItem = bulletMainInfoItem.findItem("DISTURB_DATE");
            if (disturbDateItem != null) sickListInfo.bulletMainInfo.disturbDate = RequestDateFormat.parse(disturbDateItem.value);

            XMLItem disturbDcodeItem = bulletMainInfoItem.findItem("DISTURB_DCODE");
            // DISTURB_DCODE is stored in disturbdCode, which is separate from disturbCode above.
            if (disturbDcodeItem != null) sickListInfo.bulletMainInfo.disturbdCode = disturbDcodeItem.value;

            XMLItem disturbSignItem = bulletMainInfoItem.findItem("DISTURB_SIGN");
            if (disturbSignItem != null) sickListInfo.bulletMainInfo.disturbSign = Integer.parseInt(disturbSignItem.value);

            XMLItem mseDateItem = bulletMainInfoItem.findItem("MSE_DATE");
            if (mseDateItem != null) sickListInfo.bulletMainInfo.mseDate = RequestDateFormat.parse(mseDateItem.value);

            XMLItem mseRegDateItem = bulletMainInfoItem.findItem("MSE_REGDATE");
            if (mseRegDateItem != null) sickListInfo.bulletMainInfo.mseRegDate = RequestDateFormat.parse(mseRegDateItem.value);

            XMLItem mseCheckDateItem = bulletMainInfoItem.findItem("MSE_CHECKDATE");
            if (mseCheckDateItem != null) sickListInfo.bulletMainInfo.mseCheckDate = RequestDateFormat.parse(mseCheckDateItem.value);

            XMLItem mseInvGroupItem = bulletMainInfoItem.findItem("MSE_INVGROUP");
            if (mseInvGroupItem != null) sickListInfo.bulletMainInfo.mseInvGroup = mseInvGroupItem.value;

            XMLItem sendStatusItem = bulletMainInfoItem.findItem("SENDSTATUS");
            if (sendStatusItem != null) sickListInfo.bulletMainInfo.sendStatus = sendStatusItem.value;

            XMLItem errorTextItem = bulletMainInfoItem.findItem("ERRORTEXT");
            if (errorTextItem != null) sickListInfo.bulletMainInfo.errorText = errorTextItem.value;
        }

        // The representative section follows the same pattern: a fresh object is created and
        // filled tag by tag when present, and otherwise the previous value is kept.
        XMLItem representPatientInfoItem = responseParamsItem.findItem("REPRESENT_PATIENT_INFO");
        if (representPatientInfoItem != null) {
            sickListInfo.representPatientInfo = new RepresentPatientInfo();

            XMLItem pcodeItem = representPatientInfoItem.findItem("REPRESENT_PCODE");
            if (pcodeItem != null) sickListInfo.representPatientInfo.representPCode = pcodeItem.value;

            XMLItem lastnameItem = representPatientInfoItem.findItem("REPRESENT_LASTNAME");
            if (lastnameItem != null) sickListInfo.representPatientInfo.representLastName = lastnameItem.value;

            XMLItem firstnameItem = representPatientInfoItem.findItem("REPRESENT_FIRSTNAME");
            if (firstnameItem != null) sickListInfo.representPatientInfo.representFirstName = firstnameItem.value;

            XMLItem midnameItem = representPatientInfoItem.findItem("REPRESENT_MIDNAME");
            if (midnameItem != null) sickListInfo.representPatientInfo.representMidName = midnameItem.value;

            XMLItem bdateItem = representPatientInfoItem.findItem("REPRESENT_BDATE");
            if (bdateItem != null) sickListInfo.representPatientInfo.representBDate = RequestDateFormat.parse(bdateItem.value);

            XMLItem polItem = representPatientInfoItem.findItem("REPRESENT_POL");
            // REPRESENT_POL is parsed as an integer, so an empty value throws
            // NumberFormatException here.
            if (polItem != null) sickListInfo.representPatientInfo.representPol = Integer.parseInt(polItem.value);

            XMLItem snilsItem = representPatientInfoItem.findItem("REPRESENT_SNILS");
            if (snilsItem != null) sickListInfo.representPatientInfo.representSnils = snilsItem.value;

            XMLItem relattypeItem = representPatientInfoItem.findItem("RELATTYPE");
            if (relattypeItem != null) sickListInfo.representPatientInfo.relatType = relattypeItem.value;
        }

        // A present BULLET_PERIOD_LIST with no BULLET_PERIOD children yields an empty list, not
        // null. That lets a caller tell an empty list apart from a missing section.
        XMLItem bulletPeriodListItem = responseParamsItem.findItem("BULLET_PERIOD_LIST");
        if (bulletPeriodListItem != null) {
            sickListInfo.bulletPeriodList = new ArrayList<BulletPeriodItem>();

            // Each BULLET_PERIOD child becomes one BulletPeriodItem, appended in the order
            // findItemList yields them. For example, two children give a list of size 2.
            for (XMLItem bulletPeriodItem : bulletPeriodListItem.findItemList("BULLET_PERIOD")) {
                BulletPeriodItem item = new BulletPeriodItem();

                XMLItem bDateItem = bulletPeriodItem.findItem("BDATE");
                if (bDateItem != null) item.bDate = RequestDateFormat.parse(bDateItem.value);

                XMLItem fDateItem = bulletPeriodItem.findItem("FDATE");
                if (fDateItem != null) item.fDate = RequestDateFormat.parse(fDateItem.value);

                XMLItem dgCodeItem = bulletPeriodItem.findItem("DGCODE");
                if (dgCodeItem != null) item.dgCode = dgCodeItem.value;

                XMLItem dCodeItem = bulletPeriodItem.findItem("DCODE");
                if (dCodeItem != null) item.dCode = dCodeItem.value;

                XMLItem docNameItem = bulletPeriodItem.findItem("DOCNAME");
                if (docNameItem != null) item.docName = docNameItem.value;

                // The DOCTPOSTID and DOCTPOST tags map to docPostId and docPost. VK_DCODE and
                // VK_DNAME below map to vkDCode and vkDName.
                XMLItem docPostIdItem = bulletPeriodItem.findItem("DOCTPOSTID");
                if (docPostIdItem != null) item.docPostId = docPostIdItem.value;

                XMLItem docPostItem = bulletPeriodItem.findItem("DOCTPOST");
                if (docPostItem != null) item.docPost = docPostItem.value;

                XMLItem docSignItem = bulletPeriodItem.findItem("DOCSIGN");
                if (docSignItem != null) item.docSign = Integer.parseInt(docSignItem.value);

                XMLItem dCode2Item = bulletPeriodItem.findItem("VK_DCODE");
                if (dCode2Item != null) item.vkDCode = dCode2Item.value;

                XMLItem dName2Item = bulletPeriodItem.findItem("VK_DNAME");
                if (dName2Item != null) item.vkDName = dName2Item.value;

                XMLItem vkSignItem = bulletPeriodItem.findItem("VK_SIGN");
                if (vkSignItem != null) item.vkSign = Integer.parseInt(vkSignItem.value);

                XMLItem commentItem = bulletPeriodItem.findItem("COMMENT");
                if (commentItem != null) item.comment = commentItem.value;

                XMLItem fssItem = bulletPeriodItem.findItem("FSS");
                if (fssItem != null) item.fss = Integer.parseInt(fssItem.value);

                // servDet is built only when SERVDET is present. For example, if the first period
                // has a SERVDET with three SERVDET_INFO children and the second has none, the
                // first item's servDet has size 3 and the second's stays null.
                XMLItem servDetItem = bulletPeriodItem.findItem("SERVDET");
                if (servDetItem != null) {
                    item.servDet = new ArrayList<BulletPeriodServDetItem>();

                    for (XMLItem servDetInfoItem : servDetItem.findItemList("SERVDET_INFO")) {
                        BulletPeriodServDetItem servDetInfo = new BulletPeriodServDetItem();

                        XMLItem pCodeItem = servDetInfoItem.findItem("PCODE");
                        if (pCodeItem != null) servDetInfo.pCode = pCodeItem.value;

                        XMLItem servPlaceItem = servDetInfoItem.findItem("SERVPLACE");
                        if (servPlaceItem != null) servDetInfo.servPlace = servPlaceItem.value;

                        // Each SERVDET_INFO entry is appended after both of its fields are read;
                        // entries keep the order in which findItemList returns them.
                        item.servDet.add(servDetInfo);
                    }
                }

                // The period is added only after all of its fields and its servDet list are
                // filled. A parse failure partway through therefore drops that period while
                // keeping the earlier ones.
                sickListInfo.bulletPeriodList.add(item);
            }
        }

        // The patient list is read like the period list, one BulletPatientItem per
        // BULLET_PATIENT_INFO child. A present but childless section gives an empty list.
        XMLItem bulletPatientListInfoItem = responseParamsItem.findItem("BULLET_PATIENT_LIST");
        if (bulletPatientListInfoItem != null) {
            sickListInfo.bulletPatientList = new ArrayList<BulletPatientItem>();

            for (XMLItem bulletPatientInfoItem : bulletPatientListInfoItem.findItemList("BULLET_PATIENT_INFO")) {
                BulletPatientItem item = new BulletPatientItem();

                XMLItem pCodeItem = bulletPatientInfoItem.findItem("PCODE");
                if (pCodeItem != null) item.pCode = pCodeItem.value;

                XMLItem relatTypeItem= bulletPatientInfoItem.findItem("RELATTYPE");
                if (relatTypeItem != null) item.relatType = relatTypeItem.value;

                XMLItem servbDateItem = bulletPatientInfoItem.findItem("SERVBDATE");
                // SERVBDATE is the only date in a patient entry and stays null when the tag is
                // absent.
                if (servbDateItem != null) item.servbDate = RequestDateFormat.parse(servbDateItem.value);

                XMLItem servReasonItem = bulletPatientInfoItem.findItem("SERVREASON");
                if (servReasonItem != null) item.servReason = servReasonItem.value;

                XMLItem servSnilsItem = bulletPatientInfoItem.findItem("SERVSNILS");
                if (servSnilsItem != null) item.servSnils = servSnilsItem.value;

                XMLItem servdgCodeItem = bulletPatientInfoItem.findItem("SERVDGCODE");
                if (servdgCodeItem != null) item.servdgCode = servdgCodeItem.value;

                sickListInfo.bulletPatientList.add(item);
            }
        }

        // The result section is read last, so a parse failure in any earlier section means
        // bulletResult is not updated by this call.
        XMLItem bulletResultItem = responseParamsItem.findItem("BULLET_RESULT");
        if (bulletResultItem != null) {
            sickListInfo.bulletResult = new BulletResult();

            XMLItem resultStatusItem = bulletResultItem.findItem("RESULT_STATUS");
            if (resultStatusItem != null) sickListInfo.bulletResult.resultStatus = resultStatusItem.value;

            XMLItem resultDgCodeItem = bulletResultItem.findItem("RESULT_DGCODE");
            if (resultDgCodeItem != null) sickListInfo.bulletResult.resultDGCode = resultDgCodeItem.value;

            XMLItem resultDateItem = bulletResultItem.findItem("RESULT_DATE");
            // RESULT_DATE and RESULT_OTHER_DATE are parsed separately, and each stays null when
            // its tag is missing.
            if (resultDateItem != null) sickListInfo.bulletResult.resultDate = RequestDateFormat.parse(resultDateItem.value);

            XMLItem resultOtherDateItem = bulletResultItem.findItem("RESULT_OTHER_DATE");
            if (resultOtherDateItem != null) sickListInfo.bulletResult.resultOtherDate = RequestDateFormat.parse(resultOtherDateItem.value);

            XMLItem resultDcodeItem = bulletResultItem.findItem("RESULT_DCODE");
            if (resultDcodeItem != null) sickListInfo.bulletResult.resultDCode = resultDcodeItem.value;

            XMLItem resultCommentItem = bulletResultItem.findItem("RESULT_COMMENT");
            if (resultCommentItem != null) sickListInfo.bulletResult.resultComment = resultCommentItem.value;
        }
    }

    /**
     * Returns the constant message code "BULLET_INFO"; it does not depend on the key fields.
     */
    @Override
    public String getMessageCode() {
        return "BULLET_INFO";
    }

    /**
     * Container for the five parsed sections. It has no constructor of its own, so every section
     * field is null until readResponseParams assigns it.
     */
    public class SickListInfo extends CustomCheckDataItem {
        public BulletMainInfo bulletMainInfo;
        public RepresentPatientInfo representPatientInfo;
        /**
         * The two lists are null when their section is absent and empty when the section has no
         * children; entries follow response order.
         */
        public ArrayList<BulletPeriodItem> bulletPeriodList;
        public ArrayList<BulletPatientItem> bulletPatientList;
        public BulletResult bulletResult;
    }

    /**
     * One period entry of the period list. Strings default to "", Dates to null and Integers to 0,
     * so a tag missing from the response can be told apart only for the Dates and servDet.
     */
    public class BulletPeriodItem extends CustomCheckDataItem {
        public Date bDate;
        public Date fDate;
        public String dgCode;
        public String dCode;
        public String docName;
        public String docPostId;
        public String docPost;
        public Integer docSign;
        public String vkDCode;
        public String vkDName;
        public Integer vkSign;
        public String comment;
        public Integer fss;
        /**
         * Null unless the period carried a SERVDET tag, in which case it holds one entry per
         * SERVDET_INFO child, possibly none.
         */
        public ArrayList<BulletPeriodServDetItem> servDet;

        /**
         * Integer flags start at 0 rather than null, so callers can unbox docSign, vkSign and fss
         * without a null check.
         */
        public BulletPeriodItem() {
            bDate = null;
            fDate = null;
            dgCode = "";
            dCode = "";
            docName = "";
            docPostId = "";
            docPost = "";
            docSign = 0;
            vkDCode = "";
            vkDName = "";
            vkSign = 0;
            comment = "";
            fss = 0;
            servDet = null;
        }
    }

    /**
     * One entry of the patient list. Strings default to "" and servbDate to null.
     */
    public class BulletPatientItem extends CustomCheckDataItem {
        public String pCode;
        public String relatType;
        public Date servbDate;
        public String servReason;
        public String servSnils;
        public String servdgCode;

        public BulletPatientItem() {
            pCode = "";
            relatType = "";
            servbDate = null;
            servReason = "";
            servSnils = "";
            servdgCode = "";
        }
    }

    /**
     * One SERVDET_INFO entry inside a period, with both strings defaulting to "".
     */
    public class BulletPeriodServDetItem extends CustomCheckDataItem {
        public String pCode;
        public String servPlace;

        public BulletPeriodServDetItem() {
            pCode = "";
            servPlace = "";
        }
    }

    /**
     * Result section with "" string defaults and null dates, filled from the RESULT_* tags.
     */
    public class BulletResult extends CustomCheckDataItem {
        public String resultStatus;
        public String resultDGCode;
        public Date resultDate;
        public Date resultOtherDate;
        public String resultDCode;
        public String resultComment;

        public BulletResult() {
            resultStatus = "";
            resultDGCode = "";
            resultDate = null;
            resultOtherDate = null;
            resultDCode = "";
            resultComment = "";
        }
    }

    /**
     * Main-info section. Each field is filled from the matching tag in the BULLET_MAININFO item,
     * and the constructor defaults remain for tags the response omits.
     */
    public class BulletMainInfo extends CustomCheckDataItem {
        public String numBull;
        public String codeBull;
        /**
         * These Integer fields are parsed with Integer.parseInt and default to 0. pregnantState is
         * the exception and defaults to null.
         */
        public Integer cbFormType;
        public String lpuId;
        public String lpuName;
        public String lpuAddr;
        public String lpuOrgn;
        public Integer primaryFlag;
        public Integer duplicateFlag;
        public Date issueDate;
        public String pCode;
        public String prevNumBull;
        public String prevCodeBull;
        public String nextNumBull;
        public String nextCodeBull;
        public String reason1;
        public String reason2;
        public String reason3;
        public Date bullDate1;
        public Date bullDate2;
        public String voucherNo;
        public String voucherOrgn;
        public Integer bullExternal;
        public Integer pregnantState;
        public Integer employServiceMark;
        public String workPlace;
        public String profPost;
        public Integer workType;
        public String pCode2;
        public String relatType2;
        public String disturbCode;
        public Date disturbDate;
        public String disturbdCode;
        public Integer disturbSign;
        public Date mseDate;
        public Date mseRegDate;
        public Date mseCheckDate;
        public String mseInvGroup;
        public String sendStatus;
        public String errorText;

        /**
         * Defaults follow one rule except pregnantState: strings are "", Dates are null, and
         * Integers are 0.
         */
        public BulletMainInfo() {
            numBull = "";
            codeBull = "";
            cbFormType = 0;
            lpuId = "";
            lpuName = "";
            lpuAddr = "";
            lpuOrgn = "";
            primaryFlag = 0;
            duplicateFlag = 0;
            issueDate = null;
            pCode = "";
            prevNumBull = "";
            prevCodeBull = "";
            nextNumBull = "";
            nextCodeBull = "";
            reason1 = "";
            reason2 = "";
            reason3 = "";
            bullDate1 = null;
            bullDate2 = null;
            voucherNo = "";
            voucherOrgn = "";
            bullExternal = 0;
            // pregnantState is the one Integer here that starts null, so an absent PREGNANTSTATE
            // cannot be confused with a parsed 0.
            pregnantState = null;
            employServiceMark = 0;
            workPlace = "";
            profPost = "";
            workType = 0;
            pCode2 = "";
            relatType2 = "";
            disturbCode = "";
            disturbDate = null;
            disturbdCode = "";
            disturbSign = 0;
            mseDate = null;
            mseRegDate = null;
            mseCheckDate = null;
            mseInvGroup = "";
            sendStatus = "";
            errorText = "";
        }
    }

    /**
     * Representative section, filled from the REPRESENT_* tags and RELATTYPE.
     */
    public class RepresentPatientInfo extends CustomCheckDataItem {
        public String representPCode;
        public String representLastName;
        public String representFirstName;
        public String representMidName;
        public Date representBDate;
        /**
         * Parsed from REPRESENT_POL with Integer.parseInt and 0 when the tag is absent.
         */
        public Integer representPol;
        public String representSnils;
        public String relatType;

        /**
         * Same default rule as the other sections: strings are "", the birth date is null, and
         * representPol is 0.
         */
        public RepresentPatientInfo() {
            representPCode = "";
            representLastName = "";
            representFirstName = "";
            representMidName = "";
            representBDate = null;
            representPol = 0;
            representSnils = "";
            relatType = "";
        }
    }
}
