/*
 * Starts server calls for a medical client: emergency calls, cash desks and reference books,
 * protocols and their signing, referrals, treatments, sick-leave bulletins and patient or doctor
 * lookups. Each public method follows the same path. It reads the active profile, and in most
 * methods the user auth, from the shared controller. It fills a fresh request object with the
 * caller's arguments and usually the user auth id. It then runs the request through an anonymous
 * task bound to the profile's site address. The task's success or error callback hands that same
 * request back to a listener interface declared below. A few methods also store the finished
 * request on the controller or its session info, so other code can read the last result.
 */
package ru.elmenia.medframework;

import java.util.Date;

import ru.elmenia.protocol.BulletListRequest;
import ru.elmenia.protocol.BulletinSendCompleteRequest;
import ru.elmenia.protocol.BulletinSendInitRequest;
import ru.elmenia.protocol.BulletinSignCompleteRequest;
import ru.elmenia.protocol.BulletinSignInitRequest;
import ru.elmenia.protocol.CashListRequest;
import ru.elmenia.protocol.ClientCheckRequest;
import ru.elmenia.protocol.DeleteEmrgItemRequest;
import ru.elmenia.protocol.DoctSpecListRequest;
import ru.elmenia.protocol.DoctorListRequest;
import ru.elmenia.protocol.EmrgAddRequest;
import ru.elmenia.protocol.EmrgInfoRequest;
import ru.elmenia.protocol.EmrgListRequest;
import ru.elmenia.protocol.EmrgUpdateRequest;
import ru.elmenia.protocol.JpersonListRequest;
import ru.elmenia.protocol.LoadDoctorWorkplaceListRequest;
import ru.elmenia.protocol.PatientInfoRequest;
import ru.elmenia.protocol.PatientSearchRequest;
import ru.elmenia.protocol.PriceListRequest;
import ru.elmenia.protocol.ProtocolAddRequest;
import ru.elmenia.protocol.ProtocolDicInfoSearchRequest;
import ru.elmenia.protocol.ProtocolParamsInfoSearchRequest;
import ru.elmenia.protocol.ProtocolParamsInfoUpdateRequest;
import ru.elmenia.protocol.ProtocolPostRequest;
import ru.elmenia.protocol.ProtocolSignCompleteRequest;
import ru.elmenia.protocol.ProtocolSignInitRequest;
import ru.elmenia.protocol.ProtocolTreatPlaceSearchRequest;
import ru.elmenia.protocol.ProtocolTreatPlaceSelectRequest;
import ru.elmenia.protocol.ProtocolTreatPlaceUpdateRequest;
import ru.elmenia.protocol.ReferenceRequest;
import ru.elmenia.protocol.ReferralAddRequest;
import ru.elmenia.protocol.ReferralSearchRequest;
import ru.elmenia.protocol.ReferralTypesRequest;
import ru.elmenia.protocol.SickAddListRequest;
import ru.elmenia.protocol.SickListInfoRequest;
import ru.elmenia.protocol.TreatAddRequest;
import ru.elmenia.protocol.TreatInfoRequest;
import ru.elmenia.protocol.UserInfoRequest;

/**
 * Builds on the inherited controller, image controller, task classes and
 * CLIENT_AUTHORIZATION_REQUIRED message. Each method keeps no state of its own between calls.
 * Anything kept lives on the controller, such as the last emergency list, cash list, reference,
 * bulletin list or doctor list request.
 */
public class ExtendedFrameworkManager extends CommonFrameworkManager {

    public ExtendedFrameworkManager() {
        super();
    }

