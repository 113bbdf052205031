/*
 * Requests a schedule (DOCT_SCHEDULE) for a date range and an optional EXTPCODE. It parses each
 * DOCTSCHED entry into a DoctScheduleItem and lists the items under month headers. It follows the
 * same write, read and render path as DoctScheduleFreeRequest, but keeps every entry with no
 * free-count filter, and its items are labelled with branch and department names instead of a free
 * count. Dates are sent and parsed with the inherited RequestDateFormat, and each item owns the
 * Calendar used by its date helpers.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class DoctScheduleRequest extends CustomProtocolRequest {
    public Date bDate;
    public Date fDate;
    public String extpCode;

    private ArrayList<DoctScheduleItem> doctScheduleList;

    /**
     * One schedule entry. Strings default to "" and times to 0, but wDate stays null until WDATE
     * is parsed, so every date helper needs an entry that carried it.
     */
    public class DoctScheduleItem extends CustomCheckDataItem {
        public String schedIdent;
        public String rNum;
        public Date wDate;
        public Integer begHour;
        public Integer begMin;
        public Integer endHour;
        public Integer endMin;
        public String depNum;
        public String depName;
        public String filial;
        public String fName;

        /**
         * Scratch calendar that each date helper resets with setTime before reading, also handed
         * to the image controller by loadListView.
         */
        private final Calendar cal;
        private final SimpleDateFormat ViewDateFormat;

        public DoctScheduleItem() {
            schedIdent = "";
            rNum = "";
            begHour = 0;
            begMin = 0;
            endHour = 0;
            endMin = 0;
            depNum = "";
            depName = "";
            filial = "";
            fName = "";

            cal = Calendar.getInstance();
            ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        }

        public String getDateText() {
            // Formats the date as two-digit day, two-digit month and four-digit year, the same
            // text getIntervalName returns.
            return ViewDateFormat.format(wDate);
        }

        /**
         * Pads a single-digit value with one zero, so 5 becomes "05" and 30 stays "30".
         */
        private String getZeroPaddedTime(Integer time) {
            String timeStr = time.toString();
            if (timeStr.length() == 1) timeStr = "0" + timeStr;
            return timeStr;
        }
        public String getTimeInterval() {
            return getZeroPaddedTime(begHour) + ":" + getZeroPaddedTime(begMin) + " - " +
                   getZeroPaddedTime(endHour) + ":" + getZeroPaddedTime(endMin);
        }
        /**
         * Joins the branch name and department name with ", ". When both are empty, the result is
         * just ", ".
         */
        public String getIntervalLabel() {
            return fName + ", " + depName;
        }
        public String getIntervalName() {
            return ViewDateFormat.format(wDate);
        }
        public String getIntervalComment() {
            // Produces two lines: the weekday with the time range, then the branch and department
            // label.
            return getDayOfWeekName() + " " +
                   getTimeInterval() + "\n" +
                   getIntervalLabel();
        }

        public String getMonthName() {
            // Maps the zero-based Calendar month to its Russian name. Any other value yields "".
            cal.setTime(wDate);
            switch (cal.get(Calendar.MONTH)) {
                case Calendar.JANUARY: return "Январь";
                case Calendar.FEBRUARY: return "Февраль";
                case Calendar.MARCH: return "Март";
                case Calendar.APRIL: return "Апрель";
                case Calendar.MAY: return "Май";
                case Calendar.JUNE: return "Июнь";
                case Calendar.JULY: return "Июль";
                case Calendar.AUGUST: return "Август";
                case Calendar.SEPTEMBER: return "Сентябрь";
                case Calendar.OCTOBER: return "Октябрь";
                case Calendar.NOVEMBER: return "Ноябрь";
                case Calendar.DECEMBER: return "Декабрь";
                default: return "";
            }
        }
        public String getDayOfWeekName() {
            cal.setTime(wDate);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY: return "Понедельник";
                case Calendar.TUESDAY: return "Вторник";
                case Calendar.WEDNESDAY: return "Среда";
                case Calendar.THURSDAY: return "Четверг";
                case Calendar.FRIDAY: return "Пятница";
                case Calendar.SATURDAY: return "Суббота";
                case Calendar.SUNDAY: return "Воскресенье";
                default: return "";
            }
        }
    }

    public DoctScheduleRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);

        // Both ends of the range default to the moment of construction.
        bDate = new Date();
        fDate = new Date();
        extpCode = null;

        doctScheduleList = new ArrayList<>();
    }

    public List<DoctScheduleItem> getDoctScheduleList() {
        // Read-only view backed by the live list.
        return Collections.unmodifiableList(doctScheduleList);
    }

    @Override
    public void writeRequestParams(XMLItem methodParm) {
        // EXTPCODE is written without the extra true argument the other requests pass, and
        // extpCode starts as null.
        methodParm.addItems(
                new XMLItem("BDATE", RequestDateFormat.format(bDate)),
                new XMLItem("FDATE", RequestDateFormat.format(fDate)),
                new XMLItem("EXTPCODE", extpCode));
    }

    @Override
    public void readResponseParams(XMLItem xmlResult) throws ParseException {
        // Absent tags keep the defaults. A bad WDATE throws ParseException and a bad time throws
        // NumberFormatException, ending the loop with the entries parsed so far already in the
        // list.
        List<XMLItem> items = xmlResult.findItemList("DOCTSCHED");
        for (XMLItem item : items) {
            DoctScheduleItem doctScheduleItem = new DoctScheduleItem();
            XMLItem subItem;

            subItem = item.findItem("SCHEDIDENT");
            if (subItem != null) doctScheduleItem.schedIdent = subItem.value;
            subItem = item.findItem("RNUM");
            if (subItem != null) doctScheduleItem.rNum = subItem.value;
            subItem = item.findItem("WDATE");
            if (subItem != null) doctScheduleItem.wDate = RequestDateFormat.parse(subItem.value);
            subItem = item.findItem("BEGHOUR");
            if (subItem != null) doctScheduleItem.begHour = Integer.parseInt(subItem.value);
            subItem = item.findItem("BEGMIN");
            if (subItem != null) doctScheduleItem.begMin = Integer.parseInt(subItem.value);
            subItem = item.findItem("ENDHOUR");
            if (subItem != null) doctScheduleItem.endHour = Integer.parseInt(subItem.value);
            subItem = item.findItem("ENDMIN");
            if (subItem != null) doctScheduleItem.endMin = Integer.parseInt(subItem.value);
            subItem = item.findItem("DEPNUM");
            if (subItem != null) doctScheduleItem.depNum = subItem.value;
            subItem = item.findItem("DEPNAME");
            if (subItem != null) doctScheduleItem.depName = subItem.value;
            subItem = item.findItem("FILIAL");
            if (subItem != null) doctScheduleItem.filial = subItem.value;
            subItem = item.findItem("FNAME");
            if (subItem != null) doctScheduleItem.fName = subItem.value;

            readCheckData(item, doctScheduleItem);
            // Every parsed entry is kept, whatever its times or branch.
            doctScheduleList.add(doctScheduleItem);
        }
    }

    @Override
    public void loadListView(ExtendedList listView) {
        // A header is added whenever the month name changes from the previous item. Only names are
        // compared, so the same month in two years merges when adjacent, and a month that
        // reappears later gets another header.
        String currentHeader = "";
        for (DoctScheduleItem item : doctScheduleList) {
            String monthName = item.getMonthName();
            if (!monthName.equals(currentHeader)) {
                listView.add(new ExtendedListHeader(monthName));
                currentHeader = monthName;
            }
            listView.add(new ExtendedListImageItem(
                    item.getIntervalName(), item.getIntervalComment(), item,
                    getImageController().getWeekDayImage(item.wDate, item.cal)
            ));
        }
    }

    @Override
    public String getMessageCode() {
        return "DOCT_SCHEDULE";
    }
}
