/*
 * Wraps a remote medical-service API as callback-style operations: logins under public, client or
 * employee scope, self-registration and password recovery, loading reference and schedule lists,
 * booking and cancelling records, payments, bonuses, video conferences and push subscription.
 * Nearly every method fills a protocol request object, copies identity codes from the shared
 * controller, runs the request through an execute task aimed at the active profile's site address,
 * and may store the request on the controller in the task's success hook before notifying the
 * listener. The login and registration-complete methods clear the controller, then set OAuth,
 * active profile and client or user auth in that order. The other methods read that state back, so
 * a login must finish before they are called. Many of them report a fixed authorization-required
 * message with a null request when that state is missing.
 */
package ru.elmenia.medframework;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;
import java.util.Date;

import ru.elmenia.protocol.ClientBonusListRequest;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.ClientModifyRequest;
import ru.elmenia.protocol.ConferenceOpenRequest;
import ru.elmenia.protocol.CustomLoadRequest;
import ru.elmenia.protocol.DepartmentListRequest;
import ru.elmenia.protocol.DoctScheduleFreeRequest;
import ru.elmenia.protocol.DoctorListRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.protocol.NotificationSubscribeRequest;
import ru.elmenia.protocol.OAuthRequest;
import ru.elmenia.protocol.PaymentListRequest;
import ru.elmenia.protocol.PaymentLoadRequest;
import ru.elmenia.protocol.RecoveryCompleteRequest;
import ru.elmenia.protocol.RecoveryInitRequest;
import ru.elmenia.protocol.RegisterCompleteRequest;
import ru.elmenia.protocol.RegisterInitRequest;
import ru.elmenia.protocol.ScheduleRecListRequest;
import ru.elmenia.protocol.ScheduleRecMarkRequest;
import ru.elmenia.protocol.ScheduleRecRemoveRequest;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.protocol.ScheduleRequest;
import ru.elmenia.protocol.TreatPlaceListRequest;
import ru.elmenia.protocol.TreatPlaceLoadRequest;
import ru.elmenia.protocol.UserInfoRequest;

/**
 * Inherits several members from MedFrameworkManager: the controller and image-controller
 * accessors, applicationParams with its appId and secretKey, and the CLIENT_AUTHORIZATION_REQUIRED
 * and CLIENT_EMPLOYEE_AUTHORIZATION_REQUIRED messages. All methods here are void, so results come
 * back only through the listener objects.
 */
public class CommonFrameworkManager extends MedFrameworkManager{

    /**
     * onSuccess is called only after the OAuth and the profile are stored; onError receives the
     * message passed to the auth task's error hook.
     */
    public interface LoginPublicListener {
        void onSuccess();
        void onError(String errorMessage);
    }

    /**
     * Signs in with the app credentials alone under the public scope, so no user is attached.
     * Afterwards the controller holds the OAuth and a profile carrying just the site address, with
     * no client or user auth set here. That is enough for the list loaders that check only the
     * active profile, but not for the methods that also check client auth.
     */
    public void loginPublic(String siteAddress, final LoginPublicListener listener) {
        // Runs before the request is sent, so even a failed attempt leaves the controller without
        // the OAuth, profile or auth of an earlier session.
        clearController();

        final OAuthRequest oAuth = new OAuthRequest();
        oAuth.appId = applicationParams.appId;
        oAuth.secretKey = applicationParams.secretKey;
        oAuth.scope = "public";

        // siteAddress is captured by the anonymous task and reused for the profile, so the
        // parameter must stay effectively final.
        new AuthExecuteTask<OAuthRequest>(siteAddress) {
            @Override
            protected void onSuccessExecute() {
                // The stored object is the same instance passed to execute, so the controller
                // keeps whatever the task recorded in it, such as the auth info that loginClient
                // reads later.
                getController().setOAuth(oAuth);
                ProfileItem profileItem = new ProfileItem();
                profileItem.siteAddress = siteAddress;
                // The profile is stored before the listener runs, so code in onSuccess can already
                // make calls bound to this site.
                getController().setActiveProfile(profileItem);
                listener.onSuccess();
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(errorMessage);
            }
        }.execute(oAuth);
    }

    /**
     * Both callbacks receive the ClientInfoRequest created for the attempt; when the auth step
     * itself fails, that request has never been executed.
     */
    public interface LoginClientListener {
        void onSuccess(final ClientInfoRequest clientInfoRequest);
        void onError(final ClientInfoRequest clientInfoRequest, String errorMessage);
    }

