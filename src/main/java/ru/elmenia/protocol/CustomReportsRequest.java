/*
 * Fetches the REPORT_LIST answer and turns each REPORT element into a ReportItem kept in
 * messageList. Callers set pCode or extpCode, run the request, then read the items through
 * getMessageList.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * The reports a patient (PCODE) or an employee (EXTPCODE) may open. A report is shown through a
 * ReportLoadRequest for its docId and period.
 */
public class CustomReportsRequest extends CustomProtocolRequest {

    /**
     * One report of the answer. It is an inner, non-static class, so each item holds a reference
     * to the request that built it.
     */
    public class ReportItem {
        public String docId = "";
        public String docName = "";
        public String docComment = "";
        public String mediaId = "";

        /**
         * Stays null until a caller attaches a request with setLoadRequest; nothing in this class
         * fills it.
         */
        private ReportLoadRequest loadRequest = null;

        public ReportLoadRequest getLoadRequest() {
            return loadRequest;
        }

        public void setLoadRequest(ReportLoadRequest loadRequest) {
            this.loadRequest = loadRequest;
        }
    }

    public String pCode = "";
    public String extpCode = "";

    protected ArrayList<ReportItem> messageList = new ArrayList<>();

    /**
     * Returns a read-only view over messageList, so items added later also show through it.
     */
    public List<ReportItem> getMessageList() {
        return Collections.unmodifiableList(messageList);
    }

    public CustomReportsRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem xmlParent) {
        // Both codes are optional, and an empty one is not written at all. A request may therefore
        // carry only PCODE, only EXTPCODE, or neither.
        xmlParent.addItems(new XMLItem("PCODE", pCode, true), new XMLItem("EXTPCODE", extpCode, true));
    }

    @Override
    public void readResponseParams(XMLItem xmlParent) throws ParseException {
        // Reads each REPORT child in document order, and a missing child leaves its field at "".
        // Items are appended to messageList and it is not cleared here, so reading a second answer
        // adds to the earlier items.
        for (XMLItem reportItem : xmlParent.findItemList("REPORT")) {
            ReportItem ri = new ReportItem();

            XMLItem item = reportItem.findItem("DOCID");
            if (item != null)
                ri.docId = item.value;

            item = reportItem.findItem("DOCNAME");
            if (item != null)
                ri.docName = item.value;

            item = reportItem.findItem("DOCCOMMENT");
            if (item != null)
                ri.docComment = item.value;

            item = reportItem.findItem("MEDIAID");
            if (item != null)
                ri.mediaId = item.value;

            messageList.add(ri);
        }
    }

    @Override
    public String getMessageCode() {
        return "REPORT_LIST";
    }
}
