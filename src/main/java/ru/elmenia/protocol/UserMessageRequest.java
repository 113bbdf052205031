/*
 * Fetches the messages for one employee code and appends each MESSAGE element of the response to
 * the inherited messageList as a MessageItem. It sends extpCode, which starts as null, with the
 * optional flag, and it uses the same USER_MESSAGES code as UserMessagesRequest.
 */
package ru.elmenia.protocol;

import java.text.ParseException;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

//Запрос информации о сообщении
public class UserMessageRequest extends CustomMessagesRequest {

    //Код сотрудника
    public String extpCode = null;

    public UserMessageRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem xRoot) {
        xRoot.addItems(
                new XMLItem("EXTPCODE", extpCode, true)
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
                // MSGDATE is left-justified to 14 characters and every space becomes '0' before
                // parsing, so an 8-character value gets six zeros appended; longer values are not
                // cut, and an unparsable one throws ParseException.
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
            // Items are appended with no clearing and no duplicate check.
            messageList.add(msgItem);
        }
    }

    @Override
    public String getMessageCode() {
        return "USER_MESSAGES";
    }
}
