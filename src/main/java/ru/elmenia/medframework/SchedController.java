/*
 * Keeps the shared in-memory state of a client application: the latest result object of each
 * protocol request (filials, departments, doctors, schedules, payments, messages, reports and
 * more), the signed-in client and user, the active profile, and a chat message list. Callers store
 * each result through a setter and read it back later through the matching getter. No method here
 * sends a request or changes a result object. A lazily created SessionInfo records the item the
 * user picked from each list, plus reservation data and a running total, so later steps can read
 * earlier choices. Adding a chat message notifies an optional delegate.
 */
package ru.elmenia.medframework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elmenia.extended.ChatModel;
import ru.elmenia.extended.CustomParam;
import ru.elmenia.protocol.BulletListRequest;
import ru.elmenia.protocol.CashListRequest;
import ru.elmenia.protocol.ClientBonusListRequest;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.ClientReferralList;
import ru.elmenia.protocol.CustomBonusListRequest;
import ru.elmenia.protocol.CustomMessagesRequest;
import ru.elmenia.protocol.CustomReportsRequest;
import ru.elmenia.protocol.DepartmentListRequest;
import ru.elmenia.protocol.DoctScheduleFreeRequest;
import ru.elmenia.protocol.DoctScheduleRequest;
import ru.elmenia.protocol.DoctorListRequest;
import ru.elmenia.protocol.DoctorMarkListRequest;
import ru.elmenia.protocol.DutySearchRequest;
import ru.elmenia.protocol.EmrgInfoRequest;
import ru.elmenia.protocol.EmrgListRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.protocol.OAuthRequest;
import ru.elmenia.protocol.ParamsInfoSearchRequest;
import ru.elmenia.protocol.PaymentListRequest;
import ru.elmenia.protocol.PaymentLoadRequest;
import ru.elmenia.protocol.PriceListRequest;
import ru.elmenia.protocol.ProtocolParamsInfoSearchRequest;
import ru.elmenia.protocol.ReferenceRequest;
import ru.elmenia.protocol.ReferralTypesRequest;
import ru.elmenia.protocol.ScheduleListRequest;
import ru.elmenia.protocol.ScheduleRecListRequest;
import ru.elmenia.protocol.ScheduleRecMarkRequest;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.protocol.ScheduleRequest;
import ru.elmenia.protocol.TreatPlaceListRequest;
import ru.elmenia.protocol.UserInfoRequest;

/**
 * Every reference field starts as null, either explicitly or by Java's default. Its getter returns
 * null until the matching setter has been called.
 */
public class SchedController {

    /**
     * These three have no initializer, so they default to null. Their accessors come further down,
     * next to the other request fields.
     */
    private BulletListRequest bulletListRequest;
    private CashListRequest cashListRequest;
    private DoctorMarkListRequest doctorMarkListRequest;


    private OAuthRequest oAuth;

    /**
     * Stays null until setActiveProfile is called. Nothing in this class reads it besides its own
     * getter.
     */
    private ProfileInfo activeProfile = null;


    public ProfileInfo getActiveProfile() {
        return activeProfile;
    }

    public void setActiveProfile(ProfileInfo activeProfile) {
        this.activeProfile = activeProfile;
    }

    /**
     * A public field with no accessor. Callers assign and read it directly, and this class never
     * touches it.
     */
    public NoConnection noConnectionImpl = null;


    /**
     * Created on demand by getSessionInfo. There is no setter, so once it exists it is never
     * replaced or reset.
     */
    private SessionInfo sessionInfo = null;

    /**
     * Builds the SessionInfo on the first call and returns that same instance afterwards, so
     * choices stored in it persist between calls. SessionInfo is a non-static inner class, so the
     * instance belongs to this controller.
     */
    public SessionInfo getSessionInfo()
    {
        if(sessionInfo == null)
        {
            sessionInfo = new SessionInfo();
        }

        return sessionInfo;
    }

    public OAuthRequest getOAuth() {
        return oAuth;
    }

