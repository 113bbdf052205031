/*
 * Requests the doctor list (GET_DOCTOR_LIST) and turns the reply into DoctorItem objects for
 * display. The public filter fields are written as request parameters. readResponseParams reads
 * each GETDOCTORLIST element, including optional PRICE_INFO and RATE_INFO blocks, then either
 * appends the item or merges it into an earlier one. loadListView walks the collected list in
 * reply order. It adds a department header whenever the department name changes and one image row
 * per doctor, with rating and price when present. Callers read results through getDoctorList, a
 * read-only view of the same list.
 */
package ru.elmenia.protocol;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class DoctorListRequest extends CustomProtocolRequest {

    public class DoctorRateInfo {
        public Double rateValue = 0d;
        public Integer markValue = 0;
    }

    public class DoctorListPriceInfo {
        public String schId = "";
        public String kodOper = "";
        public String schName = "";
        public Double sPrice = 0d;
        public Double discPercent = 0d;
        public Double discPrice = 0d;

        /**
         * Uses the discounted price when it is positive, otherwise the base price, and cuts the
         * Double.toString text at the first dot. For example, discPrice 1250.5 gives "1250.5" and
         * then "1250"; a discPrice of 0 falls back to sPrice.
         */
        public String getPrice() {
            if (discPrice > 0) {
                return discPrice.toString().split("\\.")[0];
            } else {
                return sPrice.toString().split("\\.")[0];
            }
        }

        /**
         * Makes the same choice as getPrice but keeps the full double value.
         */
        public Double getPriceDouble() {
            if (discPrice > 0) {
                return discPrice;
            } else {
                return sPrice;
            }
        }
    }

    /**
     * One doctor from the reply. String fields default to empty, so a missing tag never leaves
     * them null. nearestDate, priceInfo and rateInfo stay null when their elements are absent.
     */
    public class  DoctorItem extends CustomCheckDataItem {
        public String dCode = "";
        public String dName = "";
        public String depNum = "";
        public String depName = "";
        public String sectorNameList = "";
        public String filial = "";
        public String cashId = "";
        public String fName = "";
        public String profId = "";
        public String jId = "";
        public String chairman = "";
        public String dComment = "";
        public Date nearestDate;
        public String mediaId = "";
        public Integer schChooseType=0;
        public DoctorListPriceInfo priceInfo = null;
        public DoctorRateInfo rateInfo = null;

        private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");

        public  String getComment() {
            return dComment;
        };

        /**
         * Returns empty when either mediaId or the active profile's site address is empty.
         * Otherwise it returns an https URL on that site ending in
         * /api/resource/image/<mediaId>/small.
         */
        public String getMediaImageUrl() {
            if (!mediaId.isEmpty()) {
                String siteAddress = getController().getActiveProfile().getSiteAddress();
                if (!siteAddress.isEmpty()) return "https://"+siteAddress+"/api/resource/image/"+mediaId+"/small";
            }
            return "";
        }
    }

    public Integer viewType=0;
    public Integer onlineMode=0;
    /**
     * Has effect only together with onlineMode above 0; see readResponseParams.
     */
    public Boolean onlineMergeMode=false;

    public Date bDate=null;
    public Date fDate=null;

    public Integer firstRow=0;
    public Integer lastRow=0;
    public Integer viewInWeb =0;

    public String pCode=null;
    public String extpCode=null;

    public String filList = "";
    public String cashList = "";
    public String depList = "";
    public String doctList = "";

    private ArrayList<DoctorItem> doctorList = new ArrayList<>();

    @Override
    public String getMessageCode() {
        return "GET_DOCTOR_LIST";
    }

    public DoctorListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    /**
     * The view is backed by doctorList, so it reflects any rows read into this request later.
     */
    public List<DoctorItem> getDoctorList() {
        return Collections.unmodifiableList(doctorList);
    }

    @Override
    public void writeRequestParams(XMLItem parentItem) {
        // BDATE and FDATE are written with RequestDateFormat, the same format readResponseParams
        // uses to parse NEARESTDATE.
        parentItem.addItems(
                new XMLItem("FILLIST", filList, true),
                new XMLItem("CASHLIST", cashList, true),
                new XMLItem("DEPLIST", depList),
                new XMLItem("VIEWTYPE", viewType),
                new XMLItem("DOCTLIST", doctList, true),
                new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("FDATE", fDate, RequestDateFormat, true),
                new XMLItem("DOCTLIST", doctList, true),
                new XMLItem("PCODE", pCode, true),
                new XMLItem("VIEWINWEB", viewInWeb),
                new XMLItem("EXTPCODE", extpCode, true),
                new XMLItem("ONLINEMODE", onlineMode, true),
                new XMLItem("FIRSTROW", firstRow, true),
                new XMLItem("LASTROW", lastRow, true));
    }

    /**
     * Looks for an earlier doctor with the same dName and mediaId. On a match, the new dCode is
     * appended to that item after a comma, and the new item is dropped along with its department,
     * price and rating. With no match, the item is added. For example, codes "12" then "40" for
     * the same name and photo leave one item with dCode "12,40". The scan is linear, so merging
     * grows quadratically with the number of rows.
     */
    private void mergeDoctorItem(DoctorItem item) {
        for(DoctorItem doctorItem: doctorList) {
            if ((doctorItem.dName.equals(item.dName)) && (doctorItem.mediaId.equals(item.mediaId))) {
                doctorItem.dCode+=","+item.dCode;;
                return;
            }
        }
        doctorList.add(item);
    }

    @Override
    public void readResponseParams(XMLItem parentItem) throws ParseException {
        for (XMLItem item : parentItem.findItemList("GETDOCTORLIST")) {
            DoctorItem doctorItem = new DoctorItem();
            XMLItem dCodeItem = item.findItem("DCODE");
            if (dCodeItem!=null) doctorItem.dCode = dCodeItem.value;

            XMLItem dNameItem = item.findItem("DNAME");
            if (dNameItem!=null) doctorItem.dName = dNameItem.value;

            XMLItem depNumItem = item.findItem("DEPNUM");
            if (depNumItem!=null) doctorItem.depNum = depNumItem.value;

            XMLItem depNameItem = item.findItem("DEPNAME");
            if (depNameItem!=null) doctorItem.depName = depNameItem.value;

            XMLItem sectorNameListItem = item.findItem("SECTORNAMELIST");
            if (sectorNameListItem!=null) doctorItem.sectorNameList = sectorNameListItem.value;

            XMLItem filialItem = item.findItem("FILIAL");
            if (filialItem!=null) doctorItem.filial = filialItem.value;

            XMLItem cashIdItem = item.findItem("CASHID");
            if (cashIdItem!=null) doctorItem.cashId = cashIdItem.value;

            XMLItem fNameItem = item.findItem("FNAME");
            if (fNameItem!=null) doctorItem.fName = fNameItem.value;

            XMLItem profIdItem = item.findItem("PROFID");
            if (profIdItem!=null) doctorItem.profId = profIdItem.value;

            XMLItem jIdItem = item.findItem("JID");
            if (jIdItem!=null) doctorItem.jId = jIdItem.value;

            XMLItem chairmanItem = item.findItem("CHAIRMAN");
            if (chairmanItem!=null) doctorItem.chairman = chairmanItem.value;

            XMLItem commentItem = item.findItem("COMMENT");
            if (commentItem!=null) doctorItem.dComment = commentItem.value;

            XMLItem bDateItem = item.findItem("NEARESTDATE");
            // Parsed with RequestDateFormat. Text that does not match throws ParseException out of
            // readResponseParams, and rows read before it stay in doctorList.
            if (bDateItem!=null) doctorItem.nearestDate = RequestDateFormat.parse(bDateItem.value);

            XMLItem media_id_item = item.findItem("MEDIAID");
            if (media_id_item!=null) doctorItem.mediaId = media_id_item.value;

            XMLItem choose_type_item = item.findItem("SCHCHOOSETYPE");
            // Integer.parseInt here and the Double.parseDouble calls below throw
            // NumberFormatException on non-numeric text.
            if (choose_type_item!=null) doctorItem.schChooseType = Integer.parseInt(choose_type_item.value);

            // Runs after all tags are read, so an absent DEPNAME and an empty one both get the
            // placeholder department name. loadListView then shows that name as a header.
            if (doctorItem.depName.isEmpty()) doctorItem.depName = "Неизвестное отделение";

            XMLItem priceInfoItem = item.findItem("PRICE_INFO");
            // priceInfo exists only when PRICE_INFO does, which is why loadListView checks it for
            // null.
            if (priceInfoItem!=null) {
                doctorItem.priceInfo = new DoctorListPriceInfo();
                XMLItem schIdItem = priceInfoItem.findItem("SCHID");
                if (schIdItem!=null) doctorItem.priceInfo.schId = schIdItem.value;

                XMLItem kodOperItem = priceInfoItem.findItem("KODOPER");
                if (kodOperItem!=null) doctorItem.priceInfo.kodOper = kodOperItem.value;

                XMLItem schNameItem = priceInfoItem.findItem("SCHNAME");
                if (schNameItem!=null) doctorItem.priceInfo.schName = schNameItem.value;

                XMLItem sPriceItem = priceInfoItem.findItem("SPRICE");
                if (sPriceItem!=null) doctorItem.priceInfo.sPrice = Double.parseDouble(sPriceItem.value);

                XMLItem discPercentItem = priceInfoItem.findItem("DISCPERCENT");
                if (discPercentItem!=null) doctorItem.priceInfo.discPercent = Double.parseDouble(discPercentItem.value);

                XMLItem discPriceItem = priceInfoItem.findItem("DISCPRICE");
                if (discPriceItem!=null) doctorItem.priceInfo.discPrice = Double.parseDouble(discPriceItem.value);
            }

            XMLItem rateInfoItem = item.findItem("RATE_INFO");
            if (rateInfoItem!=null) {
                doctorItem.rateInfo = new DoctorRateInfo();
                XMLItem rateItem = rateInfoItem.findItem("RATEVALUE");
                if (rateItem!=null) doctorItem.rateInfo.rateValue = Double.parseDouble(rateItem.value);

                XMLItem markItem = rateInfoItem.findItem("MARKNUMBER");
                if (markItem!=null) doctorItem.rateInfo.markValue = Integer.parseInt(markItem.value);
            }

            // Passes the element and the item to the inherited readCheckData before the item is
            // stored or merged.
            readCheckData(item, doctorItem);

            // Merging happens only when onlineMergeMode is true and onlineMode is above 0.
            // Otherwise every row is kept, duplicates included.
            if (onlineMergeMode && (onlineMode>0))  mergeDoctorItem(doctorItem); else
                doctorList.add(doctorItem);
        }
    }

    @Override
    public void loadListView(ExtendedList extendedList) {
        // prevDepNum holds the last department name seen. A header appears only where the name
        // changes, so a department that shows up again later in the list gets a second header.
        String prevDepNum="";
        for(DoctorItem item: doctorList) {
            if (!item.depName.equals(prevDepNum)) {
                extendedList.add(new ExtendedListHeader(item.depName));
                prevDepNum = item.depName;
            }

            ExtendedListImageItem elItem = new ExtendedListImageItem(item.dName, item.getComment(), item, R.drawable.doctor_placeholder, getMediaImageUrl(item.mediaId));
            if (item.rateInfo!=null) {
                // The rating is shown only when markValue is above 0, so a doctor with rateInfo
                // but no marks shows no rating.
                if (item.rateInfo.markValue > 0) elItem.rateValue = String.valueOf(item.rateInfo.rateValue);
            }

            if (item.priceInfo!=null) {
                // Shows the base sPrice, not the discounted price that getPrice picks. It is
                // formatted with at most four decimals and no trailing zeros, so 1500.0 gives
                // "1500". The decimal separator follows the default locale, and a zero price shows
                // nothing.
                if (item.priceInfo.sPrice!=0d) {
                    elItem.priceValue = new DecimalFormat("#.####").format(item.priceInfo.sPrice);
                }
            }
            extendedList.add(elItem);
        }
    }
}
