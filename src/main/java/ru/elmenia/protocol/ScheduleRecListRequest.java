/*
 * Builds the SCHEDULE_REC_LIST request and turns each SCHEDREC element of the reply into a
 * ScheduleRecListItem. The request sends a patient code plus an optional date range, doctor code,
 * row window and external code. Each item can carry optional payment, mark, approval and service
 * blocks. readResponseParams appends the parsed items to the request's own list, which
 * getScheduleRecList exposes and loadListView walks to fill an ExtendedList with date headers and
 * one image row per record. Missing XML elements leave the constructor defaults in place, while
 * malformed numbers or dates stop parsing with an exception.
 */
package ru.elmenia.protocol;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.elmenia.extended.DateToStringFormatter;
import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ScheduleRecListRequest extends CustomProtocolRequest {
    /**
     * Owned by this request and filled only by readResponseParams; it is created empty in the
     * constructor and not cleared anywhere in this class, so a second parse appends to the first.
     */
    private ArrayList<ScheduleRecListItem> scheduleRecList;

    /**
     * Request parameters read by writeRequestParams; pCode starts empty and is always written,
     * while the others start null and are passed to XMLItem with a true flag.
     */
    public String pCode;
    public Date bDate;
    public Date fDate;
    public String dCode;
    public Integer firstRow;
    public Integer lastRow;
    public String extpCode;

    /**
     * One appointment record parsed from a SCHEDREC element; strings start empty, numbers at 0 and
     * flags false, while workDate and the four nested blocks stay null until the reply supplies
     * them.
     */
    public class ScheduleRecListItem extends CustomCheckDataItem {
        public String schedId;
        public Date workDate;
        /**
         * Start and end are kept as separate hour and minute counts, added onto workDate by
         * getStartDateTime and getEndDateTime and printed by getTimeInterval.
         */
        public Integer bHour;
        public Integer bMin;
        public Integer fHour;
        public Integer fMin;
        public String filial;
        public String fName;
        public String dCode;
        public String dName;
        public String rNum;
        public String depNum;
        public String depName;
        public String schedPlaceId;
        public Integer attachСount;
        /**
         * Each flag becomes true only when the reply sends exactly "1"; any other text, including
         * "true", gives false.
         */
        public Boolean allowRemove;
        public Boolean allowConfirm;
        public Boolean allowMark;
        public String mediaId;
        public Integer onlineType;
        /**
         * Raw TREATRESULT text, compared verbatim by getAlreadyCompleted.
         */
        public String resultType;
        public ScheduleRecListPaymentInfo paymentInfo;
        public ScheduleRecListMarkInfo markInfo;
        public ScheduleRecListApprovalInfo approvalInfo;
        /**
         * Null when the reply had no SERVICES element, empty when it had one without SERVICE_INFO
         * children.
         */
        public ArrayList<ScheduleRecListServiceInfo> services;

        /**
         * Per-item formatters using the default locale; the plain form from getDateText is what
         * loadListView compares to group records by day.
         */
        private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        private final SimpleDateFormat ViewDateFormatWithDay = new SimpleDateFormat("dd.MM.yyyy, EE");

        public ScheduleRecListItem() {
            this.schedId = "";
            this.bHour = 0;
            this.bMin = 0;
            this.fHour = 0;
            this.fMin = 0;
            this.filial = "";
            this.fName = "";
            this.dCode = "";
            this.dName = "";
            this.depNum = "";
            this.depName = "";
            this.schedPlaceId = "";
            this.attachСount = 0;
            this.rNum = "";
            this.allowRemove = false;
            this.allowConfirm = false;
            this.allowMark = false;
            this.mediaId = "";
            this.onlineType = 0;
            this.resultType = "";
            this.paymentInfo = null;
            this.markInfo = null;
            this.approvalInfo = null;
            this.services = null;
        }

        /**
         * Pads a single-digit value to two characters, so 5 becomes "05" and 30 stays "30"; a null
         * argument would throw, which the zero defaults in the constructor avoid.
         */
        private String getZeroPaddedTime(Integer time) {
            String t = time.toString();
            if (t.length() == 1) {
                t = "0" + t;
            }
            return t;
        }

        /**
         * Adds bHour hours and bMin minutes to workDate, so a workDate at midnight with bHour 9
         * and bMin 30 yields 09:30 of that day; workDate has no default and must have been read
         * from WORKDATE first.
         */
        public Date getStartDateTime() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(workDate);
            cal.add(Calendar.HOUR, bHour);
            cal.add(Calendar.MINUTE, bMin);

            return cal.getTime();
        }

        /**
         * Works like getStartDateTime but with fHour and fMin, so the end is also measured from
         * workDate and not from the start time.
         */
        public Date getEndDateTime() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(workDate);
            cal.add(Calendar.HOUR, fHour);
            cal.add(Calendar.MINUTE, fMin);

            return cal.getTime();
        }

        /**
         * With bHour 9, bMin 5, fHour 10 and fMin 0 this yields "09:05 - 10:00".
         */
        public String getTimeInterval() {
            String startTime = getZeroPaddedTime(bHour) + ":" + getZeroPaddedTime(bMin);
            String endTime = getZeroPaddedTime(fHour) + ":" + getZeroPaddedTime(fMin);
            return startTime + " - " + endTime;
        }

        public String getDateText() {
            return ViewDateFormat.format(this.workDate);
        }

        /**
         * The EE part adds the short day name in the default locale, and upper-casing with
         * Locale.ROOT keeps the case change independent of that locale.
         */
        public String getDateTextWithDay() {
            return ViewDateFormatWithDay.format(this.workDate).toUpperCase(Locale.ROOT);
        }

        /**
         * Returns depName alone when rNum is empty; otherwise depName "Therapy" with rNum "12"
         * gives "Therapy, кабинет: 12".
         */
        public String getDepWithRoom() {
            String department = this.depName;
            if (!"".equals(rNum))
                department = department + ", кабинет: " + rNum;
            return department;
        }

        /**
         * True only for an exact match of resultType against the fixed text, trailing spaces
         * included; the empty default and any trimmed variant give false.
         */
        public Boolean getAlreadyCompleted()
        {
            return this.resultType.equals("Прием состоялся   ");
        }

        public String getRecName() {
            return dName;
        }

        /**
         * fName and depName separated by a newline, used as the second text of the row built in
         * loadListView.
         */
        public String getRecComment() {
            return fName + '\n' + depName;
        }

        public String getStartTime() {
            return getZeroPaddedTime(bHour) + ":" + getZeroPaddedTime(bMin);
        }

        /**
         * Returns an empty string when imgId is empty or the active profile has no site address;
         * otherwise it builds an https URL on that host pointing at the small image resource for
         * imgId. imgId must not be null, since isEmpty is called on it.
         */
        public String getMediaImageUrl(String imgId) {
            String url = "";
            if (!imgId.isEmpty()) {
                String host = getController().getActiveProfile().getSiteAddress();
                if (!host.isEmpty())
                    url = "https://" + host + "/api/resource/image/" + imgId + "/small";
            }
            return url;
        }
    }

    /**
     * Approval block filled from APPROVAL_INFO; the code defaults to 0 and the texts to empty when
     * their child elements are missing.
     */
    public class ScheduleRecListApprovalInfo {
        public Integer approvCode;
        public String approvLabel;
        public String approvText;

        public ScheduleRecListApprovalInfo() {
            approvCode = 0;
            approvLabel = "";
            approvText = "";
        }
    }

    /**
     * Mark block filled from MARK_INFO; markValue stays 0 when MARKVALUE is absent.
     */
    public class ScheduleRecListMarkInfo {
        public Integer markValue;
        public String markComment;

        public ScheduleRecListMarkInfo() {
            markValue = 0;
            markComment = "";
        }
    }

    /**
     * Payment block filled from PAYMENT_INFO; payDate and orderDate stay null unless PAYDATE or
     * ORDERDATE is present.
     */
    public class ScheduleRecListPaymentInfo {
        public Integer payState;
        public String payName;
        public Double payAmount;
        public Date payDate; //Дата платежа, т.е. дата, когда платеж был произведен
        public String payProfileId;
        public String orderId;
        public Date orderDate;
        public String orderComment;
        public String filial;
        public String dCode;
        public String depNum;

        public ScheduleRecListPaymentInfo() {
            payState = 0;
            payName = "";
            payAmount = 0.0;
            payDate = null;
            payProfileId = "";
            orderId = "";
            orderDate = null;
            orderComment = "";
            filial = "";
            dCode = "";
            depNum = "";
        }

        /**
         * Formats payAmount in the default locale with grouping and at most two fraction digits,
         * then pads a one-digit fraction. The check treats the comma as the decimal separator:
         * where the locale formats 1500.5 as 1 500,5, the result becomes 1 500,50, and a whole
         * 1500 stays without a fraction. A null amount gives a fixed notice text instead.
         */
        public String formatPayAmount() {
            String result;

            if (payAmount == null) {
                return "Сумма не указана";
            }

            DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
            result = decimalFormat.format(payAmount);

            //Если в дробной части одна цифра, дописываем ноль.
            if(result.contains(",") && result.split(",")[1].length() == 1)
                result += "0";

            return result;
        }
    }


    /**
     * dCode, firstRow, lastRow, extpCode and both dates start null; callers set the ones they need
     * before the request is written.
     */
    public ScheduleRecListRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
        this.pCode = "";
        this.bDate = null;
        this.fDate = null;
        this.dCode = null;
        this.firstRow = null;
        this.lastRow = null;
        this.extpCode = null;

        scheduleRecList = new ArrayList<>();
    }

    /**
     * Returns the internal list itself, so changes made through it or through
     * removeScheduleRecItem are seen by loadListView.
     */
    public List<ScheduleRecListItem> getScheduleRecList() {
        return scheduleRecList;
    }

    /**
     * Removes the first element equal to item and does nothing when it is absent.
     */
    public void removeScheduleRecItem(ScheduleRecListItem item) {
        scheduleRecList.remove(item);
    }

    /**
     * Writes the parameters under fixed tag names; the dates go through the inherited
     * RequestDateFormat.
     */
    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        xmlItem.addItems(
                new XMLItem("PCODE", pCode),
                new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("FDATE", fDate, RequestDateFormat, true),
                new XMLItem("DCODE", dCode, true),
                new XMLItem("FIRSTROW", firstRow, true),
                new XMLItem("LASTROW", lastRow, true),
				new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    /**
     * Creates one item per SCHEDREC child in document order and appends it to scheduleRecList.
     * Each field is set only when its child element exists, so absent tags keep the constructor
     * defaults. Integer.parseInt and Double.parseDouble throw on non-numeric text, and
     * RequestDateFormat.parse throws ParseException; either stops the loop, and the items read so
     * far stay in the list.
     */
    @Override
    public void readResponseParams(XMLItem xmlItem) throws ParseException {
        XMLItem item;

        for (XMLItem schedRec : xmlItem.findItemList("SCHEDREC")) {
            ScheduleRecListItem rec = new ScheduleRecListItem();

            item = schedRec.findItem("SCHEDID");
            if (item != null)
                rec.schedId = item.value;

            // workDate is left null if WORKDATE is missing, yet the item's date and time helpers
            // need it to be set.
            item = schedRec.findItem("WORKDATE");
            if (item != null)
                rec.workDate = RequestDateFormat.parse(item.value);

            item = schedRec.findItem("BHOUR");
            if (item != null)
                rec.bHour = Integer.parseInt(item.value);

            item = schedRec.findItem("BMIN");
            if (item != null)
                rec.bMin = Integer.parseInt(item.value);

            item = schedRec.findItem("FHOUR");
            if (item != null)
                rec.fHour = Integer.parseInt(item.value);

            item = schedRec.findItem("FMIN");
            if (item != null)
                rec.fMin = Integer.parseInt(item.value);

            item = schedRec.findItem("FILIAL");
            if (item != null)
                rec.filial = item.value;

            item = schedRec.findItem("FNAME");
            if (item != null)
                rec.fName = item.value;

            item = schedRec.findItem("DCODE");
            if (item != null)
                rec.dCode = item.value;

            item = schedRec.findItem("RNUM");
            if (item != null)
                rec.rNum = item.value;

            item = schedRec.findItem("DNAME");
            if (item != null)
                rec.dName = item.value;

            item = schedRec.findItem("DEPNUM");
            if (item != null)
                rec.depNum = item.value;

            item = schedRec.findItem("DEPNAME");
            if (item != null)
                rec.depName = item.value;

            item = schedRec.findItem("SCHEDPLACEID");
            if (item != null)
                rec.schedPlaceId = item.value;

            item = schedRec.findItem("ATTACHCOUNT");
            if (item != null)
                rec.attachСount = Integer.parseInt(item.value);

            item = schedRec.findItem("ALLOWREMOVE");
            if (item != null)
                rec.allowRemove = item.value.equals("1");

            item = schedRec.findItem("ALLOWCONFIRM");
            if (item != null)
                rec.allowConfirm = item.value.equals("1");

            item = schedRec.findItem("ALLOWMARK");
            if (item != null)
                rec.allowMark = item.value.equals("1");

            item = schedRec.findItem("MEDIAID");
            if (item != null)
                rec.mediaId = item.value;

            item = schedRec.findItem("ONLINETYPE");
            if (item != null)
                rec.onlineType = Integer.parseInt(item.value);

            item = schedRec.findItem("TREATRESULT");
            if (item != null)
                rec.resultType = item.value;

            //Платежные данные
            XMLItem paymentXmlItem = schedRec.findItem("PAYMENT_INFO");
            // The nested block is created only when PAYMENT_INFO exists, so paymentInfo stays null
            // for records without it; its children follow the same missing-tag rule as the record
            // fields.
            if (paymentXmlItem != null) {
                rec.paymentInfo = new ScheduleRecListPaymentInfo();

                item = paymentXmlItem.findItem("PAYSTATE");
                if (item != null)
                    rec.paymentInfo.payState = Integer.parseInt(item.value);

                item = paymentXmlItem.findItem("PAYNAME");
                if (item != null)
                    rec.paymentInfo.payName = item.value;

                item = paymentXmlItem.findItem("PAYAMOUNT");
                if (item != null)
                    rec.paymentInfo.payAmount = Double.parseDouble(item.value);

                item = paymentXmlItem.findItem("PAYDATE");
                if (item != null)
                    rec.paymentInfo.payDate = RequestDateFormat.parse(item.value);

                item = paymentXmlItem.findItem("PAYPROFILEID");
                if (item != null)
                    rec.paymentInfo.payProfileId = item.value;

                item = paymentXmlItem.findItem("ORDERID");
                if (item != null)
                    rec.paymentInfo.orderId = item.value;

                item = paymentXmlItem.findItem("ORDERDATE");
                if (item != null)
                    rec.paymentInfo.orderDate = RequestDateFormat.parse(item.value);

                item = paymentXmlItem.findItem("ORDERCOMMENT");
                if (item != null)
                    rec.paymentInfo.orderComment = item.value;

                item = paymentXmlItem.findItem("FILIAL");
                if (item != null)
                    rec.paymentInfo.filial = item.value;

                item = paymentXmlItem.findItem("DCODE");
                if (item != null)
                    rec.paymentInfo.dCode = item.value;

                item = paymentXmlItem.findItem("DEPNUM");
                if (item != null)
                    rec.paymentInfo.depNum = item.value;
            }

            //Оценка
            XMLItem markXmlItem = schedRec.findItem("MARK_INFO");
            // markInfo likewise stays null unless MARK_INFO is present.
            if (markXmlItem != null) {
                rec.markInfo = new ScheduleRecListMarkInfo();

                item = markXmlItem.findItem("MARKVALUE");
                if (item != null)
                    rec.markInfo.markValue = Integer.parseInt(item.value);

                item = markXmlItem.findItem("MARKCOMMENT");
                if (item != null)
                    rec.markInfo.markComment = item.value;
            }

            //Согласование
            XMLItem approvXmlItem = schedRec.findItem("APPROVAL_INFO");
            if (approvXmlItem != null) {
                rec.approvalInfo = new ScheduleRecListApprovalInfo();

                item = approvXmlItem.findItem("APPROVCODE");
                if (item != null)
                    rec.approvalInfo.approvCode = Integer.parseInt(item.value);

                item = approvXmlItem.findItem("APPROVLABEL");
                if (item != null)
                    rec.approvalInfo.approvLabel = item.value;

                item = approvXmlItem.findItem("APPROVTEXT");
                if (item != null)
                    rec.approvalInfo.approvText = item.value;
            }

            //Услуги
            XMLItem serviceSubItems = schedRec.findItem("SERVICES");
            // SERVICE_INFO children are added in document order, using the standalone
            // ScheduleRecListServiceInfo class.
            if (serviceSubItems != null) {
                rec.services = new ArrayList<ScheduleRecListServiceInfo>();

                for (XMLItem serviceRec : serviceSubItems.findItemList("SERVICE_INFO")) {
                    ScheduleRecListServiceInfo serviceInfo = new ScheduleRecListServiceInfo();

                    item = serviceRec.findItem("SCHID");
                    if (item != null)
                        serviceInfo.schId = item.value;

                    item = serviceRec.findItem("SCHNAME");
                    if (item != null)
                        serviceInfo.schName = item.value;

                    item = serviceRec.findItem("SCOUNT");
                    if (item != null)
                        serviceInfo.sCount = Integer.parseInt(item.value);

                    item = serviceRec.findItem("APPROVID");
                    if (item != null)
                        serviceInfo.approvId = item.value;

                    item = serviceRec.findItem("APPROVSTATE");
                    if (item != null)
                        serviceInfo.approvState = Integer.parseInt(item.value);

                    item = serviceRec.findItem("APPROVSTATENAME");
                    if (item != null)
                        serviceInfo.approvStateName = item.value;

                    rec.services.add(serviceInfo);
                }
            }

            //Чек данные
            readCheckData(schedRec, rec);

            // readCheckData, which is inherited, fills the check-data part of the item from the
            // same SCHEDREC element before the item is added.
            scheduleRecList.add(rec);
        }
    }

    /**
     * Walks the records in list order and inserts a header whenever a record's dd.MM.yyyy text
     * differs from that of the previous record. A list sorted by day gets one header per day, but
     * records of one day split by another day get a second header. Because date starts empty, the
     * first record always opens a header.
     */
    @Override
    public void loadListView(ExtendedList list) {
        ExtendedListImageItem imageItem;
        String date = "";
        String dateFromRec;

        DateToStringFormatter formatter = new DateToStringFormatter();
        for (ScheduleRecListRequest.ScheduleRecListItem item : getScheduleRecList()) {
            dateFromRec = item.getDateText();

            if (!dateFromRec.equals(date)) {
                date = dateFromRec;
                // The header text comes from DateToStringFormatter, not from the dd.MM.yyyy string
                // used for the comparison.
                list.add(new ExtendedListHeader(formatter.getFormattedDate(item.workDate)));
            }

            // The image URL comes from the request's inherited getMediaImageUrl, not from the
            // item's own method of the same name; the drawable is the placeholder avatar passed to
            // the row.
            imageItem = new ExtendedListImageItem(item.getRecName(), item.getRecComment(), item, R.drawable.default_doctor_avatar, getMediaImageUrl(item.mediaId));
            imageItem.setStartTime(item.getStartTime());
            imageItem.setLayoutId(getLayoutItemId());
            list.add(imageItem);
        }
    }

    @Override
    public String getMessageCode() {
        return "SCHEDULE_REC_LIST";
    }
}
