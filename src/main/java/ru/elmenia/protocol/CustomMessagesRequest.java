/*
 * Base for requests that return user notifications. Subclasses fill messageList, and loadListView
 * adds a header and then one image row per message, titled with its date and subtitled with its
 * text. Each message formats its own date and time for display and gives empty text when no date
 * is set.
 */
package ru.elmenia.protocol;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;

public abstract class CustomMessagesRequest extends CustomProtocolRequest {

    public class MessageItem {
        public String msgId = "";
        public String msgType = "";
        public String msgSender = "";
        public Date msgDate;
        public String msgText = "";
        public String mediaId = "";

        /**
         * Both formats use the default locale and time zone; each message has its own instances.
         */
        private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        private final SimpleDateFormat ViewTimeFormat = new SimpleDateFormat("HH:mm");

        public String getMsgDateText() {
            return msgDate != null ? ViewDateFormat.format(msgDate) : "";
        }

        public String getMsgTimeText() {
            return msgDate != null ? ViewTimeFormat.format(msgDate) : "";
        }

        /**
         * The row title is the date alone; the time is shown only through getMsgTimeText.
         */
        public String getRecName() {
            return getMsgDateText();
        }
    }

    /**
     * Protected so subclasses can fill it; outside callers get only the read-only view from
     * getMessageList.
     */
    protected ArrayList<MessageItem> messageList = new ArrayList<>();

    public List<MessageItem> getMessageList() {
        return Collections.unmodifiableList(messageList);
    }

    @Override
    public void loadListView(ExtendedList lvMessageList) {
        lvMessageList.add(new ExtendedListHeader("Список уведомлений"));
        for (MessageItem messageItem : messageList) {
            lvMessageList.add(new ExtendedListImageItem(
                    messageItem.getRecName(),
                    messageItem.msgText,
                    messageItem,
                    getImageController().getLetterImage("У", R.drawable.reserve_placeholder),
                    getMediaImageUrl(messageItem.mediaId)
            ));
        }
    }

    public CustomMessagesRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

}
