/*
 * Requests the client's list of treatment protocols page by page and renders it as a grouped list.
 * writeRequestParams sends the client code and optional filters. readResponseParams turns each
 * TREATPLACE element into a TreatPlaceListItem with its attachments and optional payment data,
 * appends it to treatPlaceList unless its protocolId is already there, and decides whether more
 * pages exist. loadListView then adds date headers, one row per item and a show-more row. The list
 * grows across responses, and prevSize keeps the size seen at the previous render.
 */
package ru.elmenia.protocol;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.elmenia.extended.DateToStringFormatter;
import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.extended.ExtendedListShowMore;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

//Запрос получения списка всех протоколов приема
public class TreatPlaceListRequest extends CustomProtocolRequest {
    //Код клиента
    public String pCode = "";
    //Запрос информации за период
    public Date bDate = null;
    public Date fDate = null;
    //Запрос информации по коду филиала
    public String filial = null;
    //Запрос информации по коду отделения
    public String depNum = null;
    //Запрос информации по коду сотрудника
    public String dCode = null;
    //Номер первой записи
    public Integer firstRow = null;
    //Номер последней записи
    public Integer lastRow = null;
    //Код пациента в ЛПУ, на случай различия с кодом в МП
    public String extpCode = null;
    /**
     * List size at the previous loadListView call; a show-more row is offered only when the list
     * has grown since then, so a page that added nothing new stops further paging.
     */
    private Integer prevSize = 0;

    //Признак последней страницы
    private boolean isLastPage = false;

    public TreatPlaceListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    /**
     * One protocol row parsed from a TREATPLACE element; fields whose tag is missing keep these
     * defaults, and protDate and paymentInfo stay null when absent.
     */
    public class TreatPlaceListItem {
        public String protocolId = "";
        public String treatCode = "";
        public String protocolName = "";
        public Date protDate;
        public String dCode = "";
        public String doctName = "";
        public String filial = "";
        public String filName = "";
        public String depNum = "";
        public String depName = "";
        public String mediaId = "";
        public String dgCode = "";

        public List<Attachment> attachments = new ArrayList<Attachment>(); // ATTACHMENTS/ATTACHMENT
        /**
         * Holds a TreatPlaceLoadRequest given through setLoadRequest; it stays null until a caller
         * sets one.
         */
        private TreatPlaceLoadRequest loadRequest = null;

        public TreatPlaceLoadRequest getLoadRequest() {
            return loadRequest;
        }

        public void setLoadRequest(TreatPlaceLoadRequest value) {
            loadRequest = value;
        }

        /**
         * Created only when the element has PAYMENT_INFO, so null means the protocol carries no
         * payment block.
         */
        public TreatPlaceListPaymentInfo paymentInfo = null;

        /**
         * Gives the dd.MM.yyyy text used both for display and as the grouping key in loadListView.
         */
        private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");

        /**
         * protDate stays null when the response has no PROTDATE, and an empty string is returned then.
         */
        public String getDateText() {
            if (protDate == null) return "";
            return ViewDateFormat.format(protDate);
        }

        public String getRecName() {
            return doctName;
        }

        public String getRecComment() {
            // Second line of the row: the protocol name and the branch name, joined by a newline.
            return protocolName + "\n" + filName;
        }

        /**
         * Joins the https scheme, the active profile's site address, the image resource path, the
         * mediaId and the small size suffix; an empty mediaId or an empty site address yields an
         * empty string instead.
         */
        public String getMediaImageUrl(String mediaId) {
            if (!mediaId.isEmpty()) {
                String siteAddress = TreatPlaceListRequest.this.getController().getActiveProfile().getSiteAddress();
                if (!siteAddress.isEmpty()) {
                    return "https://" + siteAddress + "/api/resource/image/" + mediaId + "/small";
                }
            }
            return "";
        }
    }

    public class Attachment {
        public String attachmentId = ""; // ATTACHMENT/ATTACHMENTID
        public String attachmentName = ""; // ATTACHMENT/ATTACHMENTNAME
    }

    /**
     * Payment data from PAYMENT_INFO; payState and payAmount default to zero and the dates to null
     * when their tags are missing.
     */
    public class TreatPlaceListPaymentInfo {

        public Integer payState = 0; // PAYSTATE
        public String payName = ""; // PAYNAME
        public Double payAmount = 0.0; //PAYAMOUNT
        public Date payDate = null; // PAYDATE
        public String payProfileId = ""; // PAYPROFILEID
        public String orderId = ""; // ORDERID
        public Date orderDate = null; // ORDERDATE
        public String orderComment = ""; // ORDERCOMMENT
        public String filial = ""; // FILIAL
        public String dCode = ""; // DCODE
        public String depNum = ""; // DEPNUM

