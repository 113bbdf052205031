/*
 * Fetches the reviews of one doctor (GET_DOCTOR_MARK_LIST) and shows them as a list. The doctor
 * code is sent as DOCTLIST together with pCode and extpCode. Each GETMARKLIST element of the reply
 * becomes a DoctorMarkItem holding the reply's raw strings. loadListView adds a header and then
 * one row per review, with the date reformatted and an image chosen by the numeric mark.
 */
package ru.elmenia.protocol;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class DoctorMarkListRequest extends CustomProtocolRequest {

    public String dCode="";
    public String dName = "";

    public String pCode=null;
    public String extpCode=null;

    /**
     * All fields keep the reply's text as is; conversion happens only when the list is drawn.
     */
    public class DoctorMarkItem extends CustomCheckDataItem {
        public String markId = "";
        public String markDate = "";
        public String markValue = "";
        public String markComment = "";
    }

    private ArrayList<DoctorMarkItem> doctorMarkItems = new ArrayList<>();

    @Override
    public String getMessageCode() {
        return "GET_DOCTOR_MARK_LIST";
    }

    public DoctorMarkListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem parentItem) {
        // The single dCode is sent under the DOCTLIST tag.
        parentItem.addItems(
                new XMLItem("DOCTLIST", dCode),
                new XMLItem("PCODE", pCode, true),
                new XMLItem("EXTPCODE", extpCode, true));
    }

    @Override
    public void readResponseParams(XMLItem parentItem) {
        // A tag missing from an element leaves its field empty rather than failing the read.
        for (XMLItem item : parentItem.findItemList("GETMARKLIST")) {
            DoctorMarkItem doctorMarkItem = new DoctorMarkItem();

            XMLItem markIdItem = item.findItem("MARKID");
            if (markIdItem!=null) doctorMarkItem.markId = markIdItem.value;

            XMLItem markDateItem = item.findItem("MARKDATE");
            if (markDateItem!=null) doctorMarkItem.markDate = markDateItem.value;

            XMLItem markCommentItem = item.findItem("MARKCOMMENT");
            if (markCommentItem!=null) doctorMarkItem.markComment = markCommentItem.value;

            XMLItem markValueItem = item.findItem("MARKVALUE");
            if (markValueItem!=null) doctorMarkItem.markValue = markValueItem.value;

            // Appended, so repeated reads into the same request accumulate.
            doctorMarkItems.add(doctorMarkItem);
        }
    }

    /**
     * Returns the internal list itself, so changes a caller makes also show up in loadListView.
     */
    public ArrayList<DoctorMarkItem> getDoctorMarkItems() {
        return doctorMarkItems;
    }

    @Override
    public void loadListView(ExtendedList extendedList) {
        // This one fixed header comes before all rows and is added even when there are no reviews.
        extendedList.add(new ExtendedListHeader("Отзывы"));
        for(DoctorMarkItem item: doctorMarkItems) {
            // markDate is expected as yyyyMMdd text and is shown as dd.MM.yyyy. Both formats are
            // created anew for each item.
            DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            DateFormat sdfNew = new SimpleDateFormat("dd.MM.yyyy");
            Date rDate=null;
            // On a parse failure rDate stays null, and the raw markDate text is shown as is.
            try {
                rDate = sdf.parse(String.valueOf(item.markDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String stringRDate = rDate != null ? sdfNew.format(rDate) : item.markDate;
            // The mark text is parsed as a double and truncated toward zero, so "7" and "7.9" both
            // pick the seven image. Values of 0, below 0 or above 10 fall to the placeholder
            // image.
            switch (Double.valueOf(item.markValue).intValue()) {
                case 1:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.one));
                    break;
                case 2:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.two));
                    break;
                case 3:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.three));
                    break;
                case 4:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.four));
                    break;
                case 5:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.five));
                    break;
                case 6:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.six));
                    break;
                case 7:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.seven));
                    break;
                case 8:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.eight));
                    break;
                case 9:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.nine));
                    break;
                case 10:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.ten));
                    break;
                default:
                    extendedList.add(new ExtendedListImageItem(stringRDate, item.markComment, item, R.drawable.doctor_placeholder));
            }
        }
    }
}
