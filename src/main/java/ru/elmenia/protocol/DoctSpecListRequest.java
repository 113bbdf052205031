/*
 * Builds the DOCTSPEC_LIST request and collects doctor and specialty code pairs from its reply.
 * writeRequestParams puts filial, dCode, extpCode and the row range into the request element.
 * readResponseParams turns each DOCTSPEC element into a DoctSpec and appends it to doctorList.
 * getDoctorList returns that list field itself, not a copy.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class DoctSpecListRequest extends CustomProtocolRequest {

    /**
     * One reply row. A tag missing from the row leaves its field as the empty string instead of
     * null.
     */
    public class DoctSpec {
        public String dCode = "";
        public String specCode = "";
    }

    public Integer filial=0;
    public String dCode="";
    public String extpCode="";

    public Integer firstRow=0;
    public Integer lastRow=0;

    private ArrayList<DoctSpec> doctorList = new ArrayList<>();

    @Override
    public String getMessageCode() {
        return "DOCTSPEC_LIST";
    }

    public DoctSpecListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    public ArrayList<DoctSpec> getDoctorList() {
        return doctorList;
    }

    @Override
    public void writeRequestParams(XMLItem parentItem) {
        parentItem.addItems(
                new XMLItem("FILIAL", filial, true),
                new XMLItem("DCODE", dCode, true),
                new XMLItem("EXTPCODE", extpCode, true),
                new XMLItem("FIRSTROW", firstRow, true),
                new XMLItem("LASTROW", lastRow, true));
    }

    @Override
    public void readResponseParams(XMLItem parentItem) throws ParseException {
        for (XMLItem item : parentItem.findItemList("DOCTSPEC")) {
            DoctSpec docSpecItem = new DoctSpec();

            XMLItem dCodeItem = item.findItem("DCODE");
            if (dCodeItem != null) docSpecItem.dCode = dCodeItem.value;

            XMLItem specCodeItem = item.findItem("SPECCODE");
            if (specCodeItem != null) docSpecItem.specCode = specCodeItem.value;

            // Rows are appended, so reading a second reply into the same request adds to the
            // earlier rows instead of replacing them.
            doctorList.add(docSpecItem);
        }
    }
}