    public void setOAuth(OAuthRequest oAuth) {
        this.oAuth = oAuth;
    }

    /**
     * The signed-in client. It is kept apart from clientInfo, which has its own setter and does
     * not affect mainClientRepresents.
     */
    private ClientInfoRequest clientAuth = null;
    public ClientInfoRequest getClientAuth() {
        return clientAuth;
    }
    /**
     * Stores the client, and captures its represent list into mainClientRepresents only while that
     * list is still null. The first non-null client therefore fixes the list: a later client does
     * not replace it, and passing null leaves it unchanged. The single & evaluates both null
     * checks, and the result matches &&.
     */
    public void setClientAuth(ClientInfoRequest clientAuth) {
        this.clientAuth = clientAuth;
        if(clientAuth != null & mainClientRepresents == null)
            mainClientRepresents = clientAuth.getClientRepresentList();
    }

    /**
     * Returns pCode from the client's main info, or null when no client has been set.
     */
    public String getClientAuthId()
    {
        if(clientAuth!= null)
        return clientAuth.getClientMainInfo().pCode;
        else return  null;
    }

    /**
     * Returns the client's login the same way: null when no client has been set.
     */
    public String getClientAuthLogin()
    {
        if(clientAuth!= null)
        return  clientAuth.getClientMainInfo().login;
        else return null;
    }


    /**
     * The signed-in user. It is read alongside clientAuth by getAuthNotificationId.
     */
    private UserInfoRequest userAuth = null;

