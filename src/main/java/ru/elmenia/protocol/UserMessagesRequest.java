/*
 * Requests the message list for an employee code and appends each MESSAGE element to the inherited
 * messageList as a MessageItem. Unlike UserMessageRequest, extpCode starts empty and is written
 * without the optional flag; the parsing and the message code are the same.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

//Запрос списка сообщений
public class UserMessagesRequest extends CustomMessagesRequest {

    /**
     * Defaults to an empty string rather than null.
     */
    public String extpCode = "";

    public UserMessagesRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem xRoot) {
        xRoot.addItems(
                new XMLItem("EXTPCODE", extpCode)
        );
    }

    @Override
    public void readResponseParams(XMLItem xRoot) throws ParseException {
        for (XMLItem xItem0 : xRoot.findItemList("MESSAGE")) {
            MessageItem msgItem = new MessageItem();
            XMLItem xSub;
            if ((xSub = xItem0.findItem("MSGID")) != null) {
                msgItem.msgId = xSub.value;
            }
            if ((xSub = xItem0.findItem("MSGTYPE")) != null) {
                msgItem.msgType = xSub.value;
            }
            if ((xSub = xItem0.findItem("MSGDATE")) != null) {
                // Same padding as in UserMessageRequest: the value is padded on the right with '0'
                // to 14 characters, so a 12-character value gains '00'.
                msgItem.msgDate = RequestDateTimeFormat.parse(String.format("%-14s", xSub.value).replace(' ', '0'));
            }
            if ((xSub = xItem0.findItem("MSGSENDER")) != null) {
                msgItem.msgSender = xSub.value;
            }
            if ((xSub = xItem0.findItem("MSGTEXT")) != null) {
                msgItem.msgText = xSub.value;
            }
            if ((xSub = xItem0.findItem("MEDIAID")) != null) {
                msgItem.mediaId = xSub.value;
            }
            // Appended after every field is read, so a date parse failure stops the loop and
            // leaves the earlier messages in the list.
            messageList.add(msgItem);
        }
    }

    @Override
    public String getMessageCode() {
        return "USER_MESSAGES";
    }
}
