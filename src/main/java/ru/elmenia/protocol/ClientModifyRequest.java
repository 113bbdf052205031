package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/**
 * Changes the phone, e-mail or password of the account with this login; an empty value is left
 * unchanged and not sent.
 */
public class ClientModifyRequest extends CustomProtocolRequest {
    public String pCode = "";
    public String login = "";
    public String modifyPhone = "";
    public String modifyMail = "";
    public String modifyPassword = "";

    public ClientModifyRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem xmlItem) {
        xmlItem.addItems(
                new XMLItem("PCODE", pCode),
                new XMLItem("LOGIN", login),
                new XMLItem("PPHONE", modifyPhone, true),
                new XMLItem("PMAIL", modifyMail, true),
                new XMLItem("PASSWORD", modifyPassword, true)
        );
    }

    @Override
    public String getMessageCode() {
        return "CLIENT_MODIFY";
    }
}