    public UserInfoRequest getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserInfoRequest userAuth) {
        this.userAuth = userAuth;
    }

    /**
     * Mirrors getClientAuthId for the user: returns pCode, or null when no user has been set.
     */
    public String getUserAuthId()
    {
        if(userAuth != null)
        return  userAuth.getClientMainInfo().pCode;
        else return null;
    }

    /**
     * Returns the user's login, or null when no user has been set.
     */
    public String getUserAuthLogin()
    {
        if(userAuth != null)
        return userAuth.getClientMainInfo().login;
        else return null;
    }

    /**
     * The client takes precedence. If both clientAuth and userAuth are set, the client's
     * notificationId is returned and the user's is ignored. Unlike the id and login getters, this
     * returns an empty string rather than null when neither is set.
     */
    public String getAuthNotificationId()
    {
        if(clientAuth != null)
            return  clientAuth.getClientMainInfo().notificationId;
        else if(userAuth != null)
            return  userAuth.getClientMainInfo().notificationId;
        else
            return "";
    }



    /**
     * Unlike setClientAuth, setClientInfo only stores the value and does not touch
     * mainClientRepresents.
     */
    private ClientInfoRequest clientInfo = null;
    public ClientInfoRequest getClientInfo() {
        return clientInfo;
    }
    public void setClientInfo(ClientInfoRequest clientInfo) {
        this.clientInfo = clientInfo;
    }

    private UserInfoRequest userInfo = null;
    public UserInfoRequest getUserInfo()
    {
        return  userInfo;
    }
    public void setUserInfo(UserInfoRequest userInfo)
    {
        this.userInfo = userInfo;
    }

    private FilialListRequest filialListRequest = null;
    public FilialListRequest getFilialListRequest() {
        return filialListRequest;
    }
    public void setFilialListRequest(FilialListRequest filialListRequest) {
        this.filialListRequest = filialListRequest;
    }

    private DepartmentListRequest departmentListRequest = null;
    public DepartmentListRequest getDepartmentListRequest() {
        return departmentListRequest;
    }
    public void setDepartmentListRequest(DepartmentListRequest departmentListRequest) {
        this.departmentListRequest = departmentListRequest;
    }

    private DoctorListRequest doctorListRequest = null;
    public DoctorListRequest getDoctorListRequest() {
        return doctorListRequest;
    }
    public void setDoctorListRequest(DoctorListRequest doctorListRequest) {
        this.doctorListRequest = doctorListRequest;
    }

    private DoctScheduleFreeRequest doctScheduleFreeRequest = null;
    public DoctScheduleFreeRequest getDoctScheduleFreeRequest() {
        return doctScheduleFreeRequest;
    }
    public void setDoctScheduleFreeRequest(DoctScheduleFreeRequest doctScheduleFreeRequest) {
        this.doctScheduleFreeRequest = doctScheduleFreeRequest;
    }

    private  ScheduleRequest scheduleRequest = null;
    public ScheduleRequest getScheduleRequest() {
        return scheduleRequest;
    }
    public void setScheduleRequest(ScheduleRequest scheduleRequest) {
        this.scheduleRequest = scheduleRequest;
    }

    private ScheduleRecListRequest scheduleRecListRequest = null;
    public ScheduleRecListRequest getScheduleRecListRequest() {
        return scheduleRecListRequest;
    }
    public void setScheduleRecListRequest(ScheduleRecListRequest scheduleRecListRequest) {
        this.scheduleRecListRequest = scheduleRecListRequest;
    }



    /**
     * A public field with no accessors, read and written directly by callers.
     */
    public ClientReferralList clientReferralListRequest = null;


    private TreatPlaceListRequest treatPlaceListRequest = null;
    public TreatPlaceListRequest getTreatPlaceListRequest() {
        return treatPlaceListRequest;
    }
    public void setTreatPlaceListRequest(TreatPlaceListRequest treatPlaceListRequest) {
        this.treatPlaceListRequest = treatPlaceListRequest;
    }

    /**
     * The field has the same name as its class. In type positions, such as
     * PaymentListRequest.PaymentListItem inside SessionInfo, the name still resolves to the class,
     * because Java picks the meaning from context.
     */
    private PaymentListRequest PaymentListRequest = null;
    public PaymentListRequest getPaymentListRequest() {
        return PaymentListRequest;
    }
    public void setPaymentListRequest(PaymentListRequest request) {
        this.PaymentListRequest = request;
    }

    private DoctScheduleRequest doctScheduleRequest = null;
    public DoctScheduleRequest getDoctScheduleRequest() {
        return doctScheduleRequest;
    }
    public void setDoctScheduleRequest(DoctScheduleRequest doctScheduleRequest) {
        this.doctScheduleRequest = doctScheduleRequest;
    }


    private ScheduleListRequest scheduleListRequest = null;
    public ScheduleListRequest getScheduleListRequest() {
        return scheduleListRequest;
    }
    public void setScheduleListRequest(ScheduleListRequest scheduleListRequest) {
        this.scheduleListRequest = scheduleListRequest;
    }


    private CustomMessagesRequest messageListRequest = null;
    public CustomMessagesRequest getMessageListRequest() {
        return messageListRequest;
    }
    public void setMessageListRequest(CustomMessagesRequest messageListRequest) {
        this.messageListRequest = messageListRequest;
    }

    /**
     * The field name is clienBonusListRequest, but its accessors are named
     * getClientBonusListRequest and setClientBonusListRequest.
     */
    private ClientBonusListRequest clienBonusListRequest = null;
    public ClientBonusListRequest getClientBonusListRequest() {
        return clienBonusListRequest;
    }

    public void setClientBonusListRequest(ClientBonusListRequest clienBonusListRequest) {
        this.clienBonusListRequest = clienBonusListRequest;
    }

    private CustomReportsRequest reportListRequest = null;
    public CustomReportsRequest getReportListRequest() {
        return reportListRequest;
    }
    public void setReportListRequest(CustomReportsRequest reportListRequest) {
        this.reportListRequest = reportListRequest;
    }

    private EmrgListRequest emrgListRequest = null;
    public EmrgListRequest getEmrgListRequest() {
        return emrgListRequest;
    }
    public void setEmrgListRequest(EmrgListRequest emrgListRequest) {
        this.emrgListRequest = emrgListRequest;
    }

    private ScheduleRecMarkRequest scheduleRecMarkRequest = null;
    public ScheduleRecMarkRequest getScheduleRecMarkRequest() {
        return scheduleRecMarkRequest;
    }
    public void setScheduleRecMarkRequest(ScheduleRecMarkRequest scheduleRecMarkRequest) {
        this.scheduleRecMarkRequest = scheduleRecMarkRequest;
    }

    public DoctorMarkListRequest getDoctorMarkListRequest() {
        return doctorMarkListRequest;
    }

    public void setDoctorMarkListRequest(DoctorMarkListRequest doctorMarkListRequest) {
        this.doctorMarkListRequest = doctorMarkListRequest;
    }

    public CashListRequest getCashListRequest() {
        return cashListRequest;
    }

    public void setCashListRequest(CashListRequest cashListRequest) {
        this.cashListRequest = cashListRequest;
    }

    private ReferenceRequest referenceRequest;


    public ReferenceRequest getReferenceRequest() {
        return referenceRequest;
    }

    public void setReferenceRequest(ReferenceRequest referenceRequest) {
        this.referenceRequest = referenceRequest;
    }


    private ProtocolParamsInfoSearchRequest protocolParamsInfoSearchRequest;

    public ProtocolParamsInfoSearchRequest getProtocolParamsInfoSearchRequest() {
        return protocolParamsInfoSearchRequest;
    }

    public void setProtocolParamsInfoSearchRequest(ProtocolParamsInfoSearchRequest protocolParamsInfoSearchRequest) {
        this.protocolParamsInfoSearchRequest = protocolParamsInfoSearchRequest;
    }

    public BulletListRequest getBulletListRequest() {
        return bulletListRequest;
    }

    public void setBulletListRequest(BulletListRequest bulletListRequest) {
        this.bulletListRequest = bulletListRequest;
    }

    /**
     * The accessors are named offersRequest, but the value is a PriceListRequest. It is separate
     * from the priceListRequest kept inside SessionInfo.
     */
    private PriceListRequest offersRequest = null;
    public PriceListRequest getOffersRequest() {
        return offersRequest;
    }
    public void setOffersRequest(PriceListRequest offersRequest) {
        this.offersRequest = offersRequest;
    }

    private  CustomParam selectedParam;
    public CustomParam getSelectedParam() {
        return selectedParam;
    }
    /**
     * The null assignment is overwritten at once, so the field ends up holding the argument, which
     * may itself be null.
     */
    public void setSelectedParam(CustomParam selectedParam) {
        this.selectedParam = null;
        this.selectedParam = selectedParam;
    }

    /**
     * Written only by setClientAuth and never cleared. The getter returns the stored list
     * reference itself, so changes a caller makes through it are seen by every later reader.
     */
    private List<ClientInfoRequest.ClientRepresentItem> mainClientRepresents = null;
    public List<ClientInfoRequest.ClientRepresentItem> getMainClientRepresents() {return mainClientRepresents; }


    /**
     * The user's current picks and working data, one slot per step. All slots start null except
     * schList, which starts as an empty list, and totalSum, which starts at 0.0. Nothing here
     * checks that the picks are consistent, for example that the doctor belongs to the chosen
     * department.
     */
    public class SessionInfo
    {
        private FilialListRequest.FilialItem filialItem = null;
        private DepartmentListRequest.DepartmentItem departmentItem = null;
        private DoctorListRequest.DoctorItem doctorItem = null;
        private DoctScheduleFreeRequest.DoctScheduleFreeItem doctScheduleFreeItem = null;
        private ScheduleRequest.ScheduleItem scheduleItem = null;
        private ScheduleRecListRequest.ScheduleRecListItem scheduleRecListItem = null;
        private TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem = null;
        private PaymentListRequest.PaymentListItem paymentItem = null;
        private CustomMessagesRequest.MessageItem messageItem = null;
        private CustomBonusListRequest.BonusListItem clientBonusItem = null;
        private CustomReportsRequest.ReportItem reportItem = null;

        private ScheduleRecReserveRequest.ScheduleRecReserveInfo scheduleRecReserveInfo = null;

        private EmrgInfoRequest.EmrgInfo emrgInfo = null;
        private PriceListRequest priceListRequest = null;
        private ReferralTypesRequest referralTypesRequest = null;
        private DutySearchRequest.DutySearchResponce dutySearchResponce = null;


        /**
         * Starts as an empty list, so getSchList returns a usable list before any setter call.
         * setSchList swaps in the caller's list (or null) as is.
         */
        private List<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo> schList = new ArrayList<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo>();
        public List<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo> getSchList() {
            return schList;
        }
        public void setSchList(List<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo> schList) {
            this.schList = schList;
        }


        public FilialListRequest.FilialItem getFilialItem() {
            return filialItem;
        }
        public void setFilialItem(FilialListRequest.FilialItem filialItem) {
            this.filialItem = filialItem;
        }

        /**
         * Boxed Double starting at 0.0. The setter accepts null, so a caller that unboxes the
         * value must allow for that.
         */
        private Double totalSum = 0.0;
        public Double getTotalSum() {
            return totalSum;
        }
        public void setTotalSum(Double totalSum) {
            this.totalSum = totalSum;
        }

        public DepartmentListRequest.DepartmentItem getDepartmentItem() {
            return departmentItem;
        }
        public void setDepartmentItem(DepartmentListRequest.DepartmentItem departmentItem) {
            this.departmentItem = departmentItem;
        }

        public DoctorListRequest.DoctorItem getDoctorItem() {
            return doctorItem;
        }
        public void setDoctorItem(DoctorListRequest.DoctorItem doctorItem) {
            this.doctorItem = doctorItem;
        }

        public DoctScheduleFreeRequest.DoctScheduleFreeItem getDoctScheduleFreeItem() {
            return doctScheduleFreeItem;
        }
        public void setDoctScheduleFreeItem(DoctScheduleFreeRequest.DoctScheduleFreeItem doctScheduleFreeItem) {
            this.doctScheduleFreeItem = doctScheduleFreeItem;
        }

        public ScheduleRequest.ScheduleItem getScheduleItem() {
            return scheduleItem;
        }
        public void setScheduleItem(ScheduleRequest.ScheduleItem scheduleItem) {
            this.scheduleItem = scheduleItem;
        }

        public ScheduleRecListRequest.ScheduleRecListItem getScheduleRecListItem()
        {
            return scheduleRecListItem;
        }
        public  void setScheduleRecListItem(ScheduleRecListRequest.ScheduleRecListItem scheduleRecListItem)
        {
            this.scheduleRecListItem =scheduleRecListItem;
        }

        public TreatPlaceListRequest.TreatPlaceListItem getTreatPlaceItem() {
            return treatPlaceItem;
        }
        public void setTreatPlaceItem(TreatPlaceListRequest.TreatPlaceListItem treatPlaceItem) {
            this.treatPlaceItem = treatPlaceItem;
        }

        public PaymentListRequest.PaymentListItem getPaymentItem() {
            return paymentItem;
        }
        public void setPaymentItem(PaymentListRequest.PaymentListItem paymentItem) {
            this.paymentItem = paymentItem;
        }

        public CustomMessagesRequest.MessageItem getMessageItem() {
            return messageItem;
        }

        public void setMessageItem(CustomMessagesRequest.MessageItem messageItem) {
            this.messageItem = messageItem;
        }

        public CustomReportsRequest.ReportItem getReportItem() {
            return reportItem;
        }
        public void setReportItem(CustomReportsRequest.ReportItem reportItem) {
            this.reportItem =reportItem;
        }

        /**
         * The getter is named getClientBonusListItem while the setter is setClientBonusItem; both
         * use clientBonusItem. Its type comes from CustomBonusListRequest, not from the
         * ClientBonusListRequest held by the controller.
         */
        public CustomBonusListRequest.BonusListItem getClientBonusListItem() {
            return clientBonusItem;
        }

        public void setClientBonusItem(CustomBonusListRequest.BonusListItem clientBonusItem) {
            this.clientBonusItem = clientBonusItem;
        }

        /**
         * Reservation details for the chosen slot. The related slot entries are kept separately in
         * schList.
         */
        public ScheduleRecReserveRequest.ScheduleRecReserveInfo getScheduleRecReserveInfo() {
            return  scheduleRecReserveInfo;
        }
        public void setScheduleRecReserveInfo(ScheduleRecReserveRequest.ScheduleRecReserveInfo scheduleRecReserveInfo) {
            this.scheduleRecReserveInfo = scheduleRecReserveInfo;
        }


        /**
         * Public field with no accessor, assigned and read directly by callers.
         */
        public ParamsInfoSearchRequest infoSearchRequest = null;
        private PaymentLoadRequest paymentLoadRequest = null;

        public PaymentLoadRequest getPaymentLoadRequest() {
            return paymentLoadRequest;
        }
        public void setPaymentLoadRequest(PaymentLoadRequest paymentLoadRequest) {
            this.paymentLoadRequest = paymentLoadRequest;
        }


        public EmrgInfoRequest.EmrgInfo getEmrgInfo() {
            return this.emrgInfo;
        }
        public void setEmrgInfo(EmrgInfoRequest.EmrgInfo emrgInfo) {
            this.emrgInfo = emrgInfo;
        }

        /**
         * This slot is per session, unlike the controller's offersRequest, which holds the same
         * type.
         */
        public PriceListRequest getPriceListRequest() {
            return priceListRequest;
        }
        public void  setPriceListRequest(PriceListRequest priceListRequest)
        {
            this.priceListRequest = priceListRequest;
        }

        public ReferralTypesRequest getReferralTypesRequest() {
            return referralTypesRequest;
        }

        public void setReferralTypesRequest(ReferralTypesRequest referralTypesRequest) {
            this.referralTypesRequest = referralTypesRequest;
        }


        public DutySearchRequest.DutySearchResponce getDutySearchResponce() {
            return dutySearchResponce;
        }

        public void setDutySearchResponce(DutySearchRequest.DutySearchResponce dutySearchResponce) {
            this.dutySearchResponce = dutySearchResponce;
        }

        /**
         * Public field holding the chosen referral item from a ClientReferralList. It has no
         * accessor.
         */
        public ClientReferralList.ClientReferralItem directionItem = null;

    }


    /**
     * Creates the list on first use. The live list is returned, so items a caller adds through it
     * skip chatMessageDelegate.
     */
    public ArrayList<ChatModel> getChatModels() {
        if (chatModels == null)
            chatModels = new ArrayList<>();
        return chatModels;
    }

    /**
     * Null until getChatModels, addChatMessage or setChatMessages creates it.
     */
    private ArrayList<ChatModel> chatModels = null;

    /**
     * Appends chatModel and then calls the delegate, so the delegate already sees the new item in
     * the list. The message string is not stored in this class.
     */
    public void addChatMessage(String message, ChatModel chatModel) {

        if (chatModels == null)
            chatModels = new ArrayList<>();

        chatModels.add(chatModel);

        if (chatMessageDelegate != null) {
            chatMessageDelegate.onMessageAdded();
        }
    }

    /**
     * Collections.reverse reorders the caller's own list in place before the copy. Example:
     * passing [a, b, c] leaves both the stored list and the caller's list as [c, b, a]. The
     * previous messages are discarded and the delegate is not notified. A null argument makes
     * Collections.reverse throw, after chatModels has already been reset to an empty list.
     */
    public void setChatMessages(List<ChatModel> chatModel) {

        chatModels = new ArrayList<>();
        Collections.reverse(chatModel);

        chatModels.addAll(chatModel);

    }

    /**
     * Callback fired only by addChatMessage, once per added message.
     */
    public interface ChatMessageDelegate {
        void onMessageAdded();
    }

    /**
     * When null, addChatMessage still stores the message but notifies no one.
     */
    public ChatMessageDelegate chatMessageDelegate = null;

}
