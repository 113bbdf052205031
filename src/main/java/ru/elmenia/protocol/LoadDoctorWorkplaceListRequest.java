/*
 * Sends I25_WORKPLACEDOC_SEARCH with the doctor code, EMID, patient edit type and EXTPCODE, and
 * collects each WORKPLACE element of the reply as a WorkPlaceItem. Elements missing from a reply
 * keep the item defaults, which are empty strings and 0 for the integers. The list returned by
 * getWorkPlaceItems is the live one, and it is appended to without being cleared.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class LoadDoctorWorkplaceListRequest extends CustomProtocolRequest {

    public class WorkPlaceItem extends CustomCheckDataItem {
        public String placeId;
        public String placeName;
        public Integer isDefault;
        public Integer offlineEditType;

        public WorkPlaceItem() {
            super();

            placeId = "";
            placeName = "";
            isDefault = 0;
            offlineEditType = 0;
        }
    }

    /**
     * emDId is written under the EMID tag.
     */
    public String dCode;
    public String emDId;
    public Integer patientEditType;
    public String extpCode;

    private ArrayList<WorkPlaceItem> workPlaceItems;

    public LoadDoctorWorkplaceListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);

        dCode = "";
        patientEditType = 0;
        emDId = "";
        extpCode = "";

        workPlaceItems = new ArrayList<WorkPlaceItem>();
    }

    public ArrayList<WorkPlaceItem> getWorkPlaceItems()
    {
        return workPlaceItems;
    }

    @Override
    public void writeRequestParams(XMLItem rootXMLItem) {
        rootXMLItem.addItems(
            new XMLItem("DCODE", dCode, true),
            new XMLItem("EMID", emDId, true),
            new XMLItem("PATIENTEDITTYPE", patientEditType, true),
            new XMLItem("EXTPCODE", extpCode, true)
        );
    }

    @Override
    public void readResponseParams(XMLItem rootXMLItem) throws ParseException {
        // A null root leaves the list untouched instead of failing.
        if (rootXMLItem != null) {
            for (XMLItem item : rootXMLItem.findItemList("WORKPLACE")) {
                WorkPlaceItem i = new WorkPlaceItem();
                XMLItem xmlItem = item.findItem("PLACEID");
                if (xmlItem != null) {
                    i.placeId = xmlItem.value;
                }
                xmlItem = item.findItem("PLACENAME");
                if (xmlItem != null) {
                    i.placeName = xmlItem.value;
                }
                xmlItem = item.findItem("ISDEFAULT");
                // An empty value keeps the default of 0, and "1" becomes 1. A non-empty value that
                // is not a number makes parseInt throw NumberFormatException out of this method,
                // leaving the items added so far in the list.
                if (xmlItem != null && !item.findItem("ISDEFAULT").value.equals("")) {
                    i.isDefault = Integer.parseInt(xmlItem.value);
                }
                xmlItem = item.findItem("OFFLINEEDITTYPE");
                if (xmlItem != null && !item.findItem("OFFLINEEDITTYPE").value.equals("")) {
                    i.offlineEditType = Integer.parseInt(xmlItem.value);
                }

                workPlaceItems.add(i);
            }
        }
    }

    @Override
    public String getMessageCode() {
        return "I25_WORKPLACEDOC_SEARCH";
    }
}
