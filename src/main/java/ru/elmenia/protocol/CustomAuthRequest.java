/*
 * Base for protocol requests about one client. It holds the pCode and extpCode fields that
 * subclasses write into their requests, and a ClientMainInfo record that subclasses fill from the
 * reply and callers read through getClientMainInfo.
 */
package ru.elmenia.protocol;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;

public abstract class CustomAuthRequest extends CustomProtocolRequest {

    public class ClientMainInfo {
        public String pCode;
        public String pName;
        public String pAddr;
        public String pPhone;
        public String pMail;
        public String login;
        public String refuseCall;
        public String refuseSms;
        public String webSchedType;
        public String webHistType;
        public String webPayType;
        public String notificationId;
        public String phoneEditType;
        public String mailEditType;
        public String passType;

        /**
         * Every field starts as "" except passType, which starts as "0", so a reply without
         * PASSTYPE still reads as "0".
         */
        public ClientMainInfo() {
            pCode = "";
            pName = "";
            pAddr = "";
            pPhone = "";
            pMail = "";
            login = "";
            refuseCall = "";
            refuseSms = "";
            webSchedType = "";
            webHistType = "";
            webPayType = "";
            notificationId = "";
            phoneEditType = "";
            mailEditType = "";
            passType = "0";
        }
    }

    public String pCode;
    public String extpCode;
    protected ClientMainInfo clientMainInfo;

    public CustomAuthRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
        pCode = "";
        // extpCode starts as null while pCode starts as "", so the two fields reach XMLItem with
        // different defaults.
        extpCode = null;
        clientMainInfo = new ClientMainInfo();
    }

    public ClientMainInfo getClientMainInfo() {
        return clientMainInfo;
    }
}
