/*
 * Asks for an employee's main data and copies the USER_MAININFO fields of the response into the
 * inherited clientMainInfo. The request sends the inherited pCode under the EXTPCODE tag, and the
 * EXTPCODE in the response is stored back into clientMainInfo.pCode.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

//Запрос получения информации о сотруднике
public class UserInfoRequest extends CustomAuthRequest {

    public UserInfoRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

    @Override
    public void writeRequestParams(XMLItem xRoot) {
        xRoot.addItems(
                new XMLItem("EXTPCODE", pCode)
        );
    }

    @Override
    public void readResponseParams(XMLItem xRoot) {
        XMLItem xRec = xRoot.findItem("USER_MAININFO");
        // Without USER_MAININFO nothing changes, so clientMainInfo keeps what it held before; each
        // missing child tag likewise leaves its own field untouched.
        if (xRec != null) {
            XMLItem xSub;
            if ((xSub = xRec.findItem("EXTPCODE")) != null) {
                clientMainInfo.pCode = xSub.value;
            }
            if ((xSub = xRec.findItem("PNAME")) != null) {
                clientMainInfo.pName = xSub.value;
            }
            if ((xSub = xRec.findItem("PADDR")) != null) {
                clientMainInfo.pAddr = xSub.value;
            }
            if ((xSub = xRec.findItem("PPHONE")) != null) {
                clientMainInfo.pPhone = xSub.value;
            }
            if ((xSub = xRec.findItem("PMAIL")) != null) {
                clientMainInfo.pMail = xSub.value;
            }
            if ((xSub = xRec.findItem("LOGIN")) != null) {
                clientMainInfo.login = xSub.value;
            }
            if ((xSub = xRec.findItem("NOTIFICATIONID")) != null) {
                clientMainInfo.notificationId = xSub.value;
            }
        }
    }

    @Override
    public String getFailureMessage() {
        // Text returned when the request fails, saying that the employee was not found.
        return "Сотрудник не найден";
    }
    @Override
    public String getMessageCode() {
        return "USER_INFO";
    }
}
