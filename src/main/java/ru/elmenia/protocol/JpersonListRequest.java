/*
 * Sends GET_JPERSON_LIST with the filter fields written as XML items and turns each GETJPERSONLIST
 * element of the reply into a JeprsonItem. JeprsonItem has no constructor, so any element missing
 * from the reply leaves its field null, unlike the other item classes here that default to empty
 * strings. Parsed items are appended to a list that getJeprsonItems returns directly.
 * readResponseParams does not clear that list first, so reading another response adds to the items
 * already there.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class JpersonListRequest extends CustomProtocolRequest {

    /**
     * All fields are null until a matching element is found in the reply.
     */
    public class JeprsonItem extends CustomCheckDataItem {
        public String jId;
        public String jName;
        public String jName2;
        public String shortName;
        public String shortName2;
        public String jAddress;
        public String factAddress;
        public String phone;
        public String header;
        public String orgn;
        public String jInfo;
    }

    /**
     * The constructor gives the text filters "" and the numeric filters 0, so none of them is null
     * when written.
     */
    public String jIdIn;
    public Integer filialIn;
    public String cashIdIn;
    public String klCode;
    public String jName;
    public String jIdList;
    public Integer jType;
    public Integer isLPU;
    public Integer isContractor;
    public String extpCode;

    private ArrayList<JeprsonItem> jeprsonItems;

    public JpersonListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);

        jIdIn = "";
        filialIn = 0;
        cashIdIn = "";
        klCode = "";
        jName = "";
        jIdList = "";
        jType = 0;
        isLPU = 0;
        isContractor = 0;
        extpCode = "";

        jeprsonItems = new ArrayList<JeprsonItem>();
    }

    @Override
    public void writeRequestParams(XMLItem rootXMLItem) {
        // JTYPE is the only item built without the third true argument; every other filter passes
        // it.
        rootXMLItem.addItems(
            new XMLItem("JIDIN", jIdIn, true),
            new XMLItem("FILIALIN", filialIn, true),
            new XMLItem("CASHIDIN", cashIdIn, true),
            new XMLItem("KLCODE", klCode, true),
            new XMLItem("JNAME", jName, true),
            new XMLItem("JIDLIST", jIdList, true),
            new XMLItem("JTYPE", jType),
            new XMLItem("ISLPU", isLPU, true),
            new XMLItem("ISCONTRACTOR", isContractor, true),
            new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    public ArrayList<JeprsonItem> getJeprsonItems()
    {
        // Returns the live list itself, so changes made by a caller and later parses are seen on
        // both sides.
        return jeprsonItems;
    }

    @Override
    public void readResponseParams(XMLItem rootXMLItem) throws ParseException {
        // Items are added in the order of the reply's GETJPERSONLIST elements.
        for (XMLItem item: rootXMLItem.findItemList("GETJPERSONLIST")) {
            JeprsonItem i = new JeprsonItem();
            XMLItem xmlItem = item.findItem("JID");
            if (xmlItem != null) {
                i.jId = xmlItem.value;
            }
            xmlItem = item.findItem("JNAME");
            if (xmlItem != null) {
                i.jName = xmlItem.value;
            }
            xmlItem = item.findItem("JNAME2");
            if (xmlItem != null) {
                i.jName2 = xmlItem.value;
            }
            xmlItem = item.findItem("SHORTNAME");
            if (xmlItem != null) {
                i.shortName = xmlItem.value;
            }
            xmlItem = item.findItem("SHORTNAME2");
            if (xmlItem != null) {
                i.shortName2 = xmlItem.value;
            }
            xmlItem = item.findItem("JADDRESS");
            if (xmlItem != null) {
                i.jAddress = xmlItem.value;
            }
            xmlItem = item.findItem("FACTADDRESS");
            if (xmlItem != null) {
                i.factAddress = xmlItem.value;
            }
            xmlItem = item.findItem("PHONE");
            if (xmlItem != null) {
                i.phone = xmlItem.value;
            }
            xmlItem = item.findItem("HEADER");
            if (xmlItem != null) {
                i.header = xmlItem.value;
            }
            // The OGRN element is stored in the field named orgn.
            xmlItem = item.findItem("OGRN");
            if (xmlItem != null) {
                i.orgn = xmlItem.value;
            }
            xmlItem = item.findItem("JINFO");
            if (xmlItem != null) {
                i.jInfo = xmlItem.value;
            }
            jeprsonItems.add(i);
        }
    }

    @Override
    public String getMessageCode() {
        return "GET_JPERSON_LIST";
    }
}
