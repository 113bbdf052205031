/*
 * Requests the department list over the XML protocol with message code GET_DEPARTMENT_LIST and
 * turns each GETDEPARTMENTLIST entry into a DepartmentItem. writeRequestParams copies the public
 * filter fields into the request. readResponseParams appends the parsed items to departmentList.
 * getDepartmentList exposes that list read-only, and loadListView walks it in response order,
 * adding a group header before each run of departments. Nothing in the shown code clears the list,
 * so a second response parsed into the same instance is added after the first.
 */
package ru.elmenia.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class DepartmentListRequest extends CustomProtocolRequest {
    public String filList;
    public String cashList;
    public Integer viewType;
    public Integer onlineMode;
    public String pCode;
    public String extpCode;

    private ArrayList<DepartmentItem> departmentList;

    /**
     * One department row. Every field defaults to an empty string, so a tag missing from the
     * response leaves "" rather than null, and the isEmpty checks below depend on that.
     */
    public class DepartmentItem extends CustomCheckDataItem {
        public String depNum;
        public String depName;
        public String depGrpName;
        public String doctCount;
        public String priceCount;
        public String depComment;
        public String mediaId;
        public String idpr;

        public DepartmentItem() {
            depNum = "";
            depName = "";
            depGrpName = "";
            doctCount = "";
            priceCount = "";
            depComment = "";
            mediaId = "";
            idpr = "";
        }

        /**
         * Joins the department comment and the doctor-count line, adding a newline only when both
         * are present. For example, comment "" with count "3" gives only the count line, and
         * comment "X" with count "" gives just "X".
         */
        String getComment() {
            String comment = depComment;
            if (!doctCount.isEmpty()) {
                if (!comment.isEmpty()) comment += "\n";
				comment += "Доступно для записи врачей: " + doctCount;
			}
            return comment;
        }

        /**
         * Builds a small-image URL from the active profile's site address and returns "" when
         * either the given media id or the site address is empty. The parameter hides the field of
         * the same name. loadListView calls the enclosing request's getMediaImageUrl, not this
         * one.
         */
        public String getMediaImageUrl(String mediaId) {
            if (!mediaId.isEmpty()) {
                String siteAddress = DepartmentListRequest.this.getController().getActiveProfile().getSiteAddress();
                if (!siteAddress.isEmpty()) {
                    return "https://" + siteAddress + "/api/resource/image/" + mediaId + "/small";
                }
            }
            return "";
        }
    }

    public DepartmentListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);

        filList = "";
        cashList = "";
        viewType = 0;
        onlineMode = 0;
        // pCode and extpCode start as null, unlike the other string filters, which start empty.
        pCode = null;
        extpCode = null;

        departmentList = new ArrayList<>();
    }

    public List<DepartmentItem> getDepartmentList() {
        // The view is backed by the live list, so items parsed later show up in it, but callers
        // cannot change the list through it.
        return Collections.unmodifiableList(departmentList);
    }

    @Override
    public void writeRequestParams(XMLItem methodParm) {
        // VIEWINWEB is always sent as 1. The other values are read from the public fields at the
        // moment this runs.
        methodParm.addItems(
                new XMLItem("FILLIST", filList, true),
                new XMLItem("CASHLIST", cashList, true),
                new XMLItem("VIEWTYPE", viewType),
                new XMLItem("PCODE", pCode, true),
                new XMLItem("VIEWINWEB", 1),
                new XMLItem("EXTPCODE", extpCode, true),
                new XMLItem("ONLINEMODE", onlineMode, true)
        );
    }

    @Override
    public void readResponseParams(XMLItem xmlResult) {
        // For each entry, a tag that is absent keeps the item's empty default.
        List<XMLItem> items = xmlResult.findItemList("GETDEPARTMENTLIST");
        for (XMLItem item : items) {
            DepartmentItem departmentItem = new DepartmentItem();

            XMLItem subItem = item.findItem("DEPNUM");
            if (subItem != null) {
                departmentItem.depNum = subItem.value;
            }

            subItem = item.findItem("DEPNAME");
            if (subItem != null) {
                departmentItem.depName = subItem.value;
            }

            subItem = item.findItem("DEPGRPNAME");
            if (subItem != null) {
                departmentItem.depGrpName = subItem.value;
            }

            subItem = item.findItem("DOCTCOUNT");
            if (subItem != null) {
                departmentItem.doctCount = subItem.value;
            }

            subItem = item.findItem("DEPCOMMENT");
            if (subItem != null) {
                departmentItem.depComment = subItem.value;
            }

            subItem = item.findItem("IDPR");
            if (subItem != null) {
                departmentItem.idpr = subItem.value;
            }

            subItem = item.findItem("MEDIAID");
            if (subItem != null) {
                departmentItem.mediaId = subItem.value;
            }

            // The SCHCOUNT value is stored in priceCount.
            subItem = item.findItem("SCHCOUNT");
            if (subItem != null) {
                departmentItem.priceCount = subItem.value;
            }

            // Departments with no group name get a default heading. This way every item has a
            // non-empty group, and loadListView, which starts from an empty current header, always
            // emits a header before the first item.
            if (departmentItem.depGrpName.isEmpty()) departmentItem.depGrpName = "Список отделений";

            // Reads the extra check data from the same entry into the item before the item is
            // stored.
            readCheckData(item, departmentItem);
            departmentList.add(departmentItem);
        }
    }

    @Override
    public void loadListView(ExtendedList listView) {
        // A header is added whenever the group name differs from the previous item's. Groups merge
        // only when the server returns them next to each other, so groups A, B, A produce three
        // headers.
        String currentHeader = "";

        for (DepartmentItem depItem : departmentList) {
            if (!depItem.depGrpName.equals(currentHeader)) {
                listView.add(new ExtendedListHeader(depItem.depGrpName));
                currentHeader = depItem.depGrpName;
            }
            listView.add(new ExtendedListImageItem(
                    depItem.depName, depItem.getComment(),
                    depItem,
                    R.drawable.department_placeholder,
                    getMediaImageUrl(depItem.mediaId)
            ));
        }
    }

    @Override
    public String getMessageCode() {
        return "GET_DEPARTMENT_LIST";
    }

}
