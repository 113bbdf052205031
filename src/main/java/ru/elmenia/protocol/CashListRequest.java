/*
 * Sends GET_CASH_LIST with filter values and reads each GETCASHLIST entry of the reply into a
 * CashItem. Each entry's own tags are copied first, then the entry and item are passed to the
 * inherited readCheckData. Callers set the public fields before the request runs, and getCashItems
 * afterwards gives read-only access to the accumulated items.
 */
package ru.elmenia.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class CashListRequest extends CustomProtocolRequest {

    public String filialIn = "";
    public String cashIdIn = "";
    public String klCode = "";
    public String cashName = "";
    public String cashList = "";
    public int filialTypeId = 0;
    public String extpCode = "";

    /**
     * Only readResponseParams appends to this list, and it is never replaced. A second read
     * therefore adds to the entries from the first.
     */
    private ArrayList<CashItem> cashItems;

    public CashListRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
        cashItems = new ArrayList<CashItem>();
    }

    public List<CashItem> getCashItems() {
        // An unmodifiable view over the live list. Callers see later additions, but add or remove
        // calls throw UnsupportedOperationException.
        return Collections.unmodifiableList(cashItems);
    }

    @Override
    public String getMessageCode() {
        return "GET_CASH_LIST";
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        // filialTypeId goes out as an int, 0 by default. Every parameter uses the extra true flag.
        item.addItems(new XMLItem("FILIALIN", filialIn, true), new XMLItem("CASHIDIN", cashIdIn, true),
                new XMLItem("KLCODE", klCode, true), new XMLItem("CASHNAME", cashName, true),
                new XMLItem("CASHLIST", cashList, true), new XMLItem("FILIAL_TYPE_ID", filialTypeId, true),
                new XMLItem("EXTPCODE", extpCode, true));
    }

    @Override
    public void readResponseParams(XMLItem response) {
        ArrayList<XMLItem> list = response.findItemList("GETCASHLIST");
        // One CashItem per GETCASHLIST entry. Tags an entry lacks leave the defaults.
        for (XMLItem xitem : list) {
            CashItem cash = new CashItem();

            XMLItem subItem = xitem.findItem("CASHID");
            if (subItem != null) cash.cashId = subItem.value;
            subItem = xitem.findItem("CNAME");
            if (subItem != null) cash.cName = subItem.value;
            subItem = xitem.findItem("CADDR");
            if (subItem != null) cash.cAddr = subItem.value;
            subItem = xitem.findItem("CPHONE");
            if (subItem != null) cash.cPhone = subItem.value;
            subItem = xitem.findItem("CMAIL");
            if (subItem != null) cash.cMail = subItem.value;
            subItem = xitem.findItem("CINFO");
            if (subItem != null) cash.cInfo = subItem.value;
            subItem = xitem.findItem("FILIAL");
            // FILIAL is the only numeric field. A non-numeric value throws NumberFormatException
            // and stops the loop, keeping items already added.
            if (subItem != null) cash.filial = Integer.parseInt(subItem.value);
            subItem = xitem.findItem("JID");
            if (subItem != null) cash.jId = subItem.value;

            // Runs after the item's own fields are set and before the item is stored, so anything
            // it fills is in place when getCashItems sees the item.
            readCheckData(xitem, cash);

            cashItems.add(cash);
        }
    }

    public class CashItem extends CustomCheckDataItem {
        public String cashId = "";
        public String cName = "";
        public String cAddr = "";
        public String cPhone = "";
        public String cMail = "";
        public String cInfo = "";
        public Integer filial = 0;
        public String jId = "";
    }
}