    /**
     * Runs two requests in sequence. The first is OAuth under client scope with the user's login
     * and password; only if it succeeds does a client-info lookup follow, for the id the auth
     * returned. The profile (with the credentials and isEmployee false) and the client auth are
     * stored only after the second request succeeds. If the second request fails, the OAuth is
     * already on the controller while no profile has been set by this call.
     */
    public void loginClient(String siteAddress, final String userLogin, final String userPassword, final LoginClientListener listener) {
        clearController();

        final OAuthRequest oAuth = new OAuthRequest();
        oAuth.appId = applicationParams.appId;
        oAuth.secretKey = applicationParams.secretKey;
        oAuth.scope = "client";
        oAuth.userLogin = userLogin;
        oAuth.userPassword = userPassword;

        // Created before the auth task so that both error paths, including the one where auth
        // itself fails, hand the same object to the listener.
        final ClientInfoRequest infoRequest = new ClientInfoRequest(getController(), getImageController());

        new AuthExecuteTask<OAuthRequest>(siteAddress) {
            @Override
            protected void onSuccessExecute() {
                getController().setOAuth(oAuth);
                // The client id comes from the auth response, so the info lookup targets the
                // account that just signed in and not anything the caller passed.
                infoRequest.pCode = oAuth.getAuthInfo().clientId;

                new RequestExecuteTask<ClientInfoRequest>(siteAddress) {
                    @Override
                    protected void onSuccessExecute() {
                        ProfileItem profileItem = new ProfileItem();
                        profileItem.siteAddress = siteAddress;
                        profileItem.userLogin = userLogin;
                        profileItem.userPassword = userPassword;
                        profileItem.isEmployee = false;
                        getController().setActiveProfile(profileItem);

                        // Set after the profile so that, by the time the listener runs, both
                        // checks made by the client-only methods (active profile and client auth)
                        // pass.
                        getController().setClientAuth(infoRequest);
                        listener.onSuccess(infoRequest);
                    }

                    @Override
                    protected void onErrorExecute(String errorMessage) {
                        listener.onError(infoRequest, errorMessage);
                    }
                }.execute(infoRequest);

            }

            @Override
            protected void onErrorExecute(String errorMessage) {
               listener.onError(infoRequest, errorMessage);
            }
        }.execute(oAuth);
    }

    /**
     * Same shape as LoginClientListener, but carrying the UserInfoRequest of the employee attempt.
     */
    public interface LoginEmployeeListener {
        void onSuccess(final UserInfoRequest userInfoRequest);
        void onError(final UserInfoRequest userInfoRequest, String errorMessage);
    }

    /**
     * Mirrors loginClient under employee scope: the second request is a UserInfoRequest, the
     * profile is marked isEmployee true, and the result goes to setUserAuth instead of
     * setClientAuth. This path stores no client auth, so the client-only operations depend on a
     * later selectClient to have one.
     */
    public void loginEmployee(String siteAddress, final String userLogin, final String userPassword, final LoginEmployeeListener listener) {
        clearController();

        final OAuthRequest oAuth = new OAuthRequest();
        oAuth.appId = applicationParams.appId;
        oAuth.secretKey = applicationParams.secretKey;
        oAuth.scope = "employee";
        oAuth.userLogin = userLogin;
        oAuth.userPassword = userPassword;

        final UserInfoRequest infoRequest = new UserInfoRequest(getController(), getImageController());

        new AuthExecuteTask<OAuthRequest>(siteAddress) {
            @Override
            protected void onSuccessExecute() {
                getController().setOAuth(oAuth);
                // As in loginClient, pCode is the clientId from the auth response, here used for
                // the user-info lookup.
                infoRequest.pCode = oAuth.getAuthInfo().clientId;

                new RequestExecuteTask<UserInfoRequest>(siteAddress) {
                    @Override
                    protected void onSuccessExecute() {
                        ProfileItem profileItem = new ProfileItem();
                        profileItem.siteAddress = siteAddress;
                        profileItem.userLogin = userLogin;
                        profileItem.userPassword = userPassword;
                        profileItem.isEmployee = true;
                        getController().setActiveProfile(profileItem);

                        getController().setUserAuth(infoRequest);
                        listener.onSuccess(infoRequest);
                    }

                    @Override
                    protected void onErrorExecute(String errorMessage) {
                        listener.onError(infoRequest, errorMessage);
                    }
                }.execute(infoRequest);

            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(infoRequest, errorMessage);
            }
        }.execute(oAuth);
    }

    /**
     * onError receives null instead of a request when selectClient finds no profile or no OAuth.
     */
    public interface SelectClientListener {
        void onSuccess(final ClientInfoRequest clientInfoRequest);
        void onError(final ClientInfoRequest clientInfoRequest, String errorMessage);
    }

