/*
 * Builds a SCHEDULE request, parses the reply into a flat list of time intervals and shows them as
 * a selectable list. writeRequestParams sends the public filter fields (departments, doctors, cash
 * lists, date range, auth and online modes, patient codes) and adds an optional SCHLIST block.
 * readResponseParams walks the nested DEP/DOCT/WRDATE/SCHEDINT/INTERVAL reply and adds one
 * ScheduleItem per INTERVAL to scheduleList. loadListView then shows those items. The public
 * fields should be set before the request is written and left unchanged until the reply is read,
 * because extpCode and showFreeIntervals control both what is asked for and what is parsed and
 * shown.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ScheduleRequest extends CustomProtocolRequest {
    /**
     * One reply interval, flattened: it holds its own times and also copies the department,
     * doctor, work date and schedule identifier from the enclosing nodes. As a non-static inner
     * class it can only be created through a ScheduleRequest instance.
     */
    public class ScheduleItem extends CustomCheckDataItem {
        public String dCode = "";
        public String depNum;
        public String schedIdent = "";
        public Date wDate;
        public Integer bHour = 0;
        public Integer bMin = 0;
        public Integer fHour = 0;
        public Integer fMin = 0;
        public Integer freeType = 0;
        public String schedId = "";
        public String pCode = "";
        public String pName = "";
        public Date pBirthDate;
        public String pPhone = "";

        /**
         * Each item has its own formatter, used for the date in the display text.
         */
        private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");

        /**
         * Pads only one-character values, so 7 becomes "07" and 12 stays "12". A negative value
         * such as -5 is already two characters long and is left unchanged.
         */
        private String getZeroPaddedTime(Integer v) {
            String s = v.toString();
            if (s.length() == 1)
                s = "0" + s;
            return s;
        }

        /**
         * For example, bHour 9, bMin 5, fHour 9 and fMin 35 give "09:05 - 09:35".
         */
        public String getTimeInterval() {
            return getZeroPaddedTime(bHour) + ":" + getZeroPaddedTime(bMin) + " - "
                    + getZeroPaddedTime(fHour) + ":" + getZeroPaddedTime(fMin);
        }

        public String getDateText() {
            return ViewDateFormat.format(wDate);
        }

        public String getIntervalName() {
            return getTimeInterval();
        }

        /**
         * The duration is worked out inline with the same formula as getDuration. For 09:05 to
         * 09:35 that is 575 - 545 = 30 minutes.
         */
        public String getIntervalComment() {
            return "Дата: " + ViewDateFormat.format(wDate) + "\n" +
                    "Продолжительность: "
                    + (fHour*60 + fMin - (bHour*60 + bMin)) + " мин.";
        }

        /**
         * The result is in minutes since midnight. An interval that ends before it starts gives a
         * negative value, because nothing handles a wrap past midnight.
         */
        public int getDuration() {
            return fHour*60 + fMin - (bHour*60 + bMin);
        }

        /**
         * Adds the start hours and minutes to wDate, so the result is the true start time only
         * when the parsed work date holds no time of day.
         */
        public Date getStartDateTime() {
            Calendar c = Calendar.getInstance();
            c.setTime(wDate);
            c.add(Calendar.HOUR, bHour);
            c.add(Calendar.MINUTE, bMin);
            return c.getTime();
        }

        public Date getEndDateTime() {
            Calendar c = Calendar.getInstance();
            c.setTime(wDate);
            c.add(Calendar.HOUR, fHour);
            c.add(Calendar.MINUTE, fMin);
            return c.getTime();
        }
    }

    /**
     * Created empty in the constructor and only ever appended to by readResponseParams.
     */
    private ArrayList<ScheduleItem> scheduleList;
    public String depList = "";
    public String doctList = "";
    public String cashList = "";
    /**
     * Both range bounds default to the moment the request object is built.
     */
    public Date bDate = new Date();
    public Date fDate = new Date();
    public Integer onlineMode = 0;
    public String pCode = null;
    public String extpCode = null;
    public Boolean showFreeIntervals = false;
    public Integer authMode = 0;
    /**
     * When empty, no SCHLIST element is written.
     */
    public ArrayList<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo> schList
            = new ArrayList<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo>();



    public ScheduleRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
        scheduleList = new ArrayList<ScheduleItem>();
    }

    public List<ScheduleItem> getScheduleList() {
        return scheduleList;
    }

    /**
     * Patient details are requested, and later parsed, only when an external patient code is set
     * and the list is not limited to free intervals.
     */
    private Boolean getShowPatientInfo() {
        return extpCode != null && !showFreeIntervals;
    }

    @Override
    public void writeRequestParams(XMLItem messageNode) {
        messageNode.addItems(
                new XMLItem("INDEPLIST", depList),
                new XMLItem("INDOCTLIST", doctList),
                new XMLItem("BDATE", RequestDateFormat.format(bDate)),
                new XMLItem("FDATE", RequestDateFormat.format(fDate)),
                new XMLItem("INCASHLIST", cashList, true),
                new XMLItem("AUTHMODE", authMode, true),

                new XMLItem("SHOWPATIENTINFO", getShowPatientInfo(), true),
                new XMLItem("PCODE", pCode, true),
                new XMLItem("EXTPCODE", extpCode, true),
                new XMLItem("ONLINEMODE", onlineMode, true)
        );

        // Each entry becomes an SCH child holding its SCHID and SCOUNT.
        if (schList != null && !schList.isEmpty()) {
            XMLItem schListNode = new XMLItem("SCHLIST");
            for (ScheduleRecReserveRequest.ScheduleRecReserveSchInfo sch : schList) {
                schListNode.addItems(
                    new XMLItem("SCH",
                        new XMLItem("SCHID", sch.schId, true),
                        new XMLItem("SCOUNT", sch.sCount, true)
                    )
                );
            }
            messageNode.addItems(schListNode);
        }
    }

    @Override
    public void readResponseParams(XMLItem messageNode) throws ParseException {
        // Read once, so every interval in this reply is parsed with the same flag.
        Boolean showPatientInfo = getShowPatientInfo();
        // Each INTERVAL node becomes one item, no matter how deeply it is nested. An interval with
        // no INTERVAL children under its parents adds nothing.
        for (XMLItem depItem : messageNode.findItemList("DEP")) {
            for (XMLItem doctItem : depItem.findItemList("DOCT")) {
                for (XMLItem wrdateItem : doctItem.findItemList("WRDATE")) {
                    for (XMLItem schedIntervalItem : wrdateItem.findItemList("SCHEDINT")) {
                        for (XMLItem intervalItem : schedIntervalItem.findItemList("INTERVAL")) {
                            ScheduleItem item = new ScheduleItem();

                            // The work date is looked up again for every interval of the same
                            // WRDATE. A value that does not match the date format throws
                            // ParseException, which stops the whole read.
                            XMLItem wDateItem = wrdateItem.findItem("WDATE");
                            if (wDateItem != null)
                                item.wDate = RequestDateFormat.parse(wDateItem.value);

                            XMLItem dCodeItem = doctItem.findItem("DCODE");
                            if (dCodeItem != null)
                                item.dCode = dCodeItem.value;

                            XMLItem depNumItem = depItem.findItem("DEPNUM");
                            if (depNumItem != null)
                                item.depNum = depNumItem.value;

                            XMLItem schedIdentItem = schedIntervalItem.findItem("SCHEDIDENT");
                            if (schedIdentItem != null)
                                item.schedIdent = schedIdentItem.value;

                            // A missing time field leaves its default of 0. A value that is not a
                            // number makes Integer.parseInt throw NumberFormatException.
                            XMLItem bHourItem = intervalItem.findItem("BHOUR");
                            if (bHourItem != null)
                                item.bHour = Integer.parseInt(bHourItem.value);

                            XMLItem bMinItem = intervalItem.findItem("BMIN");
                            if (bMinItem != null)
                                item.bMin = Integer.parseInt(bMinItem.value);

                            XMLItem fHourItem = intervalItem.findItem("FHOUR");
                            if (fHourItem != null)
                                item.fHour = Integer.parseInt(fHourItem.value);

                            XMLItem fMinItem = intervalItem.findItem("FMIN");
                            if (fMinItem != null)
                                item.fMin = Integer.parseInt(fMinItem.value);

                            XMLItem freeTypeItem = intervalItem.findItem("FREETYPE");
                            if (freeTypeItem != null)
                                item.freeType = Integer.parseInt(freeTypeItem.value);

                            // Without the patient flag these fields keep their empty defaults, and
                            // pBirthDate stays null.
                            if (showPatientInfo) {
                                XMLItem schedIdItem = intervalItem.findItem("SCHEDID");
                                if (schedIdItem != null)
                                    item.schedId = schedIdItem.value;

                                XMLItem pCodeItem = intervalItem.findItem("PCODE");
                                if (pCodeItem != null)
                                    item.pCode = pCodeItem.value;

                                XMLItem pNameItem = intervalItem.findItem("PNAME");
                                if (pNameItem != null)
                                    item.pName = pNameItem.value;

                                XMLItem pBirthDateItem = intervalItem.findItem("PBIRTHDATE");
                                if (pBirthDateItem != null)
                                    item.pBirthDate = RequestDateFormat.parse(pBirthDateItem.value);

                                XMLItem pPhoneItem = intervalItem.findItem("PPHONE");
                                if (pPhoneItem != null)
                                    item.pPhone = pPhoneItem.value;
                            }

                            // The check data is taken from the WRDATE node, not from the interval,
                            // so every interval on the same date receives the same check values.
                            readCheckData(wrdateItem, item);
                            scheduleList.add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * In free-interval mode only items with freeType 1 are shown. Otherwise every parsed item is
     * shown.
     */
    private Boolean listItemVisible(ScheduleItem item) {
        if (showFreeIntervals)
            return item.freeType == 1;
        else
            return true;
    }

    /**
     * Adds a header and then one image row per visible item. Each row carries the item itself, so
     * a selection can reach its fields.
     */
    @Override
    public void loadListView(ExtendedList list) {
        list.add(new ExtendedListHeader("Выберите время"));
        for (ScheduleItem item: scheduleList) {
            if (listItemVisible(item))
                list.add(new ExtendedListImageItem(item.getIntervalName(), item.getIntervalComment(),
                        item, R.drawable.schedule_placeholder));
        }
    }

    /**
     * Identifies which kind of message the base request sends and expects back.
     */
    @Override
    public String getMessageCode() {
        return "SCHEDULE";
    }
}
