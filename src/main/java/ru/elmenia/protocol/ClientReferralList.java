/*
 * Fetches one page of a client's referrals with the CLIENT_REFERRAL_LIST request.
 * writeRequestParams sends the client codes, an optional BDATE–FDATE window, the FIRSTROW–LASTROW
 * range and a mode. readResponseParams turns each REFERRAL element into a ClientReferralItem with
 * nested approval info and service list, skips ids already held, and sets isLastPage from the
 * number of elements in the reply. referralItems accumulates across calls, so the same instance
 * can be run again with a later row range to add further pages.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ClientReferralList extends CustomProtocolRequest {
    public String pCode;
    public String extpCode;
    public Integer firstRow;
    public Integer lastRow;
    public Integer scheMode;
    public Date bDate;
    public Date fDate;
    public ArrayList<ClientReferralItem> referralItems;
    /**
     * Set after each parse: false when the reply held exactly 50 REFERRAL elements, true
     * otherwise.
     */
    private boolean isLastPage;

    /**
     * Approval details for a referral. An instance exists only when the reply had APPROVAL_INFO;
     * otherwise the item's approvalInfo stays null, so readers must check for null.
     */
    public class ClientReferralApprovalInfo {
        public Integer approvCode;
        public String approvLabel;
        public String approvText;

        public ClientReferralApprovalInfo() {
            approvCode = 0;
            approvLabel = "";
            approvText = "";
        }
    }

    /**
     * One referral. Text fields default to "" and refStatus and allowSched default to 0. Both
     * dates default to the moment the item was created, so a reply without REFDATE shows the
     * current date. services stays null unless the reply had SERVICES.
     */
    public class ClientReferralItem {
        public String refId;
        public Date refDate;
        public String refName;
        public String refComment;
        public ClientReferralApprovalInfo approvalInfo;
        public String fromFilial;
        public String fromFName;
        public String fromDepNum;
        public String fromDepName;
        public String fromDCode;
        public String fromDName;
        public String toFilial;
        public String toCashId;
        public String toFName;
        public String toDepNum;
        public String toDepName;
        public String toDCode;
        public String toDName;
        public String tofAddress;
        public Date rTreatDate;
        public Integer refStatus;
        public String refStatusName;
        public Integer allowSched;
        public ArrayList<ScheduleRecListServiceInfo> services;
        /**
         * Each item creates its own formatters, since SimpleDateFormat keeps mutable state and is
         * not thread-safe. They use the default locale, so the day name from "EE" follows the
         * device language.
         */
        private final SimpleDateFormat ViewDateFormat;
        private final SimpleDateFormat ViewDateFormatDetail;

        public ClientReferralItem() {
            refId = "";
            refDate = new Date();
            refName = "";
            refComment = "";
            approvalInfo = null;
            fromFilial = "";
            fromFName = "";
            fromDepNum = "";
            fromDepName = "";
            fromDCode = "";
            fromDName = "";
            toFilial = "";
            toCashId = "";
            toFName = "";
            toDepNum = "";
            toDepName = "";
            toDCode = "";
            toDName = "";
            tofAddress = "";
            rTreatDate = new Date();
            refStatus = 0;
            refStatusName = "";
            allowSched = 0;
            services = null;
            ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");
            // "EE" is the short day-of-week ("cc" is Android-only and throws on the JVM). Upper-casing
            // with Locale.ROOT keeps the case change locale-neutral.
            ViewDateFormatDetail = new SimpleDateFormat("dd.MM.yyyy EE");
        }

        /**
         * The pattern yields only digits and dots, so upper-casing leaves this result unchanged.
         */
        public String getDateWork() {
            return ViewDateFormat.format(refDate).toUpperCase(Locale.ROOT);
        }

        /**
         * The day-of-week suffix is upper-cased; for example, an English default locale gives
         * "MON".
         */
        public String getDateWorkDetail() {
            return ViewDateFormatDetail.format(refDate).toUpperCase(Locale.ROOT);
        }

        /**
         * refStatus 1 or 2 maps to "Исполненные" (completed). Every other value, including the
         * default 0, maps to "Активные" (active).
         */
        public String getStatusName() {
            if (refStatus != 1 && refStatus != 2) {
                return "Активные";
            } else {
                return "Исполненные";
            }
        }
    }

    /**
     * By default rows 0 to 0 are requested with no date window: bDate and fDate are null.
     */
    public ClientReferralList(SchedController controller, ImageController imageController) {
        super(controller, imageController);
        pCode = "";
        extpCode = "";
        firstRow = 0;
        lastRow = 0;
        scheMode = 0;
        bDate = null;
        fDate = null;
        referralItems = new ArrayList<ClientReferralItem>();
        isLastPage = false;
    }

    public final SimpleDateFormat RequestDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * RequestDateFormat is used both to write BDATE/FDATE and to parse REFDATE/RTREATDATE, so both
     * sides use the 8-digit year-month-day form. These field initializers run before the
     * constructor body.
     */
    public final SimpleDateFormat RequestDateFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    public void writeRequestParams(XMLItem xmlParent) {
        // The codes and dates are passed with XMLItem's extra true argument, while the row range
        // and mode are passed without it.
        xmlParent.addItems(
                new XMLItem("PCODE", pCode, true),
                new XMLItem("EXTPCODE", extpCode, true),
                new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("FDATE", fDate, RequestDateFormat, true),
                new XMLItem("FIRSTROW", firstRow),
                new XMLItem("LASTROW", lastRow),
                new XMLItem("SCHEDMODE ", scheMode)
        );
    }

    @Override
    public void readResponseParams(XMLItem xmlParent) throws ParseException {
        // Counts every REFERRAL element, including duplicates skipped below, so the page check
        // reflects how many rows the server sent, not how many were added.
        int countItems = 0;
        for (XMLItem scheduleItem : xmlParent.findItemList("REFERRAL")) {
            ClientReferralItem mi = new ClientReferralItem();

            XMLItem refIdItem = scheduleItem.findItem("REFID");
            if (refIdItem != null)
                mi.refId = refIdItem.value;

            // A malformed date throws ParseException and aborts the rest of the parse. Items from
            // earlier iterations stay in referralItems.
            XMLItem refDateItem = scheduleItem.findItem("REFDATE");
            if (refDateItem != null)
                mi.refDate = RequestDateFormat.parse(refDateItem.value);

            XMLItem fromDNameItem = scheduleItem.findItem("FROMDNAME");
            if (fromDNameItem != null)
                mi.fromDName = fromDNameItem.value;

            XMLItem refNameItem = scheduleItem.findItem("REFNAME");
            if (refNameItem != null)
                mi.refName = refNameItem.value;

            XMLItem fromFilialItem = scheduleItem.findItem("FROMFILIAL");
            if (fromFilialItem != null)
                mi.fromFilial = fromFilialItem.value;

            XMLItem fromFNameItem = scheduleItem.findItem("FROMFNAME");
            if (fromFNameItem != null)
                mi.fromFName = fromFNameItem.value;

            XMLItem fromDepNumItem = scheduleItem.findItem("FROMDEPNUM");
            if (fromDepNumItem != null)
                mi.fromDepNum = fromDepNumItem.value;

            XMLItem fromDepNameItem = scheduleItem.findItem("FROMDEPNAME");
            if (fromDepNameItem != null)
                mi.fromDepName = fromDepNameItem.value;

            XMLItem fromDCodeItem = scheduleItem.findItem("FROMDCODE");
            if (fromDCodeItem != null)
                mi.fromDCode = fromDCodeItem.value;

            XMLItem toFilialItem = scheduleItem.findItem("TOFILIAL");
            if (toFilialItem != null)
                mi.toFilial = toFilialItem.value;

            XMLItem toFNameItem = scheduleItem.findItem("TOFNAME");
            if (toFNameItem != null)
                mi.toFName = toFNameItem.value;

            XMLItem toDepNumItem = scheduleItem.findItem("TODEPNUM");
            if (toDepNumItem != null)
                mi.toDepNum = toDepNumItem.value;

            XMLItem toDepNameItem = scheduleItem.findItem("TODEPNAME");
            if (toDepNameItem != null)
                mi.toDepName = toDepNameItem.value;

            XMLItem toDCodeItem = scheduleItem.findItem("TODCODE");
            if (toDCodeItem != null)
                mi.toDCode = toDCodeItem.value;

            XMLItem toDNameItem = scheduleItem.findItem("TODNAME");
            if (toDNameItem != null)
                mi.toDName = toDNameItem.value;

            XMLItem rTreatDateItem = scheduleItem.findItem("RTREATDATE");
            if (rTreatDateItem != null)
                mi.rTreatDate = RequestDateFormat.parse(rTreatDateItem.value);

            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, which
            // ends the parse in the same way as a bad date.
            XMLItem refStatusItem = scheduleItem.findItem("REFSTATUS");
            if (refStatusItem != null)
                mi.refStatus = Integer.parseInt(refStatusItem.value);

            XMLItem refStatusNameItem = scheduleItem.findItem("REFSTATUSNAME");
            if (refStatusNameItem != null)
                mi.refStatusName = refStatusNameItem.value;

            XMLItem allowSchedItem = scheduleItem.findItem("ALLOWSCHED");
            if (allowSchedItem != null)
                mi.allowSched = Integer.parseInt(allowSchedItem.value);

            XMLItem toCashIdItem = scheduleItem.findItem("TOCASHID");
            if (toCashIdItem != null)
                mi.toCashId = toCashIdItem.value;

            // The TOADDR tag is stored in tofAddress.
            XMLItem toAddrItem = scheduleItem.findItem("TOADDR");
            if (toAddrItem != null)
                mi.tofAddress = toAddrItem.value;

            XMLItem approvalInfoItem = scheduleItem.findItem("APPROVAL_INFO");
            if (approvalInfoItem != null) {
                mi.approvalInfo = new ClientReferralApprovalInfo();

                XMLItem approvCodeItem = approvalInfoItem.findItem("APPROVCODE");
                if (approvCodeItem != null)
                    mi.approvalInfo.approvCode = Integer.parseInt(approvCodeItem.value);

                XMLItem approvLabelItem = approvalInfoItem.findItem("APPROVLABEL");
                if (approvLabelItem != null)
                    mi.approvalInfo.approvLabel = approvLabelItem.value;

                XMLItem approvTextItem = approvalInfoItem.findItem("APPROVTEXT");
                if (approvTextItem != null)
                    mi.approvalInfo.approvText = approvTextItem.value;
            }

            // A null services list means the tag was absent. An empty list means SERVICES was
            // present but had no SERVICE_INFO children.
            XMLItem servicesItems = scheduleItem.findItem("SERVICES");
            if (servicesItems != null) {
                mi.services = new ArrayList<ScheduleRecListServiceInfo>();
                for (XMLItem serviceItem : servicesItems.findItemList("SERVICE_INFO")) {
                    ScheduleRecListServiceInfo service = new ScheduleRecListServiceInfo();
                    XMLItem schIdItem = serviceItem.findItem("SCHID");
                    if (schIdItem != null)
                        service.schId = schIdItem.value;

                    XMLItem schNameItem = serviceItem.findItem("SCHNAME");
                    if (schNameItem != null)
                        service.schName = schNameItem.value;

                    XMLItem sCountItem = serviceItem.findItem("SCOUNT");
                    if (sCountItem != null)
                        service.sCount = Integer.parseInt(sCountItem.value);

                    XMLItem approvIdItem = serviceItem.findItem("APPROVID");
                    if (approvIdItem != null)
                        service.approvId = approvIdItem.value;

                    XMLItem approvStateItem = serviceItem.findItem("APPROVSTATE");
                    if (approvStateItem != null)
                        service.approvState = Integer.parseInt(approvStateItem.value);

                    XMLItem approvStateNameItem = serviceItem.findItem("APPROVSTATENAME");
                    if (approvStateNameItem != null)
                        service.approvStateName = approvStateNameItem.value;

                    mi.services.add(service);
                }
            }

            XMLItem refCommentItem = scheduleItem.findItem("REFCOMMENT");
            if (refCommentItem != null)
                mi.refComment = refCommentItem.value;

            // Matching is by refId, and the first occurrence wins, both within one reply and
            // across pages. Items whose REFID is missing all share "", so only the first of them
            // is kept.
            if (!alreadyAdded(mi.refId))
                referralItems.add(mi);
            countItems++;
        }
        // Example: 50 elements means more may follow; 49 or 0 means this was the last page. If the
        // final page holds exactly 50, it is reported as not last, and the next request, returning
        // 0, sets the flag.
        if (countItems == 50) // 50 - размер страницы
            isLastPage = false;
        else
            isLastPage = true;
    }

    /**
     * A linear scan over everything loaded so far, so the cost of each check grows with the number
     * of pages already fetched.
     */
    private boolean alreadyAdded(String referralId) {
        for(ClientReferralItem ir:referralItems) {
            if(ir.refId.equals(referralId))
                return true;
        }
        return false;
    }
    @Override
    public String getMessageCode() {
        // The protocol name under which this request is sent.
        return "CLIENT_REFERRAL_LIST";
    }
}
