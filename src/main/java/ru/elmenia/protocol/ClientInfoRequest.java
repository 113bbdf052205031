/*
 * Builds the CLIENT_INFO protocol message for one client and turns the reply into two results: the
 * inherited clientMainInfo record and a list of code/name pairs for the people this client can act
 * for. writeRequestParams sends the client code fields inherited from CustomAuthRequest.
 * readResponseParams first fills clientMainInfo from CLIENT_MAININFO and adds the client itself to
 * clientRepresentList, then appends every CLIENT_REPRESENTINFO entry. Inside this class the list
 * is only ever added to, so parsing a second reply on the same instance keeps the entries from the
 * first. Callers read the results through getClientMainInfo and getClientRepresentList after the
 * reply is parsed.
 */
package ru.elmenia.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ClientInfoRequest extends CustomAuthRequest {

    /**
     * A code/name pair for one selectable person. Both fields start as empty strings, so a reply
     * without PCODE or PNAME still yields non-null values. It is an inner class, so instances
     * belong to the enclosing request.
     */
    public class ClientRepresentItem {
        public String pCode;
        public String pName;

        public ClientRepresentItem() {
            pCode = "";
            pName = "";
        }
    }

    /**
     * Holds the client first (when CLIENT_MAININFO was present), followed by the representatives
     * in reply order.
     */
    private ArrayList<ClientRepresentItem> clientRepresentList;

    public ClientInfoRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
        clientRepresentList = new ArrayList<ClientRepresentItem>();
    }

    /**
     * Callers get a read-only view, so they cannot add or remove entries. They still see later
     * additions and can change the fields of the items themselves.
     */
    public List<ClientRepresentItem> getClientRepresentList() {
        return Collections.unmodifiableList(clientRepresentList);
    }

    @Override
    public void writeRequestParams(XMLItem xmlParent) {
        // extpCode starts as null in CustomAuthRequest. It is passed with XMLItem's extra true
        // argument, while pCode is passed without it.
        xmlParent.addItems(new XMLItem("PCODE", pCode),
                new XMLItem("EXTPCODE", extpCode, true));
    }

    @Override
    public void readResponseParams(XMLItem xmlParent) {
        // Each tag is looked up on its own. A tag missing from the reply leaves the ClientMainInfo
        // default ("" or "0" for passType), so a partial reply overwrites only the fields it
        // carries.
        XMLItem xmlMainInfoItem = xmlParent.findItem("CLIENT_MAININFO");
        if (xmlMainInfoItem != null) {
            XMLItem pCodeItem = xmlMainInfoItem.findItem("PCODE");
            if (pCodeItem != null)
                clientMainInfo.pCode = pCodeItem.value;

            XMLItem pNameItem = xmlMainInfoItem.findItem("PNAME");
            if (pNameItem != null)
                clientMainInfo.pName = pNameItem.value;

            XMLItem pAddrItem = xmlMainInfoItem.findItem("PADDR");
            if (pAddrItem != null)
                clientMainInfo.pAddr = pAddrItem.value;

            XMLItem pPhoneItem = xmlMainInfoItem.findItem("PPHONE");
            if (pPhoneItem != null)
                clientMainInfo.pPhone = pPhoneItem.value;

            XMLItem pMailItem = xmlMainInfoItem.findItem("PMAIL");
            if (pMailItem != null)
                clientMainInfo.pMail = pMailItem.value;

            XMLItem loginItem = xmlMainInfoItem.findItem("LOGIN");
            if (loginItem != null)
                clientMainInfo.login = loginItem.value;

            XMLItem refuseCallItem = xmlMainInfoItem.findItem("REFUSECALL");
            if (refuseCallItem != null)
                clientMainInfo.refuseCall = refuseCallItem.value;

            XMLItem refuseSmsItem = xmlMainInfoItem.findItem("REFUSESMS");
            if (refuseSmsItem != null)
                clientMainInfo.refuseSms = refuseSmsItem.value;

            XMLItem webSchedTypeItem = xmlMainInfoItem.findItem("WEBSCHEDTYPE");
            if (webSchedTypeItem != null)
                clientMainInfo.webSchedType = webSchedTypeItem.value;

            XMLItem webHistTypeItem = xmlMainInfoItem.findItem("WEBHISTTYPE");
            if (webHistTypeItem != null)
                clientMainInfo.webHistType = webHistTypeItem.value;

            XMLItem webPayTypeItem = xmlMainInfoItem.findItem("WEBPAYTYPE");
            if (webPayTypeItem != null)
                clientMainInfo.webPayType = webPayTypeItem.value;

            XMLItem notificationIdItem = xmlMainInfoItem.findItem("NOTIFICATIONID");
            if (notificationIdItem != null)
                clientMainInfo.notificationId = notificationIdItem.value;

            XMLItem phoneEditTypeItem = xmlMainInfoItem.findItem("PHONEEDITTYPE");
            if (phoneEditTypeItem != null)
                clientMainInfo.phoneEditType = phoneEditTypeItem.value;

            XMLItem mailEditTypeItem = xmlMainInfoItem.findItem("MAILEDITTYPE");
            if (mailEditTypeItem != null)
                clientMainInfo.mailEditType = mailEditTypeItem.value;

            XMLItem passTypeItem = xmlMainInfoItem.findItem("PASSTYPE");
            if (passTypeItem != null)
                clientMainInfo.passType = passTypeItem.value;

            // The client is added as the first entry, with the code and name just parsed, so a
            // picker built from this list offers the client next to their representatives.
            ClientRepresentItem item = new ClientRepresentItem();
            item.pName = clientMainInfo.pName;
            item.pCode = clientMainInfo.pCode;
            clientRepresentList.add(item);
        }

        // This block runs whether or not CLIENT_MAININFO was found. If only CLIENT_REPRESENTS is
        // present, the list holds representatives without the client.
        XMLItem clientRepresentsItems = xmlParent.findItem("CLIENT_REPRESENTS");
        if (clientRepresentsItems != null) {
            // Each representative gets a fresh item, so a missing PCODE or PNAME stays "" rather
            // than inheriting values from the previous entry.
            for (XMLItem repItem : clientRepresentsItems.findItemList("CLIENT_REPRESENTINFO")) {
                ClientRepresentItem item = new ClientRepresentItem();

                XMLItem pCodeItem = repItem.findItem("PCODE");
                if (pCodeItem != null)
                    item.pCode = pCodeItem.value;

                XMLItem pNameItem = repItem.findItem("PNAME");
                if (pNameItem != null)
                    item.pName = pNameItem.value;

                clientRepresentList.add(item);
            }
        }
    }

    @Override
    public String getFailureMessage() {
        // The Russian text means "Patient not found" and is this request's failure text.
        return "Пациент не найден";
    }

    @Override
    public String getMessageCode() {
        // The protocol name under which this request is sent.
        return "CLIENT_INFO";
    }
}
