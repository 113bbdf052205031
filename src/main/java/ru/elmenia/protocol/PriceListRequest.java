/*
 * Requests a price list filtered by date, department, doctor, specialty and patient, and turns
 * each SCH element of the reply into a PriceListItem. Callers set the public filter fields before
 * the request is written; every filter is sent, even when empty. readResponseParams appends to
 * priceListItems and never clears it, so items from repeated replies accumulate in one list.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class PriceListRequest extends CustomProtocolRequest {

    public String aDate = "";
    public String depNum = "";
    public String dCode = "";
    public String specCode = "";
    public String pCode = "";
    public String extpCode = "";
    public Integer viewType = 0;
    public Integer viewInWeb = 1;
    public Integer onlineMode = 0;
    public Integer firstRow = 0;
    public Integer lastRow = 0;

    /**
     * getPriceListItems returns the live list itself, so changes made by a caller affect this
     * request's data.
     */
    private ArrayList<PriceListItem> priceListItems = new ArrayList<PriceListItem>();
    public ArrayList<PriceListItem> getPriceListItems() { return priceListItems; }

    public PriceListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem requestItem) {
        // Устанавливаем параметры запроса
        requestItem.addItems(
            new XMLItem("ADATE", this.aDate, true),
            new XMLItem("DEPNUM", this.depNum, true),
            new XMLItem("DCODE", this.dCode, true),
            new XMLItem("SPECCODE", this.specCode, true),
            new XMLItem("PCODE", this.pCode, true),
            new XMLItem("EXTPCODE", this.extpCode, true),
            new XMLItem("VIEWTYPE", this.viewType, true),
            new XMLItem("VIEWINWEB", this.viewInWeb, true, 1),
            new XMLItem("ONLINEMODE", this.onlineMode, true),
            new XMLItem("FIRSTROW", this.firstRow, true),
            new XMLItem("LASTROW", this.lastRow, true));
    }

    @Override
    public void readResponseParams(XMLItem responseItem) throws ParseException {
        // Заполняем прайс-лист
        List<XMLItem> priceListItems = responseItem.findItemList("SCH");
        // A missing element leaves the item's default value in place, so an absent price reads as
        // 0.0, the same as a zero price.
        for (XMLItem priceListItem : priceListItems) {
            PriceListItem item = new PriceListItem();
            {
                XMLItem schId = priceListItem.findItem("SCHID");
                if (schId != null)
                    item.schId = schId.value;
                XMLItem kodOper = priceListItem.findItem("KODOPER");
                if (kodOper != null)
                    item.kodOper = kodOper.value;
                XMLItem schName = priceListItem.findItem("SCHNAME");
                if (schName != null)
                    item.schName = schName.value;
                XMLItem sprice = priceListItem.findItem("SPRICE");
                // parseDouble and parseInt in this block throw NumberFormatException on
                // non-numeric text, ending the loop; items already appended remain.
                if (sprice != null)
                    item.sPrice = Double.parseDouble(sprice.value);
                XMLItem discPercent = priceListItem.findItem("DISCPERCENT");
                if (discPercent != null)
                    item.discPercent = Double.parseDouble(discPercent.value);
                XMLItem discPrice = priceListItem.findItem("DISCPRICE");
                if (discPrice != null)
                    item.discPrice = Double.parseDouble(discPrice.value);
                XMLItem structName = priceListItem.findItem("STRUCTNAME");
                if (structName != null)
                    item.structName = structName.value;
                XMLItem filial = priceListItem.findItem("FILIAL");
                if (filial != null)
                    item.filial = filial.value;
                XMLItem fName = priceListItem.findItem("FNAME");
                if (fName != null)
                    item.fName = fName.value;
                XMLItem specCode = priceListItem.findItem("SPECCODE");
                if (specCode != null)
                    item.specCode = specCode.value;
                XMLItem specName = priceListItem.findItem("SPECNAME");
                if (specName != null)
                    item.specName = specName.value;
                XMLItem mediaId = priceListItem.findItem("MEDIAID");
                if (mediaId != null)
                    item.mediaId = mediaId.value;
                XMLItem comment = priceListItem.findItem("COMMENT");
                if (comment != null)
                    item.comment = comment.value;
                XMLItem isCaption = priceListItem.findItem("ISCAPTION");
                if (isCaption != null)
                    item.isCaption = Integer.parseInt(isCaption.value);
                XMLItem parentSchId = priceListItem.findItem("PARENTSCHID");
                if (parentSchId != null)
                    item.parentSchId = parentSchId.value;
                XMLItem schSchedType = priceListItem.findItem("SCHSCHEDTYPE");
                if (schSchedType != null)
                    item.schSchedType = Integer.parseInt(schSchedType.value);
            }
            // The this. prefix is required here because the local list of XML elements uses the
            // same name as the field.
            this.priceListItems.add(item);
        }
    }

    @Override
    public String getMessageCode() {
        // Message code that identifies this request to the server.
        return "PRICE_LIST";
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing PriceListRequest and
     * cannot be created without one.
     */
    public class PriceListItem extends CustomCheckDataItem {
        public String schId = "";
        public String kodOper = "";
        public String schName = "";
        public Double sPrice = 0.0;
        public Double discPercent = 0.0;
        public Double discPrice = 0.0;
        public String structName = "";
        public String filial = "";
        public String fName = "";
        public String specCode = "";
        public String specName = "";
        public String mediaId = "";
        public String comment = "";
        public Integer isCaption = 0;
        public String parentSchId = "";
        public Integer schSchedType = 0;
    }

}
