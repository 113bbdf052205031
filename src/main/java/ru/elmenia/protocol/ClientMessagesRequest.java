/*
 * Builds the CLIENT_MESSAGES request for one client, identified by pCode and the optional
 * extpCode. Each MESSAGE element of the reply becomes a MessageItem appended to the inherited
 * messageList. A child tag missing from a message leaves that MessageItem field at its default.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ClientMessagesRequest extends CustomMessagesRequest {

    public String pCode;
    public String extpCode;

    public ClientMessagesRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
        pCode = "";
        extpCode = null;
    }

    @Override
    public void writeRequestParams(XMLItem xmlParent) {
        xmlParent.addItems(new XMLItem("PCODE", pCode),
                new XMLItem("EXTPCODE", extpCode, true));
    }

    @Override
    public void readResponseParams(XMLItem xmlParent) throws ParseException {
        // Messages are appended in reply order. An empty reply adds nothing.
        for (XMLItem msgItem : xmlParent.findItemList("MESSAGE")) {
            ClientMessagesRequest.MessageItem mi = new ClientMessagesRequest.MessageItem();

            XMLItem msgIdItem = msgItem.findItem("MSGID");
            if (msgIdItem != null)
                mi.msgId = msgIdItem.value;

            XMLItem msgTypeItem = msgItem.findItem("MSGTYPE");
            if (msgTypeItem != null)
                mi.msgType = msgTypeItem.value;

            // "%-14s" pads the value on the right with spaces to 14 characters, and replace then
            // turns every space into '0', including spaces inside the value. An 8-character value
            // gains six zeros, a value of 14 or more characters is left as is, and a value the
            // format rejects throws ParseException out of this method.
            XMLItem msgDataItem = msgItem.findItem("MSGDATE");
            if (msgDataItem != null)
                mi.msgDate = RequestDateTimeFormat.parse(String.format("%-14s", msgDataItem.value).replace(' ', '0'));

            XMLItem msgSenderItem = msgItem.findItem("MSGSENDER");
            if (msgSenderItem != null)
                mi.msgSender = msgSenderItem.value;

            XMLItem msgTextItem = msgItem.findItem("MSGTEXT");
            if (msgTextItem != null)
                mi.msgText = msgTextItem.value;

            XMLItem mediaIdItem = msgItem.findItem("MEDIAID");
            if (mediaIdItem != null)
                mi.mediaId = mediaIdItem.value;

            messageList.add(mi);
        }
    }

    @Override
    public String getMessageCode() {
        return "CLIENT_MESSAGES";
    }
}
