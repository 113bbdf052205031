/*
 * Sends the SCHEDULE_REC_RESERVE request for one time slot and reads the reply into a single
 * ScheduleRecReserveInfo created with the request. Callers set the public slot fields, and
 * optionally a list of services, before writeRequestParams turns them into XML. readResponseParams
 * stores the reservation id, the place id and an optional payment block. When SPRESULT is -99, it
 * passes SPCOMMENT to ErrorHelper. The info object also keeps one calendar listener slot and an
 * event state for use by other code.
 */
package ru.elmenia.protocol;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ErrorHelper;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ScheduleRecReserveRequest extends CustomProtocolRequest {
    private ScheduleRecReserveInfo scheduleRecReserveInfo;

    /**
     * Slot parameters written by writeRequestParams; all but extpCode and onlineType are sent
     * without a true flag.
     */
    public String dCode = "";
    /**
     * Starts null and must be set before writing, since it is formatted directly with
     * RequestDateFormat instead of being passed to XMLItem.
     */
    public java.util.Date workDate = null;
    public Integer bHour = 0;
    public Integer bMin = 0;
    public Integer fHour = 0;
    public Integer fMin = 0;
    public String schedIdent = "";
    public String depNum = "";
    public String pCode = "";
    public Integer onlineType = 0; //Тип онлайн записи
    public String extpCode = null;
    /**
     * Services for the slot; only schId and sCount of each entry are sent.
     */
    public ArrayList<ScheduleRecReserveSchInfo> schList = new ArrayList<ScheduleRecReserveSchInfo>(); //Список услуг

    public class ScheduleRecReserveSchInfo {
        public String schId; //Код услуги.
        public String schName; //Название услуги.
        public Integer sCount; //Количество услуги, например 2.

        public ScheduleRecReserveSchInfo() {
            schId = "";
            schName = "";
            // A new entry counts as one unit unless the caller changes it.
            sCount = 1;
        }
    }

    /**
     * Event state held by ScheduleRecReserveInfo, starting at NONE.
     */
    public enum EventState {
        NONE,
        ADDING,
        CREATED
    }

    /**
     * Result of the reservation; one instance is created per request, and each parse overwrites
     * its fields in place, replacing paymentInfo only when the reply has PAYMENT_INFO.
     */
    public class ScheduleRecReserveInfo {
        public String reserveSchedId;
        public String schedPlaceId;
        public EventState eventState;
        public ScheduleRecReservePaymentInfo paymentInfo;

        /**
         * Single listener slot: setting a new listener replaces the old one.
         */
        private OnCalendarListener calendarListener = null;

        public ScheduleRecReserveInfo()
        {
            this.reserveSchedId = "";
            this.schedPlaceId = "";
            this.eventState = EventState.NONE;
            this.paymentInfo = null;
        }

        public void setCalendarListener(OnCalendarListener calendarListener) {
            this.calendarListener = calendarListener;
        }

        public OnCalendarListener getCalendarListener()
        {
            return this.calendarListener;
        }

        /**
         * Clears the slot only when the given listener is the same instance as the stored one, so
         * a stale listener removing itself does not drop one set later.
         */
        public void removeCalendarListener(OnCalendarListener calendarListener)
        {
            if (this.calendarListener == calendarListener)
                this.calendarListener = null;
        }
    }

    public class ScheduleRecReservePaymentInfo {
        public Integer payState; //Флаг оплаты
        public String payName; //Строка вида 'Сумма к оплате'
        public Integer payTimeout; //Время в секундах, в течение которого необходимо произвести оплату.
        public Double payAmount; //Сумма к оплате
        public String payProfileId; //ID профиля оплаты
        public String orderId; //Номер счета на оплату
        public Date orderDate; //Дата счета
        public String orderComment; //Комментарий (описание услуг, за которые надо оплатить);
        public String filial; //Филиал, по которому считается платеж
        public String dCode; //Код врача;
        public String depNum; //Код департамента;

        public ScheduleRecReservePaymentInfo() {
            payState = 0;
            payName = "";
            payTimeout = 0;
            payAmount = 0.0;
            payProfileId = "";
            orderId = "";
            orderDate = null;
            orderComment = "";
            filial = "";
            dCode = "";
            depNum = "";
        }

        /**
         * Uses the same formatting as the list request: up to two fraction digits in the default
         * locale, padding a one-digit fraction after a comma, so 99.9 shown as 99,9 becomes 99,90;
         * a null amount gives the fixed notice.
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

    public ScheduleRecReserveRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
        scheduleRecReserveInfo = new ScheduleRecReserveInfo();
    }

    public ScheduleRecReserveInfo getScheduleRecReserveInfo() {
        return scheduleRecReserveInfo;
    }

    /**
     * AUTHMODE is always sent as 2.
     */
    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        xmlItem.addItems(
                new XMLItem("DCODE", dCode),
                new XMLItem("WORKDATE", RequestDateFormat.format(workDate)),
                new XMLItem("BHOUR", bHour),
                new XMLItem("BMIN", bMin),
                new XMLItem("FHOUR", fHour),
                new XMLItem("FMIN", fMin),
                new XMLItem("SCHEDIDENT", schedIdent),
                new XMLItem("DEPNUM", depNum),
                new XMLItem("PCODE", pCode),
                new XMLItem("AUTHMODE", Integer.valueOf(2)),
                new XMLItem("EXTPCODE", extpCode, true),
                new XMLItem("ONLINETYPE", onlineType, true)
        );

        // SCHLIST is added only when at least one service exists; each entry becomes an SCH
        // element with SCHID and SCOUNT, and schName is not sent.
        if (schList != null && !schList.isEmpty()) {
            XMLItem schItem;
            XMLItem schListItem = new XMLItem("SCHLIST");

            for(ScheduleRecReserveSchInfo schInfo : schList)
            {
                schItem = new XMLItem("SCH",
                        new XMLItem("SCHID", schInfo.schId, true),
                        new XMLItem("SCOUNT", schInfo.sCount, true)
                );

                schListItem.addItems(schItem);
            }

            xmlItem.addItems(schListItem);
        }
    }

    /**
     * Reads optional elements from the reply; missing ones leave the current values in
     * scheduleRecReserveInfo untouched, and malformed numbers or dates throw.
     */
    @Override
    public void readResponseParams(XMLItem xmlItem) throws ParseException {
        XMLItem item, paymentXmlItem, schedInfoItem;

        item = xmlItem.findItem("RSCHEDID");
        if (item != null) {
            scheduleRecReserveInfo.reserveSchedId = item.value;
        }

        item = null;
        if(xmlItem != null) {
            // Only an SPRESULT of -99 together with an SPCOMMENT reports the comment through
            // ErrorHelper, and parsing still goes on to the place and payment data. A non-numeric
            // SPRESULT throws NumberFormatException.
            item = xmlItem.findItem("SPRESULT");
            if (item != null) {
                int spResult = Integer.parseInt(item.value);
                if (spResult == -99) {
                    item = xmlItem.findItem("SPCOMMENT");
                    if (item != null) {
                    	ErrorHelper.getErrorHelper().setException(item.value);
                    }
                }
            }
        }

        // The place id sits inside a nested SCHED_INFO element rather than at the top level.
        schedInfoItem = xmlItem.findItem("SCHED_INFO");
        if (schedInfoItem != null) {
            item = schedInfoItem.findItem("SCHEDPLACEID");
            if (item != null) {
                scheduleRecReserveInfo.schedPlaceId = item.value;
            }
        }

        // A fresh payment block replaces any earlier one; unlike the list request, it reads
        // PAYTIMEOUT and has no PAYDATE.
        paymentXmlItem = xmlItem.findItem("PAYMENT_INFO");
        if (paymentXmlItem != null) {
            scheduleRecReserveInfo.paymentInfo = new ScheduleRecReservePaymentInfo();

            item = paymentXmlItem.findItem("PAYSTATE");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.payState = Integer.parseInt(item.value);

            item = paymentXmlItem.findItem("PAYNAME");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.payName = item.value;

            item = paymentXmlItem.findItem("PAYAMOUNT");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.payAmount = Double.parseDouble(item.value);

            item = paymentXmlItem.findItem("PAYPROFILEID");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.payProfileId = item.value;

            item = paymentXmlItem.findItem("PAYTIMEOUT");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.payTimeout = Integer.parseInt(item.value);

            item = paymentXmlItem.findItem("ORDERID");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.orderId = item.value;

            item = paymentXmlItem.findItem("ORDERDATE");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.orderDate = RequestDateFormat.parse(item.value);

            item = paymentXmlItem.findItem("ORDERCOMMENT");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.orderComment = item.value;

            item = paymentXmlItem.findItem("FILIAL");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.filial = item.value;

            item = paymentXmlItem.findItem("DCODE");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.dCode = item.value;

            item = paymentXmlItem.findItem("DEPNUM");
            if (item != null)
                scheduleRecReserveInfo.paymentInfo.depNum = item.value;
        }
    }

    /**
     * Callback pair that ScheduleRecReserveInfo stores in its listener slot.
     */
    public interface OnCalendarListener {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Replaces the inherited failure text with a fixed message asking the user to pick another
     * time.
     */
    @Override
    public String getFailureMessage() {
        return "Извините, выбранное время недоступно для записи, пожалуйста, выберите другое время";
    }

    @Override
    public String getMessageCode() {
        return "SCHEDULE_REC_RESERVE";
    }
}
