/*
 * Requests the schedule records for a date range and an external patient code through the
 * SCHEDULE_LIST XML message, and shows them as a list grouped by date. writeRequestParams sends
 * BDATE, FDATE and EXTPCODE. readResponseParams turns each SCHEDULEREC element into a
 * ScheduleListItem, including optional nested service info and the check data read by
 * readCheckData. loadListView then adds a date header before each run of items that share a date.
 * scheduleList only grows and is exposed as a read-only view.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ScheduleListRequest extends CustomProtocolRequest
{
    /**
     * One schedule record; any tag missing from the XML leaves its default, so text fields stay
     * empty, numbers stay 0 and workDate stays null.
     */
    public class ScheduleListItem extends CustomCheckDataItem
    {
        public String dCode = "";
        public String schedId = "";
        public Date workDate;
        public Integer bHour = 0;
        public Integer bMin = 0;
        public Integer fHour = 0;
        public Integer fMin = 0;
        public String depNum = "";
        public String depName = "";
        public String filial = "";
        public String fName = "";
        public String pCode = "";
        public String pName = "";
        public Integer onlineMode = 0;
        public Integer payState = 0;
        public Date pBirthDate = null;
        public ArrayList<ScheduleRecListServiceInfo> services = null;

        private final Calendar cal = Calendar.getInstance();

        /**
         * Pads one-digit values to two, for example 7 becomes "07" while 15 stays "15"; a value
         * such as -5 already has two characters and is left as is.
         */
        private String getZeroPaddedTime(Integer value)
        {
            String stringValue = value.toString();
            if (stringValue.length() == 1)
                return "0" + stringValue;
            else
                return stringValue;
        }

        /**
         * For example, bHour 9, bMin 0, fHour 9 and fMin 30 give "09:00 - 09:30".
         */
        public String getTimeInterval()
        {
                    return getZeroPaddedTime(bHour) + ":" +
                    getZeroPaddedTime(bMin) + " - " +
                    getZeroPaddedTime(fHour) + ":" +
                    getZeroPaddedTime(fMin);
        }

        private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        public String getDateText()
        {
            return ViewDateFormat.format(workDate);
        }

        /**
         * EE gives the day-name abbreviation in the default locale, which is then upper-cased with
         * Locale.ROOT.
         */
        private final SimpleDateFormat ViewDateFormatWithDay = new SimpleDateFormat("dd.MM.yyyy, EE");
        public String getDateTextWithDay()
        {
            return ViewDateFormatWithDay.format(workDate).toUpperCase(Locale.ROOT);
        }

        public String getIntervalName()
        {
            return getTimeInterval();
        }

        /**
         * Reuses the item's single Calendar instance to pull out the year; it returns an empty
         * string when the birth date is unknown.
         */
        private String getYear()
        {
            if (pBirthDate != null)
            {
                cal.setTime(pBirthDate);
                return String.valueOf(cal.get(Calendar.YEAR));
            }
            else
                return "";
        }

        /**
         * Builds two lines of text: the patient name, then the birth year, which may be blank.
         */
        public String getIntervalComment()
        {
            return "Пациент: " + pName + "\n" +
                    "Год рождения: " + getYear();
        }
    }

    /**
     * bDate and fDate must be set before writeRequestParams, since formatting a null Date throws.
     */
    public Date bDate = null;
    public Date fDate = null;
    public String extpCode = "";

    public ScheduleListRequest(SchedController schedController, ImageController imageController)
    {
        super(schedController, imageController);
    }

    private ArrayList<ScheduleListItem> scheduleList = new ArrayList<ScheduleListItem>();

    public List<ScheduleListItem> getScheduleList()
    {
        // The unmodifiable view still reflects items added later by readResponseParams.
        return Collections.unmodifiableList(scheduleList);
    }

    @Override
    public void writeRequestParams(XMLItem listItem)
    {
        listItem.addItems(
                new XMLItem("BDATE", RequestDateFormat.format(bDate)),
                new XMLItem("FDATE", RequestDateFormat.format(fDate)),
                new XMLItem("EXTPCODE", extpCode)
        );
    }

    @Override
    public void readResponseParams(XMLItem listItem) throws ParseException
    {
        // Each SCHEDULEREC element yields exactly one item, appended in document order.
        List<XMLItem> protoItemList = listItem.findItemList("SCHEDULEREC");

        for (XMLItem item : protoItemList)
        {
            ScheduleListItem newItem = new ScheduleListItem();

            XMLItem subItem;

            subItem = item.findItem("SCHEDID");
            if (subItem != null)
                newItem.schedId = subItem.value;

            subItem = item.findItem("WORKDATE");
            // A malformed date throws ParseException and stops the loop, but items added earlier
            // stay in the list.
            if (subItem != null)
                newItem.workDate = RequestDateFormat.parse(subItem.value);

            subItem = item.findItem("DCODE");
            if (subItem != null)
                newItem.dCode = subItem.value;

            subItem = item.findItem("BHOUR");
            // Integer.parseInt throws NumberFormatException on non-numeric text, which ends
            // parsing in the same way.
            if (subItem != null)
                newItem.bHour = Integer.parseInt(subItem.value);

            subItem = item.findItem("BMIN");
            if (subItem != null)
                newItem.bMin = Integer.parseInt(subItem.value);

            subItem = item.findItem("FHOUR");
            if (subItem != null)
                newItem.fHour = Integer.parseInt(subItem.value);

            subItem = item.findItem("FMIN");
            if (subItem != null)
                newItem.fMin = Integer.parseInt(subItem.value);

            subItem = item.findItem("DEPNUM");
            if (subItem != null)
                newItem.depNum = subItem.value;

            subItem = item.findItem("DEPNAME");
            if (subItem != null)
                newItem.depName = subItem.value;

            subItem = item.findItem("FILIAL");
            if (subItem != null)
                newItem.filial = subItem.value;

            subItem = item.findItem("FNAME");
            if (subItem != null)
                newItem.fName = subItem.value;

            subItem = item.findItem("PCODE");
            if (subItem != null)
                newItem.pCode = subItem.value;

            subItem = item.findItem("ONLINETYPE");
            if (subItem != null)
                newItem.onlineMode = Integer.parseInt(subItem.value);

            subItem = item.findItem("PAYSTATE");
            if (subItem != null)
                newItem.payState = Integer.parseInt(subItem.value);

            subItem = item.findItem("PNAME");
            if (subItem != null)
                newItem.pName = subItem.value;

            subItem = item.findItem("PBIRTHDATE");
            if (subItem != null)
                newItem.pBirthDate = RequestDateFormat.parse(subItem.value);

            // services stays null when the SERVICES tag is absent, but becomes an empty list when
            // the tag is present with no SERVICE_INFO children.
            subItem = item.findItem("SERVICES");
            if (subItem != null)
            {
                newItem.services = new ArrayList<ScheduleRecListServiceInfo>();
                List<XMLItem> servList = subItem.findItemList("SERVICE_INFO");
                for (XMLItem serv: servList)
                {
                    ScheduleRecListServiceInfo info = new ScheduleRecListServiceInfo();

                    // subItem is reused for the inner tags; every outer tag has already been read,
                    // so nothing later depends on its earlier value.
                    subItem = serv.findItem("SCHID");
                    if (subItem != null)
                        info.schId = subItem.value;

                    subItem = serv.findItem("SCHNAME");
                    if (subItem != null)
                        info.schName = subItem.value;

                    subItem = serv.findItem("SCOUNT");
                    if (subItem != null)
                        info.sCount = Integer.parseInt(subItem.value);

                    subItem = serv.findItem("APPROVID");
                    if (subItem != null)
                        info.approvId = subItem.value;

                    subItem = serv.findItem("APPROVSTATE");
                    if (subItem != null)
                        info.approvState = Integer.parseInt(subItem.value);

                    subItem = serv.findItem("APPROVSTATENAME");
                    if (subItem != null)
                        info.approvStateName = subItem.value;

                    newItem.services.add(info);
                }
            }

            // The record's check data is read from the same element before the item is stored.
            readCheckData(item, newItem);

            scheduleList.add(newItem);
        }
    }

    @Override
    public void loadListView(ExtendedList adapter)
    {
        // lastDate starts empty, so the first item always gets a header; after that a header is
        // added only when the date differs from the previous item, and equal dates that are not
        // adjacent each get their own header.
        String lastDate = "";
        for (ScheduleListItem item: scheduleList)
        {
            String thisDate = item.getDateText();
            if (!thisDate.equals(lastDate))
            {
                adapter.add(new ExtendedListHeader(thisDate));
                lastDate = thisDate;
            }
            adapter.add(
                    new ExtendedListImageItem(
                            item.getIntervalName(),
                            item.getIntervalComment(),
                            item,
                            getImageController().getLetterImage(item.pName, R.drawable.reserve_placeholder)
                    )
            );
        }
    }

    @Override
    public String getMessageCode() {
        return "SCHEDULE_LIST";
    }
}
