/*
 * Builds a paged request for a patient's payment history over a date range, turns each PAYMENT
 * element of the reply into a PaymentListItem, and renders the collected items into an
 * ExtendedList. writeRequestParams sends the patient code, the period and the row window.
 * readResponseParams appends parsed items to the shared paymentList and sets isLastPage from
 * whether the reply filled a page. loadListView then walks the whole list, emitting a group header
 * whenever the group changes. It adds a "show more" entry only while further pages may exist.
 * Because replies are appended, not replaced, successive row windows grow one list.
 */
package ru.elmenia.protocol;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.extended.ExtendedListShowMore;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class PaymentListRequest extends CustomProtocolRequest {

    /**
     * A reply holding exactly this many PAYMENT elements means more pages may follow. Any other
     * count, zero included, marks the last page.
     */
    static int PAGE_SIZE = 20;

    public String pCode = "";
    public Integer firstRow = null;
    public Integer lastRow = null;
    public String extpCode = null;
    /**
     * Size of paymentList at the previous loadListView call. It keeps the "show more" entry from
     * being offered again when the last load added nothing.
     */
    private Integer prevSize = 0;
    /**
     * Written by readResponseParams for the latest reply and read by loadListView.
     */
    private boolean isLastPage = false;
    public Date startDate = null;
    public Date endDate = null;
    private List<PaymentListItem> paymentList = new ArrayList<PaymentListItem>();

    /**
     * Returns a read-only view, not a copy, so items appended by later replies show up in a view
     * obtained earlier.
     */
    public List<PaymentListItem> getPaymentList() {
        return Collections.unmodifiableList(paymentList);
    }
    /**
     * Replaces the list reference itself; later replies are appended to the list passed in here.
     */
    public void setPaymentList(List<PaymentListItem> paymentList) {
        this.paymentList = paymentList;
    }

    public PaymentListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem requestItem) {
        // Устанавливаем стандартные параметры для получения списка платежей за определенный период
        Integer firstRow = (this.firstRow <= 1) ? this.firstRow : this.firstRow + 1;
        // A firstRow of 0 or 1 is sent unchanged and any larger value is sent plus one: firstRow
        // 20 goes out as FIRSTROW 21 while LASTROW stays as given. Both dates are written with
        // RequestDateFormat.
        requestItem.addItems(
            new XMLItem("PCODE", this.pCode),
            new XMLItem("BDATE", this.startDate, RequestDateFormat, true),
            new XMLItem("FDATE", this.endDate, RequestDateFormat, true),
            new XMLItem("FIRSTROW", firstRow, true),
            new XMLItem("LASTROW", this.lastRow, true));

        // Если передан дополнительный идентификатор, то указываем его
        if (this.extpCode != null) {
            // EXTPCODE is added only when extpCode is non-null; an empty string is still sent.
            requestItem.addItems(
                new XMLItem("EXTPCODE", this.extpCode, true));
        }
    }

    @Override
    public void readResponseParams(XMLItem responseItem) throws ParseException {
        // Заполняем список историей платежей
        List<XMLItem> dataItems = responseItem.findItemList("PAYMENT");
        // Counts only the items of this reply, not the running total in paymentList.
        int curSize = 0;
        for (XMLItem dataItem : dataItems) {
            PaymentListItem item = new PaymentListItem();
            // When ORDERID is absent a random UUID is used, so every item ends up with a non-null
            // orderId.
            XMLItem orderId = dataItem.findItem("ORDERID");
            if (orderId != null)
                item.orderId = orderId.value;
            else // если не задан, то генерим сами
                item.orderId = UUID.randomUUID().toString();
            XMLItem orderDate = dataItem.findItem("ORDERDATE");
            // A malformed date throws ParseException out of the loop; items parsed before it stay
            // in paymentList.
            if (orderDate != null) {
                // Получаем дату заказа
                item.orderDate = RequestDateFormat.parse(orderDate.value);
            }
            XMLItem orderComment = dataItem.findItem("ORDERCOMMENT");
            if (orderComment != null)
                item.orderComment = orderComment.value;
            XMLItem payAmount = dataItem.findItem("PAYAMOUNT");
            // Double.parseDouble and Integer.parseInt below throw NumberFormatException on
            // non-numeric text, stopping the parse in the same way.
            if (payAmount != null)
                item.payAmount = Double.parseDouble(payAmount.value);
            XMLItem payState = dataItem.findItem("PAYSTATE");
            if (payState != null)
                item.payState = Integer.parseInt(payState.value);
            XMLItem payType = dataItem.findItem("PAYTYPE");
            if (payType != null)
                item.payType = Integer.parseInt(payType.value);
            XMLItem payDate = dataItem.findItem("PAYDATE");
            if (payDate != null) {
                // Получаем дату платежа
                item.payDate = RequestDateFormat.parse(payDate.value);
            }
            XMLItem payName = dataItem.findItem("PAYNAME");
            if (payName != null)
                item.payName = payName.value;
            XMLItem payProfileId = dataItem.findItem("PAYPROFILEID");
            if (payProfileId != null)
                item.payProfileId = payProfileId.value;
            XMLItem dCode = dataItem.findItem("DCODE");
            if (dCode != null)
                item.dCode = dCode.value;
            XMLItem doctName = dataItem.findItem("DOCTNAME");
            if (doctName != null)
                item.doctName = doctName.value;
            XMLItem depNum = dataItem.findItem("DEPNUM");
            if (depNum != null)
                item.depNum = depNum.value;
            XMLItem depName = dataItem.findItem("DEPNAME");
            if (depName != null)
                item.depName = depName.value;
            XMLItem filial = dataItem.findItem("FILIAL");
            if (filial != null)
                item.filial = filial.value;
            XMLItem filName = dataItem.findItem("FILNAME");
            if (filName != null)
                item.filName = filName.value;
            XMLItem mediaId = dataItem.findItem("MEDIAID");
            if (mediaId != null)
                item.mediaId = mediaId.value;
            if (item.payName == "Внесение аванса") {
                Log.d("test", "test");
            }
            // Получаем данные для чека
            readCheckData(dataItem, item);
            // Добавляем в массив
            paymentList.add(item);
            curSize++;
        }

        // With PAGE_SIZE 20, a reply of 20 items leaves isLastPage false, while 7 items or an
        // empty reply sets it true.
        if (curSize == PAGE_SIZE)
            isLastPage = false;
        else
            isLastPage = true;
    }

    private boolean alreadyAdded(String orderId, String payName) {
        for(PaymentListItem item : paymentList)
            if (item.orderId.equals(orderId) && item.payName.equals(payName))
                return true;
        return false;
    }

    @Override
    public void loadListView(ExtendedList list) {
        // Кладем список платежей
        String prevGroupName = "";
        // Headers are emitted only when the group name changes between neighbouring items, so
        // order matters: items with payState 2, 0, 2 produce three headers, not two.
        for (PaymentListItem item : paymentList) {
            // Считываем текущую группу
            String curGroupName = item.getPayGroupName();
            // Добавим группу в список
            if (!curGroupName.equals(prevGroupName)) {
                list.add(new ExtendedListHeader(curGroupName));
                prevGroupName = curGroupName;
            }
            // Ссылка на изображение организации
            String viewUrl = getMediaImageUrl(item.mediaId);
            // Кладем запись в список вместе с изображением для позиции
            list.add(new ExtendedListImageItem(item.getRecName(), item.getRecComment(), item,
                getImageController().getLetterImage(item.depName, item.getRecPlaceholder()), viewUrl));
        }
        // Если это не последняя страница, и предыдущий размер не равен текущему, добавим кнопку "Показать еще"
        if (!isLastPage && !prevSize.equals(paymentList.size())) {
            // Shown only if the latest reply was full and the list grew since the previous render:
            // prevSize 20, size 40, full page → shown; prevSize 40, size 40 → not shown.
            list.add(new ExtendedListShowMore());
        }
        // Сохраянем размер текущего списка
        prevSize = paymentList.size();
    }

    @Override
    public String getMessageCode() {
        // Message code that identifies this request to the server.
        return "CLIENT_PAYMENT_LIST";
    }

    /**
     * One parsed payment. Display text, grouping and placeholder image are derived from payState,
     * payType and the name fields.
     */
    public static class PaymentListItem extends CustomCheckDataItem {
        /**
         * Generated per instance and independent of orderId, so two items with the same orderId
         * still get different ids.
         */
        public String id = UUID.randomUUID().toString();
        public String orderId = "";
        public String orderComment = "";
        public Double payAmount = 0.0;
        public Integer payState = 0;
        public Integer payType = 0;
        public Date payDate = null;
        public Date orderDate = null;
        public String payName = "";
        public String payProfileId = "";
        public String dCode = "";
        public String doctName = "";
        public String depNum = "";
        public String depName = "";
        public String filial = "";
        public String filName = "";
        public String mediaId = "";
        /**
         * Each item holds its own formatter rather than sharing one SimpleDateFormat.
         */
        private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy"); // формат для вывода

        public String getPayDateText() {
            return (payDate != null) ? ViewDateFormat.format(payDate) : "";
        }
        public String getOrderDateText() {
            return (orderDate != null) ? ViewDateFormat.format(orderDate) : "";
        }
        /**
         * The pattern groups thousands and keeps up to two fraction digits, so 100.0 prints as
         * "100". The padding step only looks at the text after the first comma: in a comma-decimal
         * locale 1234.5 prints as "1 234,5" and is padded to "1 234,50". Separators come from the
         * default locale.
         */
        public String formatPayAmount() {
            if(payAmount == null)
                return "Сумма не указана";
            // Дополняем дробную часть из одной цифры до двух знаков
            final DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
            final String value = decimalFormat.format(payAmount);
            if(value.contains(",")) {
                if(value.split(",")[1].length() == 1)
                    return value + "0";
            }
            return value;
        }

        /**
         * payType 1 prefixes the amount with the refund label; any other type shows the amount and
         * pay date only.
         */
        public String getRecName() {
            if (payType == 1)
                return "Возврат " + formatPayAmount() + " " + getPayDateText();
            else
                return formatPayAmount() + " " + getPayDateText();
        }

        /**
         * Falls back from doctor plus order comment, to order comment alone, to the payment name.
         */
        public String getRecComment() {
            if (!doctName.isEmpty())
                return doctName + ", " + orderComment;
            else if (!orderComment.isEmpty())
                return orderComment;
            else
                return payName;
        }

        /**
         * Uses the same payState 2 test as getPayGroupName, so the icon always matches the group
         * the item is listed under.
         */
        public int getRecPlaceholder() {
            if (payState == 2)
                return R.drawable.success_placeholder;
            else
                return R.drawable.reserve_placeholder;
        }

        public String getPayGroupName() {
            if (payState == 2)
                return "История платежей";
            else
                return "Не оплачено";
        }
    }
}