    /**
     * Switches the current client without clearing the controller. It needs an earlier login
     * (profile and OAuth are checked, not client auth), looks up the given pCode, and on success
     * replaces the stored client auth. Most client-only methods below take their pCode from that
     * stored client auth.
     */
    public void selectClient(String pCode, final SelectClientListener listener) {

        ProfileInfo activeProfile = getController().getActiveProfile();
        final OAuthRequest oAuth = getController().getOAuth();

        if ((activeProfile != null) && (oAuth != null)) {
            final ClientInfoRequest infoRequest = new ClientInfoRequest(getController(), getImageController());
            infoRequest.pCode = pCode;
            // extpCode comes from the stored user auth id, which loginEmployee sets, so the
            // employee's id travels alongside the chosen client's pCode.
            infoRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<ClientInfoRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    // The stored client auth is replaced only on success; on failure the
                    // previously selected client stays in place.
                    getController().setClientAuth(infoRequest);
                    listener.onSuccess(infoRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(infoRequest, errorMessage);
                }
            }.execute(infoRequest);

        } else {
            // Either the profile or the OAuth is missing; no request is built and the listener
            // gets null.
            listener.onError(null, CLIENT_EMPLOYEE_AUTHORIZATION_REQUIRED);
        }
    }

    public interface ClientModifyListener {
        void onSuccess(final ClientModifyRequest clientModifyRequest);
        void onError(final ClientModifyRequest clientModifyRequest, String errorMessage);
    }

    /**
     * Sends a new phone, mail and password for the client held in the stored client auth, taking
     * pCode and login from its main info. On success only the listener is called; nothing on the
     * controller is updated here.
     */
    public void clientModify(String modifyPhone, String modifyMail, String modifyPassword, final ClientModifyListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final ClientModifyRequest clientModifyRequest= new ClientModifyRequest(getController(), getImageController());
            clientModifyRequest.modifyPhone = modifyPhone;
            clientModifyRequest.modifyMail = modifyMail;
            clientModifyRequest.modifyPassword = modifyPassword;
            clientModifyRequest.pCode = clientAuth.getClientMainInfo().pCode;
            clientModifyRequest.login = clientAuth.getClientMainInfo().login;

                new RequestExecuteTask<ClientModifyRequest>(activeProfile.getSiteAddress()) {
                    @Override
                    protected void onSuccessExecute() {
                        listener.onSuccess(clientModifyRequest);
                    }

                    @Override
                    protected void onErrorExecute(String errorMessage) {
                        listener.onError(clientModifyRequest, errorMessage);
                    }
                }.execute(clientModifyRequest);

            } else {
                listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            }
        }

    /**
     * isEmail and isSms are copied from the request's fields after the task succeeds, alongside
     * the register token.
     */
    public interface RegisterInitListener {
        void onSuccess(String registerToken, boolean isEmail, boolean isSms);
        void onError(String errorMessage);
    }

    /**
     * Starts self-registration without touching the controller, so it neither needs nor disturbs a
     * login. Only the app credentials and the personal data given here are sent. The token passed
     * to onSuccess is what registerComplete expects as its registerToken.
     */
    public void registerInit(String siteAddress,
                             String lastName,
                             String firstName,
                             String midName,
                             Integer gender,
                             Date bdate,
                             String email,
                             String phone,
                             boolean refuseCall,
                             boolean refuseSms,
                             String snils,
                             final RegisterInitListener listener){
        final RegisterInitRequest registerInitRequest = new RegisterInitRequest();
        registerInitRequest.appId = this.applicationParams.appId;
        registerInitRequest.secretKey = this.applicationParams.secretKey;

        registerInitRequest.lastName = lastName;
        registerInitRequest.firstName = firstName;
        registerInitRequest.midName = midName;
        registerInitRequest.gender = gender;
        registerInitRequest.bdate = bdate;
        registerInitRequest.email = email;
        registerInitRequest.phone = phone;
        registerInitRequest.refuseCall = refuseCall;
        registerInitRequest.refuseSms = refuseSms;
        registerInitRequest.snils = snils;

        new RegisterExecuteTask<RegisterInitRequest>(siteAddress) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(registerInitRequest.getRegisterToken(), registerInitRequest.isEmail, registerInitRequest.isSms);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(errorMessage);
            }
        }.execute(registerInitRequest);
    }

    public interface RegisterCompleteListener {
        void onSuccess(ClientInfoRequest authClientInfoRequest);
        void onError(ClientInfoRequest authClientInfoRequest, String errorMessage);
    }

    /**
     * Finishes registration and signs the new client in without a password login. The registration
     * response supplies the access token, client id and permissions, which are placed into a
     * locally built OAuth request that is never executed; the client info is then loaded with that
     * id. The stored profile carries only the site address, while loginClient also keeps login and
     * password. A failure of the registration step reports a null request.
     */
    public void registerComplete(String siteAddress, String registerToken, String smsCode, String emailCode, String password, final RegisterCompleteListener listener){
        clearController();
        final RegisterCompleteRequest registerCompleteRequest = new RegisterCompleteRequest();
        registerCompleteRequest.appId = this.applicationParams.appId;
        registerCompleteRequest.secretKey = this.applicationParams.secretKey;

        registerCompleteRequest.registerToken = registerToken;
        // Both codes must be non-null, because replace is called on them before any request.
        // Dashes are stripped, so a code typed as 123-456 is sent as 123456.
        registerCompleteRequest.smsCode = smsCode.replace("-","");
        registerCompleteRequest.emailCode = emailCode.replace("-","");
        registerCompleteRequest.password = password;

        new RegisterExecuteTask<RegisterCompleteRequest>(siteAddress) {
            @Override
            protected void onSuccessExecute() {
                // Clearing again right before the new OAuth is stored drops anything put on the
                // controller while the registration request was in flight.
                clearController();

                final OAuthRequest oAuth = new OAuthRequest();
                oAuth.appId = applicationParams.appId;
                oAuth.secretKey = applicationParams.secretKey;
                oAuth.scope = "client";

                // The token fields are filled by hand from the registration response in place of
                // an OAuth round trip; the client scope is set even though this request is not
                // sent.
                oAuth.getAuthInfo().accessToken = registerCompleteRequest.getAccessToken();
                oAuth.getAuthInfo().clientId = registerCompleteRequest.getClientId();
                oAuth.getAuthInfo().permissionList.addAll(registerCompleteRequest.getPermissiomList());

                getController().setOAuth(oAuth);

                final ClientInfoRequest infoRequest = new ClientInfoRequest(getController(), getImageController());
                infoRequest.pCode = oAuth.getAuthInfo().clientId;

                new RequestExecuteTask<ClientInfoRequest>(siteAddress) {
                    @Override
                    protected void onSuccessExecute() {
                        ProfileItem profileItem = new ProfileItem();
                        profileItem.siteAddress = siteAddress;
                        getController().setActiveProfile(profileItem);

                        getController().setClientAuth(infoRequest);
                        listener.onSuccess(infoRequest);

                    }

                    @Override
                    protected void onErrorExecute(String errorMessage) {
                        listener.onError(infoRequest, errorMessage);
                    }
                }.execute(infoRequest);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(null, errorMessage);
            }
        }.execute(registerCompleteRequest);
    }

    public interface RecoverInitListener{
        void onSuccess(String recoveryToken, boolean isEmail, String email, String phone);
        void onError(String errorMessage);
    }

    /**
     * Starts recovery for a login without touching the controller. onSuccess receives the recovery
     * token plus the isEmail flag, email and phone read back from the request. recoverComplete
     * takes that token as its recoverToken.
     */
    public void recoverInit(String siteAddress, String login, final RecoverInitListener listener){
        final RecoveryInitRequest recoveryInitRequest = new RecoveryInitRequest();
        recoveryInitRequest.appId = this.applicationParams.appId;
        recoveryInitRequest.secretKey = this.applicationParams.secretKey;

        recoveryInitRequest.login = login;

        new RecoveryExecuteTask<RecoveryInitRequest>(siteAddress) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(recoveryInitRequest.getRecoveryToken(), recoveryInitRequest.getIsEmail(), recoveryInitRequest.getEmail(), recoveryInitRequest.getPhone());
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(errorMessage);
            }
        }.execute(recoveryInitRequest);
    }

    public interface RecoverCompleteListener {
        void onSuccess(String accessToken);
        void onError(String errorMessage);
    }

    /**
     * Completes recovery with the token from recoverInit, the received code and the new password.
     * The access token from the response goes only to the listener; this method neither stores
     * anything on the controller nor clears it.
     */
    public void recoverComplete(String siteAddress, final String recoverToken, final String recoverCode, final String password, final RecoverCompleteListener listener){
        final RecoveryCompleteRequest recoveryCompleteRequest = new RecoveryCompleteRequest();

        if (("".equals(applicationParams.appId)) || ("".equals(applicationParams.secretKey))) {
            MedFrameworkManager.sharedManager().initApplicationParams("YOUR_APP_ID","YOUR_SECRET_KEY");
        }

        recoveryCompleteRequest.appId = this.applicationParams.appId;
        recoveryCompleteRequest.secretKey = this.applicationParams.secretKey;

        recoveryCompleteRequest.recoverCode = recoverCode;
        recoveryCompleteRequest.password = password;
        recoveryCompleteRequest.recoverToken = recoverToken;

        new RecoveryExecuteTask<RecoveryCompleteRequest>(siteAddress) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(recoveryCompleteRequest.getAccessToken());
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(errorMessage);
            }
        }.execute(recoveryCompleteRequest);
    }

    public interface LoadFilialListListener {
        void onSuccess(FilialListRequest filialListRequest);
        void onError(FilialListRequest filialListRequest, String errorMessage);
    }

    /**
     * Needs only an active profile, so it also works after loginPublic. pCode and extpCode come
     * from the controller's client and user auth ids, whatever they hold for the current login. On
     * success the request, with its results, is kept on the controller as the latest filial list
     * request.
     */
    public void loadFilialList(final LoadFilialListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        getController().getClientAuth();

        if (activeProfile != null) {

            final FilialListRequest loadFilialListRequest = new FilialListRequest(getController(), getImageController());
            loadFilialListRequest.pCode = getController().getClientAuthId();
            loadFilialListRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<FilialListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setFilialListRequest(loadFilialListRequest);
                    listener.onSuccess(loadFilialListRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(loadFilialListRequest, errorMessage);
                }
            }.execute(loadFilialListRequest);
        }
    }

    public interface LoadDepartmentListListener {
        void onSuccess(DepartmentListRequest departmentListRequest);
        void onError(DepartmentListRequest departmentListRequest, String errorMessage);
    }

    /**
     * Same pattern as loadFilialList, with the filial, cash and department filters and the view
     * and online flags passed through unchanged. The finished request replaces the controller's
     * stored department list request.
     */
    public void loadDepartmentList(String filList, String cashList, Integer viewType, Integer onlineMode, final LoadDepartmentListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        getController().getClientAuth();

        if (activeProfile != null) {

            final DepartmentListRequest departmentListRequest = new DepartmentListRequest(getController(), getImageController());
            departmentListRequest.filList = filList;
            departmentListRequest.cashList = cashList;
            departmentListRequest.viewType = viewType;
            departmentListRequest.onlineMode = onlineMode;
            departmentListRequest.pCode = getController().getClientAuthId();
            departmentListRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<DepartmentListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setDepartmentListRequest(departmentListRequest);
                    listener.onSuccess(departmentListRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(departmentListRequest, errorMessage);
                }
            }.execute(departmentListRequest);
        }
    }

    public interface LoadDoctorListListener{
        void onSuccess(DoctorListRequest doctorListRequest);
        void onError(DoctorListRequest doctorListRequest, String errorMessage);
    }

    /**
     * Like loadDepartmentList plus a department filter; doctList and viewInWeb are fixed here
     * rather than taken from the caller. The finished request is stored as the controller's doctor
     * list request.
     */
    public void loadDoctorList(String filList, String cashList, String depList, Integer viewType, Integer onlineMode, final LoadDoctorListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();

        if (activeProfile != null) {

            final DoctorListRequest doctorListRequest = new DoctorListRequest(getController(), getImageController());
            doctorListRequest.filList = filList;
            doctorListRequest.cashList = cashList;
            doctorListRequest.doctList= "";
            doctorListRequest.depList = depList;
            doctorListRequest.viewType = viewType;
            doctorListRequest.onlineMode = onlineMode;
            doctorListRequest.viewInWeb = 1;
            doctorListRequest.pCode = getController().getClientAuthId();
            doctorListRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<DoctorListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setDoctorListRequest(doctorListRequest);
                    listener.onSuccess(doctorListRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(doctorListRequest, errorMessage);
                }
            }.execute(doctorListRequest);
        }
    }

    public interface LoadDoctScheduleFreeListener {
        void onSuccess(DoctScheduleFreeRequest doctScheduleFreeRequest);
        void onError(DoctScheduleFreeRequest doctScheduleFreeRequest, String errorMessage);
    }

    /**
     * Asks for free slots between bDate and fDate under the given filial, cash, department and
     * doctor filters. Only an active profile is required, and the result is stored as the
     * controller's free-schedule request.
     */
    public void loadDoctScheduleFree(String reqFilial, String cashList, String depList, String doctList, Date bDate, Date fDate, Integer onlineMode, final LoadDoctScheduleFreeListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        getController().getClientAuth();

        if (activeProfile != null) {

            final DoctScheduleFreeRequest doctScheduleFreeRequest = new DoctScheduleFreeRequest(getController(), getImageController());

            doctScheduleFreeRequest.reqFilial = reqFilial;
            doctScheduleFreeRequest.depList = depList;
            doctScheduleFreeRequest.doctList = doctList;
            doctScheduleFreeRequest.cashList = cashList;
            doctScheduleFreeRequest.bDate = bDate;
            doctScheduleFreeRequest.fDate = fDate;
            doctScheduleFreeRequest.onlineMode = onlineMode;

            doctScheduleFreeRequest.pCode = getController().getClientAuthId();
            doctScheduleFreeRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<DoctScheduleFreeRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setDoctScheduleFreeRequest(doctScheduleFreeRequest);
                    listener.onSuccess(doctScheduleFreeRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(doctScheduleFreeRequest, errorMessage);
                }
            }.execute(doctScheduleFreeRequest);
        }
    }

    public interface LoadScheduleListener {
        void onSuccess(ScheduleRequest scheduleRequest);
        void onError(ScheduleRequest scheduleRequest, String errorMessage);
    }

    /**
     * Takes the same inputs as loadDoctScheduleFree, but seeds the request with the session's
     * schedule list before sending. The result is stored as the controller's schedule request.
     */
    public void loadSchedule(String reqFilial, String cashList, String depList, String doctList, Date bDate, Date fDate, Integer onlineMode, final LoadScheduleListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        getController().getClientAuth();

        if (activeProfile != null) {

            final ScheduleRequest scheduleRequest = new ScheduleRequest(getController(), getImageController());
            // addAll copies the session's entries into the request's own list, so adding or
            // removing entries on the request later leaves the session list unchanged; the entry
            // objects themselves are shared.
            scheduleRequest.schList.addAll(getController().getSessionInfo().getSchList());
            scheduleRequest.reqFilial = reqFilial;
            scheduleRequest.depList = depList;
            scheduleRequest.doctList = doctList;
            scheduleRequest.cashList = cashList;
            scheduleRequest.bDate = bDate;
            scheduleRequest.fDate = fDate;
            scheduleRequest.onlineMode = onlineMode;

            scheduleRequest.pCode = getController().getClientAuthId();
            scheduleRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<ScheduleRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setScheduleRequest(scheduleRequest);
                    listener.onSuccess(scheduleRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(scheduleRequest, errorMessage);
                }
            }.execute(scheduleRequest);
        }
    }

    public interface ScheduleRecReserveListener{
        void onSuccess(ScheduleRecReserveRequest scheduleRecReserveRequest);
        void onError(ScheduleRecReserveRequest scheduleRecReserveRequest, String errorMessage);
    }

    /**
     * Books a slot for the current client: pCode comes from the stored client auth's main info and
     * extpCode from the user auth id, so after selectClient the booking is made for the selected
     * client. The interval is split into hours and minutes; for example, 09:30 to 10:00 is bHour
     * 9, bMin 30, fHour 10, fMin 0. The caller's schList is attached as the same list object, and
     * nothing is stored on the controller on success.
     */
    public void scheduleRecReserve(String reqFilial,
                                   String dCode,
                                   Date workDate,
                                   String schedIdent,
                                   Integer bHour, Integer bMin, Integer fHour, Integer fMin,
                                   Integer onlineType,
                                   ArrayList<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo> schList,
                                   final ScheduleRecReserveListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final ScheduleRecReserveRequest scheduleRecReserveRequest = new ScheduleRecReserveRequest(getController(), getImageController());
            scheduleRecReserveRequest.reqFilial = reqFilial;
            scheduleRecReserveRequest.dCode = dCode;
            scheduleRecReserveRequest.workDate = workDate;
            scheduleRecReserveRequest.schedIdent = schedIdent;
            scheduleRecReserveRequest.bHour = bHour;
            scheduleRecReserveRequest.bMin = bMin;
            scheduleRecReserveRequest.fHour = fHour;
            scheduleRecReserveRequest.fMin = fMin;
            scheduleRecReserveRequest.onlineType = onlineType;
            scheduleRecReserveRequest.schList = schList;

            scheduleRecReserveRequest.pCode = clientAuth.getClientMainInfo().pCode;
            scheduleRecReserveRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<ScheduleRecReserveRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess(scheduleRecReserveRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(scheduleRecReserveRequest, errorMessage);
                }
            }.execute(scheduleRecReserveRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface ScheduleRecRemoveListener{
        void onSuccess(ScheduleRecRemoveRequest scheduleRecRemoveRequest);
        void onError(ScheduleRecRemoveRequest scheduleRecRemoveRequest, String errorMessage);
    }

    /**
     * Cancels record schedId in filial reqFilial for the current client, with the same identity
     * fields and the same missing-auth error as scheduleRecReserve.
     */
    public void scheduleRecRemove(String reqFilial, String schedId, final ScheduleRecRemoveListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final ScheduleRecRemoveRequest scheduleRecRemoveRequest = new ScheduleRecRemoveRequest(getController(), getImageController());
            scheduleRecRemoveRequest.reqFilial = reqFilial;
            scheduleRecRemoveRequest.schedId = schedId;

            scheduleRecRemoveRequest.pCode = clientAuth.getClientMainInfo().pCode;
            scheduleRecRemoveRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<ScheduleRecRemoveRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess(scheduleRecRemoveRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(scheduleRecRemoveRequest, errorMessage);
                }
            }.execute(scheduleRecRemoveRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface ScheduleRecMarkListener {
        void onSuccess(ScheduleRecMarkRequest scheduleRecMarkRequest);
        void onError(ScheduleRecMarkRequest scheduleRecMarkRequest, String errorMessage);
    }

    /**
     * Attaches a mark value and a comment to record schedId; unlike reserve and remove, no filial
     * is sent.
     */
    public void scheduleRecMark(String schedId, Integer markValue, String markComment, final ScheduleRecMarkListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final ScheduleRecMarkRequest scheduleRecMarkRequest = new ScheduleRecMarkRequest(getController(), getImageController());
            scheduleRecMarkRequest.schedId = schedId;
            scheduleRecMarkRequest.markValue = markValue;
            scheduleRecMarkRequest.markComment = markComment;

            scheduleRecMarkRequest.pCode = clientAuth.getClientMainInfo().pCode;
            scheduleRecMarkRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<ScheduleRecMarkRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess(scheduleRecMarkRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(scheduleRecMarkRequest, errorMessage);
                }
            }.execute(scheduleRecMarkRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface LoadScheduleRecListListener{
        void onSuccess(ScheduleRecListRequest scheduleRecListRequest);
        void onError(ScheduleRecListRequest scheduleRecListRequest, String errorMessage);
    }

    /**
     * Lists the current client's records between bDate and fDate, optionally for one dCode, within
     * the row window firstRow to lastRow as given. The result becomes the controller's stored
     * record list request.
     */
    public void loadScheduleRecList(Date bDate, Date fDate, String dCode, Integer firstRow, Integer lastRow, final LoadScheduleRecListListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final ScheduleRecListRequest scheduleRecListRequest = new ScheduleRecListRequest(getController(), getImageController());
            scheduleRecListRequest.bDate = bDate;
            scheduleRecListRequest.fDate = fDate;
            scheduleRecListRequest.dCode = dCode;
            scheduleRecListRequest.firstRow = firstRow;
            scheduleRecListRequest.lastRow = lastRow;
            scheduleRecListRequest.pCode = clientAuth.getClientMainInfo().pCode;
            scheduleRecListRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<ScheduleRecListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setScheduleRecListRequest(scheduleRecListRequest);
                    listener.onSuccess(scheduleRecListRequest);

                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(scheduleRecListRequest, errorMessage);
                }
            }.execute(scheduleRecListRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface LoadTreatPlaceListListener{
        void onSuccess(TreatPlaceListRequest treatPlaceListRequest);
        void onError(TreatPlaceListRequest treatPlaceListRequest, String errorMessage);
    }

    /**
     * Works like loadScheduleRecList but for treat places, with reqFilial and filial passed as
     * separate fields plus depNum and dCode filters. The result is stored as the controller's
     * treat place list request.
     */
    public void loadTreatPlaceList(String reqFilial, Date bDate, Date fDate, String filial, String depNum, String dCode, Integer firstRow, Integer lastRow, final LoadTreatPlaceListListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final TreatPlaceListRequest treatPlaceListRequest = new TreatPlaceListRequest(getController(), getImageController());
            treatPlaceListRequest.bDate = bDate;
            treatPlaceListRequest.fDate = fDate;
            treatPlaceListRequest.filial = filial;
            treatPlaceListRequest.reqFilial = reqFilial;
            treatPlaceListRequest.depNum = depNum;
            treatPlaceListRequest.dCode = dCode;
            treatPlaceListRequest.firstRow = firstRow;
            treatPlaceListRequest.lastRow = lastRow;

            treatPlaceListRequest.pCode = clientAuth.getClientMainInfo().pCode;
            treatPlaceListRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<TreatPlaceListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setTreatPlaceListRequest(treatPlaceListRequest);
                    listener.onSuccess(treatPlaceListRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(treatPlaceListRequest, errorMessage);
                }
            }.execute(treatPlaceListRequest);

        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface LoadTreatPlaceViewListener {
        void onSuccess(TreatPlaceLoadRequest treatPlaceLoadRequest);
        void onError(TreatPlaceLoadRequest treatPlaceLoadRequest, String errorMessage);

    }

    /**
     * Fetches one treat place as HTML and shows it in the given WebView. The request is made in
     * lrData mode without the image controller. LoadExecuteTask receives the app's files directory
     * taken from the WebView's context, so webView must not be null when this is called. onSuccess
     * runs whether or not any HTML came back.
     */
    public void loadTreatPlaceView(final WebView webView, final String protocolId, final String treatCode, final LoadTreatPlaceViewListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final TreatPlaceLoadRequest treatPlaceLoadRequest = new TreatPlaceLoadRequest(getController(), CustomLoadRequest.LoadRequestMode.lrData);
            treatPlaceLoadRequest.protocolId = protocolId;
            treatPlaceLoadRequest.treatCode = treatCode;

            treatPlaceLoadRequest.pCode = clientAuth.getClientMainInfo().pCode;
            treatPlaceLoadRequest.extpCode = getController().getUserAuthId();
            treatPlaceLoadRequest.format = "html";

            new LoadExecuteTask<TreatPlaceLoadRequest>(activeProfile.getSiteAddress(), webView.getContext().getFilesDir()) {
                @Override
                protected void onSuccessExecute() {
                    // Using the request URL as the base lets relative links and resources in the
                    // returned page resolve against the address the page was fetched from.
                    if ((treatPlaceLoadRequest.getResponseData() != null) && (webView != null)) {
                        webView.loadDataWithBaseURL(treatPlaceLoadRequest.getRequestUrl(), treatPlaceLoadRequest.getResponseData(), "text/html; charset=UTF-8", null, null);
                    }
                    listener.onSuccess(treatPlaceLoadRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(treatPlaceLoadRequest, errorMessage);
                }
            }.execute(treatPlaceLoadRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface LoadPaymentListListener{
        void onSuccess(PaymentListRequest paymentListRequest);
        void onError(PaymentListRequest paymentListRequest, String errorMessage);
    }

    /**
     * Pages through the current client's payments within the given row window and stores the
     * result as the controller's payment list request.
     */
    public void loadPaymentList(Integer firstRow, Integer lastRow, final LoadPaymentListListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final PaymentListRequest paymentListRequest = new PaymentListRequest(getController(), getImageController());
            paymentListRequest.firstRow = firstRow;
            paymentListRequest.lastRow = lastRow;

            paymentListRequest.pCode = clientAuth.getClientMainInfo().pCode;
            paymentListRequest.extpCode = getController().getUserAuthId();

            new RequestExecuteTask<PaymentListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setPaymentListRequest(paymentListRequest);
                    listener.onSuccess(paymentListRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(paymentListRequest, errorMessage);
                }
            }.execute(paymentListRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface LoadPaymentViewListener{
        void onSuccess(PaymentLoadRequest paymentLoadRequest);
        void onError(PaymentLoadRequest paymentLoadRequest, String errorMessage);
    }

    /**
     * Renders a payment page inside the WebView. The order, filial, pay profile, amount, method
     * and the success and error return URLs go into a PaymentLoadRequest run by
     * PaymentExecuteTask. Only pCode is set, with no extpCode, and the request is built without
     * the image controller.
     */
    public void loadPaymentView(final WebView webView, String orderId, String filial, String payProfileId, Double payAmount, String payMethod, String successUrl, String errorUrl, final LoadPaymentViewListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final PaymentLoadRequest paymentLoadRequest = new PaymentLoadRequest(getController());
            paymentLoadRequest.orderId = orderId;
            paymentLoadRequest.filial = filial;
            paymentLoadRequest.payProfileId = payProfileId;
            paymentLoadRequest.payAmount = payAmount;
            paymentLoadRequest.payMethod = payMethod;
            paymentLoadRequest.successUrl = successUrl;
            paymentLoadRequest.errorUrl = errorUrl;

            paymentLoadRequest.pCode = clientAuth.getClientMainInfo().pCode;

            new PaymentExecuteTask<PaymentLoadRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    if ((paymentLoadRequest.getResponseData() != null) && (webView != null)) {
                        webView.loadDataWithBaseURL(paymentLoadRequest.getRequestUrl(), paymentLoadRequest.getResponseData(), "text/html; charset=UTF-8", null, null);
                    }
                    listener.onSuccess(paymentLoadRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(paymentLoadRequest, errorMessage);
                }
            }.execute(paymentLoadRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    /**
     * Opens the payment endpoint in a Custom Tab instead of a WebView. It builds the query by hand
     * and runs no request task, putting the access token from the controller's OAuth into the URL.
     */
    public void loadPaymentView(final Context context, String orderId, String filial, String payProfileId, Double payAmount, String payMethod, String successUrl, String errorUrl, final LoadPaymentViewListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();
        final OAuthRequest oAuth = getController().getOAuth();

        if ((activeProfile != null) && (clientAuth != null)) {

            // The endpoint is always reached over https at the /api/payment path under the
            // profile's site address.
            String urlT = "https://" +  activeProfile.getSiteAddress() + "/api/payment";
            // The amount is written with Double.toString, so 1500.0 goes out as "payamount=1500.0".
            String quoteT = "?access_token=" + Uri.encode(oAuth.getAuthInfo().accessToken) + "&pcode=" + Uri.encode(clientAuth.getClientMainInfo().pCode) + "&orderid=" + Uri.encode(orderId) + "&filial=" + Uri.encode(filial) + "&payprofileid=" + Uri.encode(payProfileId) + "&payamount=" + Uri.encode(payAmount.toString()) + "&paymethod=" + Uri.encode(payMethod) + "&successurl=" + Uri.encode(successUrl) + "&errorurl=" + Uri.encode(errorUrl);
            // Each query value was passed through Uri.encode, which escapes characters such as &
            // and =, so an orderId of A&B travels as A%26B and cannot split into another
            // parameter; Uri.parse keeps those escapes as they are.
            Uri uri = Uri.parse(urlT + quoteT);
            // The query carries the access token, so only the base address is logged
            Log.i("MedCabinetDebug", urlT);

            CustomTabsIntent intent = new CustomTabsIntent.Builder()
                    .build();
            intent.launchUrl(context, uri);

        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface LoadBonusListListener{
        void onSuccess(ClientBonusListRequest clientBonusListRequest);
        void onError(ClientBonusListRequest clientBonusListRequest, String errorMessage);
    }

    /**
     * Loads the current client's bonus list and stores the result as the controller's bonus list
     * request. This request fills a pcode field and sets no extpCode.
     */
    public void loadBonusList(final LoadBonusListListener listener){
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {
            final ClientBonusListRequest clientBonusListRequest = new ClientBonusListRequest(getController(), getImageController());
            clientBonusListRequest.pcode = clientAuth.getClientMainInfo().pCode;

            new RequestExecuteTask<ClientBonusListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    getController().setClientBonusListRequest(clientBonusListRequest);
                    listener.onSuccess(clientBonusListRequest);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(clientBonusListRequest, errorMessage);
                }
            }.execute(clientBonusListRequest);
        } else {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    /**
     * onLogin reports that joining the conference server succeeded; onError receives failures from
     * each of the three stages of openConference.
     */
    public interface OpenConferenceListener{
        void onError(String errorMessage);
        void onSuccess();
        void onLogin();
    }

    /**
     * Works in three stages. ConferenceExecuteTask asks the site to open a conference for objectId
     * and objectType, with the client's pName as display name. JoinExecuteTask then runs on the
     * conference info that request produced. Its success hands server, login, password and confid
     * to the ConferenceManager, whose callbacks forward errors and the login event to the
     * listener. The Application is needed because joinConference receives it.
     */
    public void openConference(final Application context, String objectId, Integer objectType, final OpenConferenceListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientInfoRequest clientAuth = getController().getClientAuth();

        if ((activeProfile != null) && (clientAuth != null)) {

            final ConferenceManager conferenceManager = getConferenceManager();

            final ConferenceOpenRequest openRequest = new ConferenceOpenRequest(getController());
            openRequest.objectId = objectId;
            openRequest.objectType = objectType;
            openRequest.dispayName = clientAuth.getClientMainInfo().pName;

            new ConferenceExecuteTask<ConferenceOpenRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    // Built inside the first success hook, so openRequest.getConferenceInfo() is
                    // read only after the open request has completed.
                    new JoinExecuteTask<ConferenceOpenRequest.ConferenceInfo>() {

                        @Override
                        protected void onSuccessExecute() {
                            conferenceManager.joinConference(context, openRequest.getConferenceInfo().server, openRequest.getConferenceInfo().login, openRequest.getConferenceInfo().password, openRequest.getConferenceInfo().confid, new ConferenceManager.ConferenceEventListener() {
                                @Override
                                public void onErrorExecute(String errorMessage) {
                                    listener.onError(errorMessage);
                                }

                                @Override
                                public void onSuccessLogin() {
                                    listener.onLogin();
                                }

                                @Override
                                public void onMessageRecived(String from, String message) {

                                }
                            });
                        }

                        @Override
                        protected void onErrorExecute(String errorMessage) {
                            listener.onError(errorMessage);
                        }
                    }.execute(openRequest.getConferenceInfo());
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(errorMessage);
                }
            }.execute(openRequest);
        } else {
            listener.onError(CLIENT_AUTHORIZATION_REQUIRED);
        }
    }

    public interface NotificationSubscribeListener {
        void onSuccess();
        void onError(String errorMessage);
    }

    /**
     * Subscribes a push token for the signed-in account. When a SchedController is passed, the
     * profile, OAuth and notification id come from it instead of this manager's controller. The
     * request carries the access token and client id taken from the OAuth auth info, and no app
     * credentials.
     */
    public void notificationSubscribe(String senderId, String token, SchedController schedController, final NotificationSubscribeListener listener) {
        ProfileInfo activeProfile;
        OAuthRequest oAuth;
        String notificationId;

        if (schedController != null) {
            activeProfile = schedController.getActiveProfile();
            oAuth = schedController.getOAuth();
            notificationId = schedController.getAuthNotificationId();
        } else {
            activeProfile = getController().getActiveProfile();
            oAuth = getController().getOAuth();
            notificationId = getController().getAuthNotificationId();
        }

        // Only a profile and an OAuth are checked, so a completed loginPublic, loginClient or
        // loginEmployee is enough; client auth is not needed.
        if ((activeProfile != null) && (oAuth != null)) {
            final NotificationSubscribeRequest request = new NotificationSubscribeRequest();
            request.accessToken = oAuth.getAuthInfo().accessToken;
            request.clientId = oAuth.getAuthInfo().clientId;
            request.token = token;
            request.notificationId = notificationId;
            request.senderId = senderId;

            new NotificationSubscribeTask<NotificationSubscribeRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess();
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(errorMessage);
                }
            }.execute(request);
        } else {
            listener.onError(CLIENT_EMPLOYEE_AUTHORIZATION_REQUIRED);
        }
    }
}