        /**
         * The pattern groups digits and keeps at most two fraction digits while dropping trailing
         * zeros, so a single fraction digit is padded back to two. Where the formatter puts a
         * comma before the fraction, 12.5 gives "12,5" and becomes "12,50", while 12.0 gives "12"
         * with no comma and is returned as is. A null amount returns the fixed text 'Сумма не
         * указана'.
         */
        public String formatPayAmount() {
            if (payAmount == null) return "Сумма не указана";
            String formatting = "###,###,###.##";
            DecimalFormat df = new DecimalFormat(formatting);
            String result = df.format(payAmount);
            //дополним дробную часть до двух знаков
            if(result.contains(","))
            {
                // Only the part after the first comma is checked; a length of one means a single
                // fraction digit.
                if(result.split(",")[1].length() == 1) {
                    result += "0";
                }
            }
            return result;
        }

    }

    /**
     * Accumulates items across responses; nothing here clears it, so each new page is appended to
     * those already loaded.
     */
    private ArrayList<TreatPlaceListItem> treatPlaceList = new ArrayList<TreatPlaceListItem>();

    public List<TreatPlaceListItem> getTreatPlaceList() {
        return treatPlaceList;
    }

    @Override
    public void writeRequestParams(XMLItem xRoot) {
        // Every element except PCODE is built with the extra true argument; filters such as bDate
        // or firstRow are passed even when null.
        xRoot.addItems(
                new XMLItem("PCODE", pCode),
                new XMLItem("DCODE", dCode, true),
                new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("FDATE", fDate, RequestDateFormat, true),
                new XMLItem("FILIAL", filial, true),
                new XMLItem("DEPNUM", depNum, true),
                new XMLItem("FIRSTROW", firstRow, true),
                new XMLItem("LASTROW", lastRow, true),
                new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public void readResponseParams(XMLItem xRoot) throws ParseException {

        // Counts every TREATPLACE element read, including duplicates that are not added, so the
        // last-page test reflects the raw page size.
        int count = 0;
        for (XMLItem xItem0 : xRoot.findItemList("TREATPLACE")) {

            TreatPlaceListItem item = new TreatPlaceListItem();
            XMLItem xSub;
            if ((xSub = xItem0.findItem("PROTOCOLID")) != null) {
                item.protocolId = xSub.value;
            }
            if ((xSub = xItem0.findItem("TREATCODE")) != null) {
                item.treatCode = xSub.value;
            }
            if ((xSub = xItem0.findItem("PROTOCOLNAME")) != null) {
                item.protocolName = xSub.value;
            }
            if ((xSub = xItem0.findItem("PROTDATE")) != null) {
                // RequestDateFormat comes from the base class; a value it cannot parse throws
                // ParseException and aborts the rest of the response, leaving the items added so
                // far in the list.
                item.protDate = RequestDateFormat.parse(xSub.value);
            }
            if ((xSub = xItem0.findItem("DCODE")) != null) {
                item.dCode = xSub.value;
            }
            if ((xSub = xItem0.findItem("DOCTNAME")) != null) {
                item.doctName = xSub.value;
            }
            if ((xSub = xItem0.findItem("FILIAL")) != null) {
                item.filial = xSub.value;
            }
            if ((xSub = xItem0.findItem("FILNAME")) != null) {
                item.filName = xSub.value;
            }
            if ((xSub = xItem0.findItem("DEPNUM")) != null) {
                item.depNum = xSub.value;
            }
            if ((xSub = xItem0.findItem("DEPNAME")) != null) {
                item.depName = xSub.value;
            }
            if ((xSub = xItem0.findItem("MEDIAID")) != null) {
                item.mediaId = xSub.value;
            }
            if ((xSub = xItem0.findItem("DGCODE")) != null) {
                item.dgCode = xSub.value;
            }
            // ATTACHMENTS/ATTACHMENT
            if ((xSub = xItem0.findItem("ATTACHMENTS")) != null) {
                // Each ATTACHMENT becomes an Attachment even when both child tags are missing,
                // keeping an empty id and name.
                for (XMLItem xAtt : xSub.findItemList("ATTACHMENT")) {
                    Attachment att = new Attachment();
                    XMLItem xAttSub;
                    if ((xAttSub = xAtt.findItem("ATTACHMENTID")) != null) {
                        att.attachmentId = xAttSub.value;
                    }
                    if ((xAttSub = xAtt.findItem("ATTACHMENTNAME")) != null) {
                        att.attachmentName = xAttSub.value;
                    }
                    item.attachments.add(att);
                }
            }
            // PAYMENT_INFO/*
            if ((xSub = xItem0.findItem("PAYMENT_INFO")) != null) {
                item.paymentInfo = new TreatPlaceListPaymentInfo();
                XMLItem xPaySub;
                if ((xPaySub = xSub.findItem("PAYSTATE")) != null) {
                    // parseInt and parseDouble throw NumberFormatException on non-numeric text,
                    // and nothing here catches it.
                    item.paymentInfo.payState = Integer.parseInt(xPaySub.value);
                }
                if ((xPaySub = xSub.findItem("PAYNAME")) != null) {
                    item.paymentInfo.payName = xPaySub.value;
                }
                if ((xPaySub = xSub.findItem("PAYAMOUNT")) != null) {
                    item.paymentInfo.payAmount = Double.parseDouble(xPaySub.value);
                }
                if ((xPaySub = xSub.findItem("PAYDATE")) != null) {
                    item.paymentInfo.payDate = RequestDateFormat.parse(xPaySub.value);
                }
                if ((xPaySub = xSub.findItem("PAYPROFILEID")) != null) {
                    item.paymentInfo.payProfileId = xPaySub.value;
                }
                if ((xPaySub = xSub.findItem("ORDERID")) != null) {
                    item.paymentInfo.orderId = xPaySub.value;
                }
                if ((xPaySub = xSub.findItem("ORDERDATE")) != null) {
                    item.paymentInfo.orderDate = RequestDateFormat.parse(xPaySub.value);
                }
                if ((xPaySub = xSub.findItem("ORDERCOMMENT")) != null) {
                    item.paymentInfo.orderComment = xPaySub.value;
                }
                if ((xPaySub = xSub.findItem("FILIAL")) != null) {
                    item.paymentInfo.filial = xPaySub.value;
                }
                if ((xPaySub = xSub.findItem("DCODE")) != null) {
                    item.paymentInfo.dCode = xPaySub.value;
                }
                if ((xPaySub = xSub.findItem("DEPNUM")) != null) {
                    item.paymentInfo.depNum = xPaySub.value;
                }
            }

            // Skips an item whose protocolId is already loaded, so overlapping pages do not show a
            // protocol twice; the check runs after parsing, so a bad value in a duplicate still
            // throws.
            if(!alreadyAdded(item.protocolId))
                treatPlaceList.add(item);
            ++count;
        }

        //Полная страница содержит 50 записей
        isLastPage = count == 50 ? false : true;
    }

    /**
     * Linear scan comparing protocolId with equals, so each new item costs time in proportion to
     * the list size.
     */
    private boolean alreadyAdded(String id)
    {
        for(TreatPlaceListItem it : treatPlaceList)
            if(it.protocolId.equals(id))
                return true;
        return false;
    }

    @Override
    public void loadListView(ExtendedList list) {
        // Header text uses the full month name and weekday name, unlike the dd.MM.yyyy key used to
        // detect a change of day.
        DateToStringFormatter dateToStringFormatter = new DateToStringFormatter("dd MMMM yyyy, E");

        // Key of the current date group; groups follow consecutive runs in list order, and the
        // list is not sorted here.
        String curDate = "";
        for (TreatPlaceListItem item : treatPlaceList) {
            String date = item.getDateText();
            // A header is added whenever the day key changes; an item without protDate gives an
            // empty key and no header, and it resets the key so the next dated item opens a new
            // group.
            if (!date.equals(curDate)) {
                if (item.protDate != null)
                    list.add(new ExtendedListHeader(dateToStringFormatter.getFormattedDate(item.protDate)));
                curDate = date;
            }
            // Each row carries the item itself as payload, the default doctor avatar as a
            // placeholder and the image address that the request's getMediaImageUrl returns for
            // the item's mediaId.
            list.add(new ExtendedListImageItem(
                    item.getRecName(),
                    item.getRecComment(),
                    item,
                    R.drawable.default_doctor_avatar,
                    getMediaImageUrl(item.mediaId)
            ).setLayoutId(getLayoutItemId()));
        }
        // Show-more appears only when the last response held exactly 50 rows and the list has
        // grown since the previous render. For example, with prevSize 50 and the list still at 50
        // after a page of duplicates, no row is added.
        if(!isLastPage) {
            if(prevSize != treatPlaceList.size()) {
                list.add(new ExtendedListShowMore());
            }
        }
        // Recorded after rendering, so the next call compares against this size.
        prevSize = treatPlaceList.size();
    }

    @Override
    public String getMessageCode() {
        // Message code that selects the protocol list operation.
        return "CLIENT_TREATPLACE_LIST";
    }
}
