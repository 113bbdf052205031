/*
 * Builds a BULLET_SEARCH protocol message from a code and a date range, and turns each BULLET_INFO
 * entry of the reply into a BulletItem. Callers set pCode, bDate, fDate and extpCode before the
 * inherited request machinery calls writeRequestParams. Once readResponseParams has run,
 * getSickLists exposes the parsed items. Dates are formatted and parsed with the inherited
 * RequestDateFormat and RequestDateTimeFormat.
 */
package ru.elmenia.protocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class BulletListRequest extends CustomProtocolRequest {

    public String pCode = "";
    public Date bDate = null;
    public Date fDate = null;
    public String extpCode = "";

    /**
     * Only readResponseParams fills this list, appending one BulletItem per reply entry. It is
     * created empty in the constructor, so getSickLists never returns null.
     */
    private ArrayList<BulletItem> sickLists;

    public BulletListRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
        sickLists = new ArrayList<BulletItem>();
    }

    /**
     * Returns the live list rather than a copy, so callers see entries appended by later reads and
     * can change it themselves.
     */
    public ArrayList<BulletItem> getSickLists() {
        return sickLists;
    }

    @Override
    public String getMessageCode() {
        return "BULLET_SEARCH";
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        // bDate and fDate are written through RequestDateFormat. pCode uses the two-argument
        // XMLItem form, while the other three pass the extra true flag.
        item.addItems(new XMLItem("PCODE", pCode), new XMLItem("BDATE", bDate, RequestDateFormat, true),
                new XMLItem("FDATE", fDate, RequestDateFormat, true), new XMLItem("EXTPCODE", extpCode, true));
    }
    @Override
    public void readResponseParams(XMLItem response) throws ParseException {
        ArrayList<XMLItem> list = response.findItemList("BULLET_INFO");
        // Each BULLET_INFO entry becomes one BulletItem. A tag missing from an entry leaves that
        // field at its default: an empty string, 0 or null.
        for (XMLItem xitem : list) {
            BulletItem app = new BulletItem();

            XMLItem subItem = xitem.findItem("NUMBULL");
            if (subItem != null) {
                app.numBull = subItem.value;
            }
            subItem = xitem.findItem("CBFORMTYPE");
            if (subItem != null) {
                // Integer.parseInt throws NumberFormatException on an empty or non-numeric value.
                // That ends the loop, and items added before it stay in the list.
                app.cbFormType = Integer.parseInt(subItem.value);
            }
            subItem = xitem.findItem("STATUS");
            if (subItem != null) {
                app.status = subItem.value;
            }
            subItem = xitem.findItem("CODEBULL");
            if (subItem != null) {
                app.codeBull = subItem.value;
            }
            subItem = xitem.findItem("DATEOPEN");
            if (subItem != null) {
                // DATEOPEN and DATECLOSE use the date-only format, unlike MODIFYDATE below. A
                // value the format rejects throws ParseException out of this method.
                app.dateOpen = RequestDateFormat.parse(subItem.value);
            }
            subItem = xitem.findItem("DATECLOSE");
            if (subItem != null) {
                app.dateClose = RequestDateFormat.parse(subItem.value);
            }
            subItem = xitem.findItem("DCODE");
            if (subItem != null) {
                app.dCode = subItem.value;
            }
            subItem = xitem.findItem("DGCODE");
            if (subItem != null) {
                app.dgCode = subItem.value;
            }
            subItem = xitem.findItem("REASON");
            if (subItem != null) {
                app.reason = subItem.value;
            }
            subItem = xitem.findItem("NEXT_NUMBULL");
            if (subItem != null) {
                app.nextNumBull = subItem.value;
            }
            subItem = xitem.findItem("PREV_NUMBULL");
            if (subItem != null) {
                app.prevNumBull = subItem.value;
            }
            subItem = xitem.findItem("MODIFYDATE");
            if (subItem != null) {
                // MODIFYDATE is parsed with RequestDateTimeFormat rather than RequestDateFormat.
                app.modifyDate = RequestDateTimeFormat.parse(subItem.value);
            }

            subItem = xitem.findItem("TREATCODE");
            if (subItem != null) {
                app.treatCode = subItem.value;
            }
            subItem = xitem.findItem("SENDSTATUS");
            if (subItem != null) {
                app.sendStatus = subItem.value;
            }
            subItem = xitem.findItem("ERRORTEXT");
            if (subItem != null) {
                app.errorText = subItem.value;
            }

            sickLists.add(app);
        }
    }

    /**
     * An inner, non-static class, so each instance belongs to an enclosing BulletListRequest.
     */
    public class BulletItem extends CustomCheckDataItem {
        public String numBull = "";
        public Integer cbFormType = 0;
        public String status = "";
        public String codeBull = "";
        public Date dateOpen = null;
        public Date dateClose = null;
        public String dCode = "";
        public String dgCode = "";
        public String reason = "";
        public String nextNumBull = "";
        public String prevNumBull = "";
        public Date modifyDate = null;
        public String treatCode = "";
        public String sendStatus = "";
        public String errorText = "";
    }
}