    /**
     * Loads the emergency call list for a filial, a date range from bDate to fDate and the code
     * dCode. On success the request is stored on the controller as the current emergency list and
     * is then given to the listener.
     */
    public void loadEmrgList(String reqFilial, final Date bDate, final Date fDate, final String dCode,
                             final LoadEmrgListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        // An active profile and a user auth are both required. If either is missing, the listener
        // gets onError with a null request and the inherited CLIENT_AUTHORIZATION_REQUIRED text.
        // No task is started, so listeners must handle a null request in onError.
        if (activeProfile == null || userAuth == null) {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            return;
        }
        final EmrgListRequest request = new EmrgListRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.bDate = bDate;
        request.fDate = fDate;
        request.dCode = dCode;
        // The acting user's id is taken from the controller at build time, not passed in by the
        // caller. A later change of user therefore does not affect a request already built.
        request.extpcode = getController().getUserAuthId();
        // The task targets the active profile's site address. The request is declared final so the
        // anonymous callbacks below can capture it and hand the same object, now holding the
        // response, to the listener.
        new RequestExecuteTask<EmrgListRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                // The controller is updated before the listener runs. A listener that reads the
                // emergency list back from the controller therefore already sees this result.
                getController().setEmrgListRequest(request);
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Fetches cash desks filtered by filial, cash id, kl code, name, id list and filial type. No
     * auth check is made, and the active profile's site address is read directly, so an active
     * profile must be set before calling.
     */
    public void loadCashList(String filialIn, String cashIdIn, String klCode, String cashName, String cashList,
                             int filialTypeId, final LoadCashListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        final CashListRequest request = new CashListRequest(getController(), getImageController());
        request.filialIn = filialIn;
        request.cashIdIn = cashIdIn;
        request.klCode = klCode;
        request.cashName = cashName;
        request.cashList = cashList;
        request.filialTypeId = filialTypeId;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<CashListRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                // The cash list request is kept on the controller before the listener is notified.
                // Code that later asks the controller for cash data gets this latest result.
                getController().setCashListRequest(request);
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Pages through a reference book, 500 rows at a time, until a page adds no full block of new
     * items. It then reports once through onSuccess with the request that gathered all pages. When
     * there is no active profile, nothing runs and the listener is never called.
     */
    public void loadReference(final String refCode, final String searchString, final int searchType, int firstRow, int lastRow,
                              final LoadReferenceListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        if (activeProfile != null) {
            // A lastRow of 0 means "use the default page size": the call restarts itself with
            // lastRow 500. For example, (0, 0) becomes (1, 500), while (501, 0) becomes (501,
            // 500).
            if (lastRow == 0) {
                if (firstRow == 0) {
                    // Both bounds at 0 start the search at row 1. This is the usual way a caller
                    // asks for the whole reference from the beginning.
                    loadReference(refCode, searchString, searchType, 1, 500, listener);
                } else {
                    loadReference(refCode, searchString, searchType, firstRow, 500, listener);
                }
            } else {
                // The first page of a search starts from a new request; later pages gather into the stored one.
                final ReferenceRequest request = firstRow > 1 ? getReferenceRequest() : new ReferenceRequest(getController(), getImageController());
                // The search fields are written again on every page. When the stored request is
                // reused for a later page, its refCode, searchString and searchType end up
                // matching this call's arguments.
                request.refCode = refCode;
                request.searchString = searchString;
                request.searchType = searchType;
                // A firstRow of 0 reaching this branch, which happens only when lastRow is
                // nonzero, is stored as row 1. Such a call also builds a new request, because 0 is
                // not greater than 1.
                if (firstRow == 0) {
                    request.firstRow = 1;
                } else {
                    request.firstRow = firstRow;
                }
                request.lastRow = lastRow;
                // Each page is its own task against the active profile's site address. The next
                // page is started only from inside this task's success callback, so pages run one
                // after another and never overlap.
                new RequestExecuteTask<ReferenceRequest>(activeProfile.getSiteAddress()) {
                    @Override
                    protected void onSuccessExecute() {
                        // A full page of new items means more may follow, so the next page is requested
                        if (request.getReferenceItems().size() % 500 == 0 && request.prevCount != request.getReferenceItems().size()) {
                            // The partial result is stored on the controller before the next page
                            // starts. The following call with firstRow above 1 then picks this
                            // same request up through getReferenceRequest and keeps adding to it.
                            getController().setReferenceRequest(request);
                            // prevCount records the item count after this page. If the next page
                            // leaves the count unchanged, for example still 500, the inequality
                            // check fails and paging stops rather than asking for the same block
                            // forever.
                            request.prevCount = request.getReferenceItems().size();
                            // The next window moves forward by 500 on both ends. For example, a
                            // first page of rows 1 to 500 that returns 500 items leads to rows 501
                            // to 1000. If that page brings the total to 730, then 730 % 500 is 230
                            // and the chain ends there.
                            loadReference(refCode, searchString, searchType, request.firstRow + 500, lastRow + 500, listener);
                        } else {
                            // The final page is stored on the controller too, so the gathered
                            // reference stays available after the listener runs. onSuccess is
                            // reached only here, once for the whole chain.
                            getController().setReferenceRequest(request);
                            listener.onSuccess(request);
                        }
                    }

                    @Override
                    protected void onErrorExecute(String errorMessage) {
                        // An error on any page ends the chain at once. The listener gets the
                        // shared request, which may already hold items from earlier pages, along
                        // with the error text.
                        listener.onError(request, errorMessage);
                    }
                }.execute(request);
            }
        }
    }

    /**
     * Returns the request kept on the controller when there is one, so later pages add items to
     * it. When none is stored, a new one is stored and a separate new instance is returned.
     */
    private ReferenceRequest getReferenceRequest() {
        // This branch is reached only when a call with firstRow above 1 comes before any reference
        // request has been stored. In that case the returned instance is not the one now kept on
        // the controller.
        if (getController().getReferenceRequest() == null) {
            getController().setReferenceRequest(new ReferenceRequest(getController(), getImageController()));
            return new ReferenceRequest(getController(), getImageController());
        } else {
            return getController().getReferenceRequest();
        }
    }

    /**
     * Loads one emergency call, identified by emid and the patient code pCode, for the given
     * filial. It uses the same auth rule as loadEmrgList, reporting a null request with
     * CLIENT_AUTHORIZATION_REQUIRED.
     */
    public void loadEmrgInfo(String reqFilial, String emid, String pCode,
                             final LoadEmrgInfoListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            return;
        }
        final EmrgInfoRequest request = new EmrgInfoRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.emid = emid;
        request.pCode = pCode;
        request.extpcode = getController().getUserAuthId();
        new RequestExecuteTask<EmrgInfoRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                // Instead of storing the request, only its record item is put into the
                // controller's session info. The listener still receives the full request.
                getController().getSessionInfo().setEmrgInfo(request.getRecItem());
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads the doctor workplace list for an emergency doctor id and doctor code. patientEditType
     * is passed through as given and may be null, since it is an Integer. Missing auth is reported
     * to the listener with a null request.
     */
    public void protocolWorkPlaceDocSearch(String reqFilial, String emDId, String dCode, Integer patientEditType,
                                           final LoadDoctorWorkplaceListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            return;
        }
        final LoadDoctorWorkplaceListRequest request = new LoadDoctorWorkplaceListRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.emDId = emDId;
        request.dCode = dCode;
        request.patientEditType = patientEditType;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<LoadDoctorWorkplaceListRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Creates an emergency call from the caller's address, phone, call detail and type fields.
     * Every argument is copied one to one onto the request; only extpCode is filled from the
     * controller.
     */
    public void addEmrgItem(String reqFilial, String cashId, String pCode, String dCode, String specRec, String vidCall, String addrFull,
                            String klCode, String city, String streetName, String house, String corp, String build, String flat,
                            String entrance, String floor, String houseCode, String phone, String phone2, String phone3, String callStatus,
                            String callPerson, String callReason, String callPlace, String comment, int emType, int entryType,
                            Date emDate, final AddEmrgItemListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            // Unlike the list and info loaders, this method returns without calling the listener
            // when the profile or user auth is missing. A caller waiting on the listener gets no
            // callback in that case.
            return;
        }
        final EmrgAddRequest request = new EmrgAddRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.cashId = cashId;
        request.pCode = pCode;
        request.dCode = dCode;
        request.specRec = specRec;
        request.vidCall = vidCall;
        request.addrFull = addrFull;
        request.klCode = klCode;
        request.city = city;
        request.streetName = streetName;
        request.house = house;
        request.corp = corp;
        request.build = build;
        request.flat = flat;
        request.entrance = entrance;
        request.floor = floor;
        request.houseCode = houseCode;
        request.phone = phone;
        request.phone2 = phone2;
        request.phone3 = phone3;
        request.callStatus = callStatus;
        request.callPerson = callPerson;
        request.callReason = callReason;
        request.callPlace = callPlace;
        request.comment = comment;
        // The acting user's id is added here as extpCode, alongside the call fields supplied by
        // the caller.
        request.extpCode = getController().getUserAuthId();
        request.emType = emType;
        request.entryType = entryType;
        request.emDate = emDate;
        new RequestExecuteTask<EmrgAddRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Sends changed times, result, transfer and cancellation details for an existing emergency
     * call, found by emid and pCode. The int toSMP is always sent, while the Date and String
     * fields may be null as passed.
     */
    public void updateEmrgItem(String reqFilial, String emid, String pCode, Date modifyDate, Date comeTime, Date exitTime, Date finishTime,
                               Date informDate, String emrgResult, String toSMPUID, Date toSMPTime, String cancId, Date cancDate, int toSMP,
                               final UpdateEmrgItemListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        // Returns silently, with no listener callback, when there is no active profile or user
        // auth.
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final EmrgUpdateRequest request = new EmrgUpdateRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.emid = emid;
        request.pCode = pCode;
        request.modifyDate = modifyDate;
        request.comeTime = comeTime;
        request.exitTime = exitTime;
        request.finishTime = finishTime;
        request.informDate = informDate;
        request.emrgResult = emrgResult;
        request.toSMPUID = toSMPUID;
        request.toSMPTime = toSMPTime;
        // The order of these assignments does not matter. Every field is set on the request before
        // execute is called, and the request is not sent until then.
        request.toSMP = toSMP;
        request.cancDate = cancDate;
        request.cancId = cancId;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<EmrgUpdateRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Deletes the emergency call emId in the given filial. A missing profile or user auth makes
     * the method return without starting a task or calling the listener.
     */
    public void deleteEmrgItem(String reqFilial, String emId, final DeleteEmrgItemListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final DeleteEmrgItemRequest request = new DeleteEmrgItemRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.emId = emId;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<DeleteEmrgItemRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Looks up legal persons, filtered by ids, cash id, kl code, name, filial, type and the isLPU
     * and isContractor flags. The getUserAuth result is not used, so only an active profile is
     * needed, and it is read without a null check.
     */
    public void loadJpersonList(String jIdIn, String cashIdIn, String klCode, String jName, String jIdList, Integer filialIn, Integer jType,
                               Integer isLPU, Integer isContractor, final JpersonListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        getController().getUserAuth();
        final JpersonListRequest request = new JpersonListRequest(getController(), getImageController());
        request.jIdIn = jIdIn;
        request.cashIdIn = cashIdIn;
        request.klCode = klCode;
        request.jName = jName;
        request.jIdList = jIdList;
        request.filialIn = filialIn;
        request.jType = jType;
        request.isLPU = isLPU;
        request.isContractor = isContractor;
        request.extpCode = getController().getUserAuthId();
        // An active profile must already be set, because its site address is read directly when
        // the task is created.
        new RequestExecuteTask<JpersonListRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads a price list for a date, department, doctor and specialty, with optional paging
     * through firstRow and lastRow. With no active profile the method does nothing and never calls
     * the listener. A missing user auth does not stop it.
     */
    public void loadPriceList(String aDate, String depNum, String dCode, String specCode, Integer viewType,
                              Integer viewInWeb, Integer onlineMode, Integer firstRow, Integer lastRow,
                              final PriceListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        getController().getUserAuth();
        if (activeProfile != null) {
            final PriceListRequest request = new PriceListRequest(getController(), getImageController());
            request.aDate = aDate;
            request.depNum = depNum;
            request.dCode = dCode;
            request.specCode = specCode;
            request.viewType = viewType;
            request.viewInWeb = viewInWeb;
            request.onlineMode = onlineMode;
            request.firstRow = firstRow;
            request.lastRow = lastRow;
            request.extpCode = getController().getUserAuthId();
            new RequestExecuteTask<PriceListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess(request);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(request, errorMessage);
                }
            }.execute(request);
        }
    }

    /**
     * Searches protocol dictionary info for a protocol id and a list of parameter codes. The
     * profile and user auth must both be present; otherwise the method returns silently.
     */
    public void protocolDicInfoSearch(String reqFilial, String protocolId, String codeParams,
                                      final ProtocolDicInfoSearchListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        // This request carries only the filial, protocol id and codes. No extpCode from the
        // controller is set on it.
        final ProtocolDicInfoSearchRequest request = new ProtocolDicInfoSearchRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.protocolId = protocolId;
        request.codeParams = codeParams;
        new RequestExecuteTask<ProtocolDicInfoSearchRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Sends a prepared TreatPlaceUpdateInfo object for the given filial. The caller builds that
     * object; this method only attaches it and the filial, and sets no extpCode.
     */
    public void protocolTreatPlaceUpdate(String reqFilial, ProtocolTreatPlaceUpdateRequest.TreatPlaceUpdateInfo treatPlaceUpdateInfo,
                                         final ProtocolTreatPlaceUpdateListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolTreatPlaceUpdateRequest request = new ProtocolTreatPlaceUpdateRequest(getController(), getImageController());
        request.treatPlaceUpdateInfo = treatPlaceUpdateInfo;
        request.reqFilial = reqFilial;
        new RequestExecuteTask<ProtocolTreatPlaceUpdateRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Selects a treatment place in a protocol by protocol id, treat code and place id. selectType
     * is an Integer passed as is, so it may be null.
     */
    public void protocolTreatPlaceSelect(String reqFilial, String protocolId, String treatCode, String placeId, Integer selectType,
                                         final ProtocolTreatPlaceSelectListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolTreatPlaceSelectRequest request = new ProtocolTreatPlaceSelectRequest(getController(), getImageController());
        request.protocolId = protocolId;
        request.reqFilial = reqFilial;
        request.treatCode = treatCode;
        request.placeId = placeId;
        request.selectType = selectType;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ProtocolTreatPlaceSelectRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Searches treatment places of the patient pCode for a place id within the bDate to fDate
     * range. The call is skipped, with no callback, when auth is missing.
     */
    public void protocolTreatPlaceSearch(String reqFilial, String pCode, String placeId, Date bDate, Date fDate,
                                         final ProtocolTreatPlaceSearchListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolTreatPlaceSearchRequest request = new ProtocolTreatPlaceSearchRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.pCode = pCode;
        request.placeId = placeId;
        request.bDate = bDate;
        request.fDate = fDate;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ProtocolTreatPlaceSearchRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Adds a protocol from a prepared ProtocolAddInfo. The user auth id goes on the request
     * itself, not into the info object.
     */
    public void protocolAdd(String reqFilial, ProtocolAddRequest.ProtocolAddInfo protocolAddInfo,
                            final ProtocolAddListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolAddRequest request = new ProtocolAddRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.protocolAddInfo = protocolAddInfo;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ProtocolAddRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Starts signing a protocol, identified by protocol id, treat code and filial. This request
     * goes through the XML task variant, unlike the data requests above.
     */
    public void protocolSignInit(String reqFilial, String protocolId, String treatCode, String filial,
                                 final ProtocolSignInitListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        // The signing requests are built from the controller alone, without the image controller
        // that the other requests take.
        final ProtocolSignInitRequest request = new ProtocolSignInitRequest(getController());
        request.protocolId = protocolId;
        request.reqFilial = reqFilial;
        request.treatCode = treatCode;
        request.filial = filial;
        request.extPcode = getController().getUserAuthId();
        // RequestXmlExecuteTask is used in place of RequestExecuteTask. Its callbacks follow the
        // same pattern, handing the same request to the listener.
        new RequestXmlExecuteTask<ProtocolSignInitRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Starts signing a bulletin, identified by its number, with a sign type and filial. The
     * matching complete call below takes the same three values plus the signature data.
     */
    public void bulletinSignInit(String numBull, String signType, String filial,
                                 final BulletinSignInitListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final BulletinSignInitRequest request = new BulletinSignInitRequest(getController());
        request.numBull = numBull;
        request.signType = signType;
        request.filial = filial;

        request.extPcode = getController().getUserAuthId();
        new RequestXmlExecuteTask<BulletinSignInitRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Completes a bulletin signature. The raw signature and certificate data are sent together
     * with the bulletin number, sign type and filial; all go through the XML task, and a missing
     * profile or auth skips the call silently.
     */
    public void bulletinSignComplete(String numBull, String signType, String filial, String rawSignature, String certData,
                                     final BulletinSignCompleteListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final BulletinSignCompleteRequest request = new BulletinSignCompleteRequest(getController());
        request.numBull = numBull;
        request.signType = signType;
        request.filial = filial;
        request.rawSignature = rawSignature;
        request.certData = certData;

        request.extPcode = getController().getUserAuthId();
        new RequestXmlExecuteTask<BulletinSignCompleteRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Starts sending a bulletin, identified by its number and filial. It is built like
     * bulletinSignInit but has no sign type.
     */
    public void bulletinSendInit(String numBull, String filial,
                                 final BulletinSendInitListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final BulletinSendInitRequest request = new BulletinSendInitRequest(getController());
        request.numBull = numBull;
        request.filial = filial;
        request.extPcode = getController().getUserAuthId();
        new RequestXmlExecuteTask<BulletinSendInitRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Completes sending a bulletin. Along with the number and filial it carries mInfo, the raw
     * signature and the certificate data. It uses the XML task and returns silently without auth.
     */
    public void bulletinSendComplete(String numBull, String filial, String mInfo, String rawSignature, String certData,
                                     final BulletinSendCompleteListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final BulletinSendCompleteRequest request = new BulletinSendCompleteRequest(getController());
        request.numBull = numBull;
        request.filial = filial;
        request.mInfo = mInfo;
        request.rawSignature = rawSignature;
        request.certData = certData;

        request.extPcode = getController().getUserAuthId();
        new RequestXmlExecuteTask<BulletinSendCompleteRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Completes a protocol signature with two signature strings, mSignature and pdfSignature.
     * Unlike protocolSignInit, it takes no reqFilial argument; only filial is set.
     */
    public void protocolSignComplete(String protocolId, String treatCode, String filial,
                                     String mSignature, String pdfSignature, final ProtocolSignCompleteListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolSignCompleteRequest request = new ProtocolSignCompleteRequest(getController());
        request.protocolId = protocolId;
        request.treatCode = treatCode;
        request.filial = filial;
        request.mSignature = mSignature;
        request.pdfSignature = pdfSignature;
        request.extPcode = getController().getUserAuthId();
        new RequestXmlExecuteTask<ProtocolSignCompleteRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Asks for protocol parameters for a treatment place alone, using a
     * ProtocolParamsInfoSearchRequest with fixed values. The caller's placeId and filial are the
     * only variable inputs.
     */
    public void getProtocolStructure(String reqFilial, String placeId, final GetProtocolStructureListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolParamsInfoSearchRequest request = new ProtocolParamsInfoSearchRequest(getController(), getImageController());
        // The fixed values here are protocolId "-1", searchType 8, isNewTreatplace "0" and
        // recalcDefValue 0. groupId and codeParams are left unset on the request.
        request.protocolId = "-1";
        request.reqFilial = reqFilial;
        request.placeId = placeId;
        request.searchType = 8;
        request.isNewTreatplace = "0";
        request.recalcDefValue = 0;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ProtocolParamsInfoSearchRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Fetches the parameter values of an existing protocol. It uses the same request class as
     * getProtocolStructure, with protocolId supplied and placeId fixed.
     */
    public void getProtocolData(String reqFilial, String protocolId, final getProtocolDataListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolParamsInfoSearchRequest request = new ProtocolParamsInfoSearchRequest(getController(), getImageController());
        request.protocolId = protocolId;
        request.reqFilial = reqFilial;
        // The fixed values differ from getProtocolStructure: placeId "-1", searchType 0 and
        // groupId "-1". isNewTreatplace and recalcDefValue take the same "0" and 0.
        request.placeId = "-1";
        request.searchType = 0;
        request.groupId = "-1";
        request.isNewTreatplace = "0";
        request.recalcDefValue = 0;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ProtocolParamsInfoSearchRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * A general form of the two calls above, where every search field, including searchType and
     * recalcDefValue, comes from the caller. Null Integers are passed through unchanged.
     */
    public void protocolParamsInfoSearch(String reqFilial, String protocolId, String placeId, Integer searchType, String groupId, String codeParams,
                                         String isNewTreatplace, Integer recalcDefValue, final ProtocolParamsInfoSearchListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ProtocolParamsInfoSearchRequest request = new ProtocolParamsInfoSearchRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.protocolId = protocolId;
        request.placeId = placeId;
        request.searchType = searchType;
        request.groupId = groupId;
        request.codeParams = codeParams;
        request.isNewTreatplace = isNewTreatplace;
        request.recalcDefValue = recalcDefValue;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ProtocolParamsInfoSearchRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Sends a prepared ProtocolParamsInfo object for the filial, along with the user auth id. It
     * returns silently when the profile or user auth is missing.
     */
    public void protocolParamsInfoUpdate(String reqFilial, ProtocolParamsInfoUpdateRequest.ProtocolParamsInfo protocolParamsInfo,
                                         final ProtocolParamsInfoUpdateListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }

        final ProtocolParamsInfoUpdateRequest request = new ProtocolParamsInfoUpdateRequest(getController(), getImageController());
        request.protocolParamsInfo = protocolParamsInfo;
        request.reqFilial = reqFilial;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ProtocolParamsInfoUpdateRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads referral types, filtered by refTypeIn. Only the active profile is checked; the user
     * auth is fetched but not needed for the request to be sent.
     */
    public void loadReferralTypes(String refTypeIn, final ReferralTypesListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        getController().getUserAuth();
        if (activeProfile != null) {
            final ReferralTypesRequest request = new ReferralTypesRequest(getController(), getImageController());
            request.refTypeIn = refTypeIn;
            request.extpCode = getController().getUserAuthId();
            new RequestExecuteTask<ReferralTypesRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess(request);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(request, errorMessage);
                }
            }.execute(request);
        }
    }

    /**
     * Adds a referral from a caller-built ReferralInfo. The request keeps a reference to that
     * object rather than a copy, so the caller should not change it while the call is in progress.
     */
    public void referralAdd(String reqFilial, ReferralAddRequest.ReferralInfo referralInfo,
                            final ReferralAddListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ReferralAddRequest request = new ReferralAddRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.referralInfo = referralInfo;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ReferralAddRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Searches referrals for a patient, with a search type, a date range, a treat code and a
     * referral id. Each filter is passed through as given, so null values reach the request
     * unchanged.
     */
    public void referralSearch(String reqFilial, String pCode, Integer searchType,
                               Date bDate, Date fDate, String treatCode, String refId,
                               final ReferralSearchListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final ReferralSearchRequest request = new ReferralSearchRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.pCode = pCode;
        request.searchType = searchType;
        request.bDate = bDate;
        request.fDate = fDate;
        request.treatCode = treatCode;
        request.refId = refId;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<ReferralSearchRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Adds a treatment from a caller-built TreatInfo for the given filial, returning silently when
     * auth is missing.
     */
    public void treatAdd(String reqFilial, TreatAddRequest.TreatInfo treatInfo, final TreatAddListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final TreatAddRequest request = new TreatAddRequest(getController(), getImageController());
        request.treatInfo = treatInfo;
        request.reqFilial = reqFilial;
        // The user auth id is written into the nested treatMainInfo rather than onto the request.
        // treatInfo and its treatMainInfo must therefore be non-null, and because the object is
        // shared, the caller's own TreatInfo is changed too.
        request.treatInfo.treatMainInfo.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<TreatAddRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads one treatment, identified by treat code and patient code, for the given filial. It
     * returns silently when the profile or user auth is missing.
     */
    public void treatInfo(String reqFilial, String treatCode, String pCode, final TreatInfoListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            return;
        }
        final TreatInfoRequest request = new TreatInfoRequest(getController(), getImageController());
        request.treatCode = treatCode;
        request.reqFilial = reqFilial;
        request.pCode = pCode;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<TreatInfoRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads the sick-leave bulletin list for a patient within bDate to fDate. Missing auth is
     * reported to the listener with a null request and CLIENT_AUTHORIZATION_REQUIRED.
     */
    public void loadBulletinList(String reqFilial, String pCode, final Date bDate, final Date fDate,
                                 final LoadBulletinListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            return;
        }
        final BulletListRequest request = new BulletListRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.pCode = pCode;
        request.bDate = bDate;
        request.fDate = fDate;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<BulletListRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                // The bulletin list request is stored on the controller before the listener runs.
                // Screens that read the controller afterwards see this list.
                getController().setBulletListRequest(request);
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads one bulletin, identified by its number and code, through SickListInfoRequest. The
     * result is not stored on the controller; only the listener receives it.
     */
    public void loadBulletinInfo(String reqFilial, String numBull, final String codeBull,
                                 final LoadBulletinInfoListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            return;
        }
        final SickListInfoRequest request = new SickListInfoRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.numBull = numBull;
        request.codeBull = codeBull;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<SickListInfoRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads patient details by pCode for the given filial, reporting missing auth as an error with
     * a null request.
     */
    public void loadPatientInfo(String reqFilial, String pCode, final PatientInfoListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            return;
        }
        final PatientInfoRequest request = new PatientInfoRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.pCode = pCode;
        // No extpCode is set for this request; only the filial and patient code are sent.
        new RequestExecuteTask<PatientInfoRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Adds a sick-leave bulletin from a caller-built SickListInfo object. A missing profile or
     * user auth is reported to the listener with CLIENT_AUTHORIZATION_REQUIRED.
     */
    public void addBulletin(String reqFilial, SickAddListRequest.SickListInfo sickListInfoRequest,
                            final AddBulletinListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        UserInfoRequest userAuth = getController().getUserAuth();
        if (activeProfile == null || userAuth == null) {
            listener.onError(null, CLIENT_AUTHORIZATION_REQUIRED);
            return;
        }
        final SickAddListRequest request = new SickAddListRequest(getController(), getImageController());
        request.reqFilial = reqFilial;
        request.sickListInfoRequest = sickListInfoRequest;
        request.extpCode = getController().getUserAuthId();
        new RequestExecuteTask<SickAddListRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Loads doctors filtered by doctor, filial, cash and department lists and a date range, with
     * view flags and paging. Only an active profile is required, and its listener type comes from
     * the base class.
     */
    public void loadDoctorList(String doctList, String filList, Date bDate, Date fDate, String cashList, String depList,
                                 Integer viewType, Integer viewInWeb, Integer onlineMode, Integer firstRow, Integer lastRow,
                                 final CommonFrameworkManager.LoadDoctorListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        if (activeProfile != null) {
            final DoctorListRequest request = new DoctorListRequest(getController(), getImageController());
            request.filList = filList;
            request.cashList = cashList;
            request.doctList = doctList;
            request.depList = depList;
            request.bDate = bDate;
            request.fDate = fDate;
            request.viewType = viewType;
            request.viewInWeb = viewInWeb;
            request.onlineMode = onlineMode;
            request.firstRow = firstRow;
            request.lastRow = lastRow;
            // Two ids go out with this request: the client auth id as pCode and the user auth id
            // as extpCode, both read from the controller at build time.
            request.pCode = getController().getClientAuthId();
            request.extpCode = getController().getUserAuthId();
            new RequestExecuteTask<DoctorListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    // The doctor list request is stored on the controller before the listener is
                    // notified.
                    getController().setDoctorListRequest(request);
                    listener.onSuccess(request);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(request, errorMessage);
                }
            }.execute(request);
        }
    }

    /**
     * Posts the protocol protocolId in the given filial. If no active profile is set, the method
     * does nothing and never calls the listener.
     */
    public void protocolPost(String reqFilial, String protocolId, final ProtocolPostListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        if (activeProfile != null) {
            final ProtocolPostRequest request = new ProtocolPostRequest(getController(), getImageController());
            request.reqFilial = reqFilial;
            request.protocolId = protocolId;
            request.extpCode = getController().getUserAuthId();
            new RequestExecuteTask<ProtocolPostRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess(request);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(request, errorMessage);
                }
            }.execute(request);
        }
    }

    /**
     * Receives the ProtocolPostRequest from protocolPost. onError is called only from the task's
     * error callback, so the request here is never null.
     */
    public interface ProtocolPostListener {
        void onSuccess(ProtocolPostRequest request);
        void onError(ProtocolPostRequest request, String errorMessage);
    }

    /**
     * Loads doctor specialties for a filial and doctor code, with optional paging bounds. Only an
     * active profile is required.
     */
    public void loadDoctSpecList(Integer filial, String dCode, Integer firstRow, Integer lastRow,
                               final DoctSpecListListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        if (activeProfile != null) {
            final DoctSpecListRequest request = new DoctSpecListRequest(getController(), getImageController());
            request.filial = filial;
            request.dCode = dCode;
            request.firstRow = firstRow;
            request.lastRow = lastRow;
            request.extpCode = getController().getUserAuthId();
            new RequestExecuteTask<DoctSpecListRequest>(activeProfile.getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    listener.onSuccess(request);
                }

                @Override
                protected void onErrorExecute(String errorMessage) {
                    listener.onError(request, errorMessage);
                }
            }.execute(request);
        }
    }

    /**
     * Receives the DoctSpecListRequest from loadDoctSpecList. The same request object comes back
     * in both callbacks.
     */
    public interface DoctSpecListListener {
        void onSuccess(DoctSpecListRequest request);
        void onError(DoctSpecListRequest request, String errorMessage);
    }

    /**
     * Checks a client by last, first and middle name, birth date and check mode. No auth check is
     * made and no extpCode is set, but an active profile must be set, since its site address is
     * read directly.
     */
    public void clientCheck(String lastName, String firstName, String midName, Date bDate, Integer checkMode,
                               final ClientCheckListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        final ClientCheckRequest request = new ClientCheckRequest(getController(), getImageController());
        request.lastName = lastName;
        request.firstName = firstName;
        request.midName = midName;
        request.bDate = bDate;
        request.checkMode = checkMode;

        // The task is created straight from the active profile, with no null guard, just as in
        // patientSearch below.
        new RequestExecuteTask<ClientCheckRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Receives the ClientCheckRequest from clientCheck, and the same request object again in
     * onError.
     */
    public interface ClientCheckListener {
        void onSuccess(ClientCheckRequest request);
        void onError(ClientCheckRequest request, String errorMessage);
    }

    /**
     * Searches patients by full name and birth date. Like clientCheck, it sends no user id and
     * needs an active profile already set.
     */
    public void patientSearch(String lastName, String firstName, String midName, Date bDate,
                            final PatientSearchListener listener) {
        ProfileInfo activeProfile = getController().getActiveProfile();
        final PatientSearchRequest request = new PatientSearchRequest(getController(), getImageController());
        request.lastName = lastName;
        request.firstName = firstName;
        request.midName = midName;
        request.bDate = bDate;

        new RequestExecuteTask<PatientSearchRequest>(activeProfile.getSiteAddress()) {
            @Override
            protected void onSuccessExecute() {
                listener.onSuccess(request);
            }

            @Override
            protected void onErrorExecute(String errorMessage) {
                listener.onError(request, errorMessage);
            }
        }.execute(request);
    }

    /**
     * Receives the PatientSearchRequest from patientSearch.
     */
    public interface PatientSearchListener {
        void onSuccess(PatientSearchRequest request);
        void onError(PatientSearchRequest request, String errorMessage);
    }

    /**
     * Receives the SickAddListRequest from addBulletin. onError may receive a null request when
     * the profile or user auth was missing.
     */
    public interface AddBulletinListener {
        void onSuccess(SickAddListRequest request);
        void onError(SickAddListRequest request, String errorMessage);
    }

    /**
     * Receives the PatientInfoRequest from loadPatientInfo. A null request in onError means the
     * auth check failed before any task started.
     */
    public interface PatientInfoListener {
        void onSuccess(PatientInfoRequest request);
        void onError(PatientInfoRequest request, String errorMessage);
    }

    /**
     * Receives the SickListInfoRequest from loadBulletinInfo. onError may get a null request when
     * auth is missing.
     */
    public interface LoadBulletinInfoListener {
        void onSuccess(SickListInfoRequest request);
        void onError(SickListInfoRequest request, String errorMessage);
    }

    /**
     * Receives the BulletListRequest from loadBulletinList. The same request is also stored on the
     * controller just before onSuccess.
     */
    public interface LoadBulletinListListener {
        void onSuccess(BulletListRequest request);
        void onError(BulletListRequest request, String errorMessage);
    }

    /**
     * Receives the TreatInfoRequest from treatInfo. It is not called when auth is missing.
     */
    public interface TreatInfoListener {
        void onSuccess(TreatInfoRequest request);
        void onError(TreatInfoRequest request, String errorMessage);
    }

    /**
     * Receives the TreatAddRequest from treatAdd. Its treatInfo is the caller's own object, now
     * carrying the user auth id.
     */
    public interface TreatAddListener {
        void onSuccess(TreatAddRequest request);
        void onError(TreatAddRequest request, String errorMessage);
    }

    public interface ReferralSearchListener {
        void onSuccess(ReferralSearchRequest request);
        void onError(ReferralSearchRequest request, String errorMessage);
    }

    public interface ReferralAddListener {
        void onSuccess(ReferralAddRequest request);
        void onError(ReferralAddRequest request, String errorMessage);
    }

    public interface ReferralTypesListener {
        void onSuccess(ReferralTypesRequest request);
        void onError(ReferralTypesRequest request, String errorMessage);
    }

    public interface ProtocolParamsInfoUpdateListener {
        void onSuccess(ProtocolParamsInfoUpdateRequest request);
        void onError(ProtocolParamsInfoUpdateRequest request, String errorMessage);
    }

    public interface ProtocolParamsInfoSearchListener {
        void onSuccess(ProtocolParamsInfoSearchRequest request);
        void onError(ProtocolParamsInfoSearchRequest request, String errorMessage);
    }

    /**
     * Has the same shape as ProtocolParamsInfoSearchListener; it is used only by getProtocolData.
     */
    public interface getProtocolDataListener {
        void onSuccess(ProtocolParamsInfoSearchRequest request);
        void onError(ProtocolParamsInfoSearchRequest request, String errorMessage);
    }

    /**
     * Has the same shape as ProtocolParamsInfoSearchListener; it is used only by
     * getProtocolStructure.
     */
    public interface GetProtocolStructureListener {
        void onSuccess(ProtocolParamsInfoSearchRequest request);
        void onError(ProtocolParamsInfoSearchRequest request, String errorMessage);
    }

    /**
     * Receives the ProtocolSignCompleteRequest from protocolSignComplete, after the XML task has
     * run.
     */
    public interface ProtocolSignCompleteListener {
        void onSuccess(ProtocolSignCompleteRequest request);
        void onError(ProtocolSignCompleteRequest request, String errorMessage);
    }

    public interface BulletinSendCompleteListener {
        void onSuccess(BulletinSendCompleteRequest request);
        void onError(BulletinSendCompleteRequest request, String errorMessage);
    }

    public interface BulletinSendInitListener {
        void onSuccess(BulletinSendInitRequest request);
        void onError(BulletinSendInitRequest request, String errorMessage);
    }

    public interface BulletinSignCompleteListener {
        void onSuccess(BulletinSignCompleteRequest request);
        void onError(BulletinSignCompleteRequest request, String errorMessage);
    }

    /**
     * Receives the BulletinSignInitRequest from bulletinSignInit, after the XML task has run.
     */
    public interface BulletinSignInitListener {
        void onSuccess(BulletinSignInitRequest request);
        void onError(BulletinSignInitRequest request, String errorMessage);
    }

    /**
     * Receives the ProtocolSignInitRequest from protocolSignInit, after the XML task has run.
     */
    public interface ProtocolSignInitListener {
        void onSuccess(ProtocolSignInitRequest request);
        void onError(ProtocolSignInitRequest request, String errorMessage);
    }

    public interface ProtocolAddListener {
        void onSuccess(ProtocolAddRequest request);
        void onError(ProtocolAddRequest request, String errorMessage);
    }

    public interface ProtocolTreatPlaceSearchListener {
        void onSuccess(ProtocolTreatPlaceSearchRequest request);
        void onError(ProtocolTreatPlaceSearchRequest request, String errorMessage);
    }

    public interface ProtocolTreatPlaceSelectListener {
        void onSuccess(ProtocolTreatPlaceSelectRequest request);
        void onError(ProtocolTreatPlaceSelectRequest request, String errorMessage);
    }

    public interface ProtocolTreatPlaceUpdateListener {
        void onSuccess(ProtocolTreatPlaceUpdateRequest request);
        void onError(ProtocolTreatPlaceUpdateRequest request, String errorMessage);
    }

    public interface ProtocolDicInfoSearchListener {
        void onSuccess(ProtocolDicInfoSearchRequest request);
        void onError(ProtocolDicInfoSearchRequest request, String errorMessage);
    }

    public interface PriceListListener {
        void onSuccess(PriceListRequest request);
        void onError(PriceListRequest request, String errorMessage);
    }

    public interface JpersonListListener {
        void onSuccess(JpersonListRequest request);
        void onError(JpersonListRequest request, String errorMessage);
    }

    /**
     * Receives the DeleteEmrgItemRequest from deleteEmrgItem. It is not called when auth is
     * missing.
     */
    public interface DeleteEmrgItemListener {
        void onSuccess(DeleteEmrgItemRequest request);
        void onError(DeleteEmrgItemRequest request, String errorMessage);
    }

    public interface UpdateEmrgItemListener {
        void onSuccess(EmrgUpdateRequest request);
        void onError(EmrgUpdateRequest request, String errorMessage);
    }

    public interface AddEmrgItemListener {
        void onSuccess(EmrgAddRequest request);
        void onError(EmrgAddRequest request, String errorMessage);
    }

    /**
     * Receives the LoadDoctorWorkplaceListRequest from protocolWorkPlaceDocSearch. onError may get
     * a null request when auth is missing.
     */
    public interface LoadDoctorWorkplaceListListener {
        void onSuccess(LoadDoctorWorkplaceListRequest request);
        void onError(LoadDoctorWorkplaceListRequest request, String errorMessage);
    }

    /**
     * Receives the EmrgInfoRequest from loadEmrgInfo. On success its record item has already been
     * put into the session info.
     */
    public interface LoadEmrgInfoListener {
        void onSuccess(EmrgInfoRequest request);
        void onError(EmrgInfoRequest request, String errorMessage);
    }

    /**
     * Receives the CashListRequest from loadCashList. On success that request is already the
     * controller's current cash list.
     */
    public interface LoadCashListListener {
        void onSuccess(CashListRequest request);
        void onError(CashListRequest request, String errorMessage);
    }

    /**
     * onSuccess is called once, after the last page of loadReference, with the request holding all
     * gathered items. onError can fire on any page, with that shared request.
     */
    public interface LoadReferenceListener {
        void onSuccess(ReferenceRequest request);
        void onError(ReferenceRequest request, String errorMessage);
    }

    /**
     * Receives the EmrgListRequest from loadEmrgList. onError may get a null request together with
     * CLIENT_AUTHORIZATION_REQUIRED.
     */
    public interface LoadEmrgListListener {
        void onSuccess(EmrgListRequest request);
        void onError(EmrgListRequest request, String errorMessage);
    }
}
