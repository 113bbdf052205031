/*
 * Sends CLIENT_AUTH with a login type, login and password, and copies the CLIENT_MAININFO block of
 * the reply into the inherited clientMainInfo. Callers fill userLogin, userPassword and loginType
 * before the request runs. getFailureMessage supplies fixed text saying the login or password is
 * wrong.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class ClientAuthRequest extends CustomAuthRequest {
    public static final int CLIENT_AUTH_LOGIN = 11;

    public String userLogin = "";
    public String userPassword = "";
    /**
     * Defaults to 0 and is sent as LOGINTYPE.
     */
    public int loginType = 0;

    public ClientAuthRequest(SchedController schedController, ImageController imageController) {
        super(schedController, imageController);
    }

    @Override
    public String getMessageCode() {
        return "CLIENT_AUTH";
    }

    @Override
    public void readResponseParams(XMLItem response) {
        // данные о клиенте
        XMLItem clientMainItem = response.findItem("CLIENT_MAININFO");
        // A reply without CLIENT_MAININFO leaves clientMainInfo unchanged rather than clearing it.
        if (clientMainItem != null) {
            // Each field is overwritten only when its tag is present. Absent tags keep whatever
            // clientMainInfo already held.
            XMLItem subItem = clientMainItem.findItem("PCODE");
            if (subItem != null)
                clientMainInfo.pCode = subItem.value;
            subItem = clientMainItem.findItem("PNAME");
            if (subItem != null)
                clientMainInfo.pName = subItem.value;
            subItem = clientMainItem.findItem("PADDR");
            if (subItem != null)
                clientMainInfo.pAddr = subItem.value;
            subItem = clientMainItem.findItem("PPHONE");
            if (subItem != null)
                clientMainInfo.pPhone = subItem.value;
            subItem = clientMainItem.findItem("PMAIL");
            if (subItem != null)
                clientMainInfo.pMail = subItem.value;
            subItem = clientMainItem.findItem("LOGIN");
            if (subItem != null)
                clientMainInfo.login = subItem.value;
            // REFUSECALL, REFUSESMS and the three WEB...TYPE values are stored as raw strings, so
            // no number parsing can fail in this method.
            subItem = clientMainItem.findItem("REFUSECALL");
            if (subItem != null)
                clientMainInfo.refuseCall = subItem.value;
            subItem = clientMainItem.findItem("REFUSESMS");
            if (subItem != null)
                clientMainInfo.refuseSms = subItem.value;
            subItem = clientMainItem.findItem("WEBSCHEDTYPE");
            if (subItem != null)
                clientMainInfo.webSchedType = subItem.value;
            subItem = clientMainItem.findItem("WEBHISTTYPE");
            if (subItem != null)
                clientMainInfo.webHistType = subItem.value;
            subItem = clientMainItem.findItem("WEBPAYTYPE");
            if (subItem != null)
                clientMainInfo.webPayType = subItem.value;
        }
    }

    @Override
    public String getFailureMessage() {
        // Returns the same text whatever the reply contained.
        return "Пользователь не авторизован, неверный логин или пароль";
    }

    @Override
    public void writeRequestParams(XMLItem item) {
        // All three values use the two-argument XMLItem form. The password goes into the message
        // exactly as set in userPassword.
        item.addItems(new XMLItem("LOGINTYPE", loginType), new XMLItem("LOGIN", userLogin),
                new XMLItem("PASSWORD", userPassword));
    }
}
