/*
 * Requests free schedule intervals (DOCT_SCHEDULE_FREE) for lists of departments, doctors and cash
 * desks over a date range, and renders them as a list grouped by month. writeRequestParams formats
 * bDate and fDate with the inherited RequestDateFormat, and readResponseParams parses each
 * SCHINTERVAL entry with the same format. Only intervals with a positive free count are kept.
 * loadListView then inserts a month header each time the month changes and adds one image item per
 * interval. Each DoctScheduleFreeItem owns a Calendar that its date helpers and the weekday-image
 * lookup share.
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
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class DoctScheduleFreeRequest extends CustomProtocolRequest {
    public String depList;
    public String doctList;
    public String cashList;
    public Date bDate;
    public Date fDate;
    public Integer onlineMode;
    public String pCode;
    public String extpCode;

    private ArrayList<DoctScheduleFreeItem> doctScheduleList;

    /**
     * One free interval. Strings default to "" and times to 0, but wDate stays null until WDATE is
     * parsed, and every date helper needs it.
     */
    public class DoctScheduleFreeItem extends CustomCheckDataItem {
        public String schedIdent;
        public String filial;
        public String rNum;
        public String fName;
        public String depNum;
        public String depName;
        public String dCode;
        public String dName;
        public Date wDate;
        public Integer begHour;
        public Integer begMin;
        public Integer endHour;
        public Integer endMin;
        public String freeFlag;
        public String freeCount;

        /**
         * Scratch calendar. getMonthName and getDayOfWeekName each reset it with setTime before
         * reading a field, so the order of calls does not matter. loadListView also passes it to
         * the image controller.
         */
        private final Calendar cal;
        private final SimpleDateFormat ViewDateFormat;

        public DoctScheduleFreeItem() {
            schedIdent = "";
            filial = "";
            rNum = "";
            fName = "";
            depNum = "";
            depName = "";
            dCode = "";
            dName = "";
            begHour = 0;
            begMin = 0;
            endHour = 0;
            endMin = 0;
            freeFlag = "";
            freeCount = "";

            cal = Calendar.getInstance();
            ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        }

        public String getRoom() {
            // Returns a room suffix, or "" when no room number was received.
            return !"".equals(rNum) ? ", кабинет: " + rNum : "";
        }
        public Integer getFreeCountInt() {
            // An empty freeCount counts as 0. Any other non-numeric text makes parseInt throw
            // NumberFormatException.
            return !"".equals(freeCount) ? Integer.parseInt(freeCount) : 0;
        }
        /**
         * Pads a single-digit value with one zero, so 7 becomes "07" and 45 stays "45".
         */
        private String getZeroPaddedTime(Integer time) {
            String timeStr = time.toString();
            if (timeStr.length() == 1) timeStr = "0" + timeStr;
            return timeStr;
        }

        private String getTimeInterval() {
            // For example, hours 9 and 13 with minutes 0 and 30 give "09:00 - 13:30".
            return getZeroPaddedTime(begHour) + ":" + getZeroPaddedTime(begMin) + " - " +
                    getZeroPaddedTime(endHour) + ":" + getZeroPaddedTime(endMin);
        }
        private String getFreeIntervalLabel() {
            // Only the exact flag "1" shows the count. Any other value, including the empty
            // default, gives the no-free-intervals text.
            return freeFlag.equals("1") ? "Свободных интервалов: " + freeCount : "Нет свободных интервалов";
        }
        public String getIntervalName() {
            return ViewDateFormat.format(wDate);
        }
        public String getIntervalComment() {
            // Produces two lines: the weekday with the time range, then the free-interval label.
            return getDayOfWeekName() + " " +
                    getTimeInterval() + "\n" +
                    getFreeIntervalLabel();
        }

        public String getMonthName() {
            // Calendar.MONTH is zero-based, and the switch maps each of the twelve constants to
            // its Russian name. Any other value yields "", which loadListView would then use as a
            // header name.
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

    public DoctScheduleFreeRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);

        depList = "";
        doctList = "";
        cashList = "";
        // Unless the caller changes them, both ends of the range are the moment of construction.
        bDate = new Date();
        fDate = new Date();
        onlineMode = 0;
        pCode = null;
        extpCode = null;

        doctScheduleList = new ArrayList<>();
    }

    public List<DoctScheduleFreeItem> getDoctScheduleList() {
        // Unlike the other list requests, this returns the live mutable list, so a caller's
        // changes affect what loadListView shows.
        if (doctScheduleList == null) doctScheduleList = new ArrayList<>();
        return doctScheduleList;
    }

    @Override
    public void writeRequestParams(XMLItem methodParm) {
        // DEPLIST and DOCTLIST are written without the extra true argument that CASHLIST, PCODE,
        // EXTPCODE and ONLINEMODE carry.
        methodParm.addItems(
                new XMLItem("DEPLIST", depList),
                new XMLItem("DOCTLIST", doctList),
                new XMLItem("CASHLIST", cashList, true),
                new XMLItem("BDATE", RequestDateFormat.format(bDate)),
                new XMLItem("FDATE", RequestDateFormat.format(fDate)),
                new XMLItem("PCODE", pCode, true),
                new XMLItem("EXTPCODE", extpCode, true),
                new XMLItem("ONLINEMODE", onlineMode, true)
        );
    }

    @Override
    public void readResponseParams(XMLItem xmlResult) throws ParseException {
        // Present numeric tags go through Integer.parseInt, and WDATE goes through
        // RequestDateFormat.parse. A malformed value throws and stops the loop, and items already
        // added stay in the list.
        List<XMLItem> items = xmlResult.findItemList("SCHINTERVAL");
        for (XMLItem item : items) {
            DoctScheduleFreeItem doctScheduleItem = new DoctScheduleFreeItem();
            XMLItem subItem;

            subItem = item.findItem("RNUM");
            if (subItem != null) doctScheduleItem.rNum = subItem.value;
            subItem = item.findItem("SCHEDIDENT");
            if (subItem != null) doctScheduleItem.schedIdent = subItem.value;
            subItem = item.findItem("FILIAL");
            if (subItem != null) doctScheduleItem.filial = subItem.value;
            subItem = item.findItem("FNAME");
            if (subItem != null) doctScheduleItem.fName = subItem.value;
            subItem = item.findItem("DEPNUM");
            if (subItem != null) doctScheduleItem.depNum = subItem.value;
            subItem = item.findItem("DEPNAME");
            if (subItem != null) doctScheduleItem.depName = subItem.value;
            subItem = item.findItem("DCODE");
            if (subItem != null) doctScheduleItem.dCode = subItem.value;
            subItem = item.findItem("DNAME");
            if (subItem != null) doctScheduleItem.dName = subItem.value;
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
            subItem = item.findItem("FREEFLAG");
            if (subItem != null) doctScheduleItem.freeFlag = subItem.value;
            subItem = item.findItem("FREECOUNT");
            if (subItem != null) doctScheduleItem.freeCount = subItem.value;

            // Check data is read into the item before the filter, even if the item is then
            // dropped.
            readCheckData(item, doctScheduleItem);
            // An interval is kept only when its count parses above 0. FREECOUNT "0" or an absent
            // count drops it, even with FREEFLAG "1", so the list holds only intervals with a
            // positive free count.
            if (doctScheduleItem.getFreeCountInt() > 0) doctScheduleList.add(doctScheduleItem);
        }
    }

    @Override
    public void loadListView(ExtendedList listView) {
        // Only month names are compared, so adjacent months with the same name in different years
        // share one header. A month that reappears after another month gets a second header.
        String currentHeader = "";
        for (DoctScheduleFreeItem item : doctScheduleList) {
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
        return "DOCT_SCHEDULE_FREE";
    }
}
