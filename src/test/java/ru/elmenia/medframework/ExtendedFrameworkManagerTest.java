/*
 * Drives the extended manager's public calls end to end under Robolectric, as a caller would, and
 * checks what each call's listener delivers. Every test goes through call, which turns a
 * listener-based call into a blocking one: it returns what onSuccess received and fails the test
 * as soon as onError fires. Tests chain results, so an id returned by an add call feeds the later
 * list, info, sign and send calls. Before each test the extended manager is logged in as an
 * employee; the patient tests also log in through the shared common manager as a public user or a
 * client. The teardown acts only when a test has stored a conference manager.
 */
package ru.elmenia.medframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.gui.activities.Call;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.extended.CustomParamView;
import ru.elmenia.extended.ParamDialogFragment;
import ru.elmenia.extended.ParamsExpandableListAdapter;
import ru.elmenia.medcabinet.AppHost;
import ru.elmenia.medcabinet.R;
import ru.elmenia.protocol.BulletListRequest;
import ru.elmenia.protocol.BulletinSendInitRequest;
import ru.elmenia.protocol.BulletinSignInitRequest;
import ru.elmenia.protocol.CashListRequest;
import ru.elmenia.protocol.ClientBonusListRequest;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.protocol.ScheduleRecListRequest;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.protocol.ScheduleRequest;
import ru.elmenia.protocol.ClientCheckRequest;
import ru.elmenia.protocol.DoctSpecListRequest;
import ru.elmenia.protocol.DoctorListRequest;
import ru.elmenia.protocol.EmrgAddRequest;
import ru.elmenia.protocol.EmrgInfoRequest;
import ru.elmenia.protocol.EmrgListRequest;
import ru.elmenia.protocol.JpersonListRequest;
import ru.elmenia.protocol.LoadDoctorWorkplaceListRequest;
import ru.elmenia.protocol.PatientInfoRequest;
import ru.elmenia.protocol.PatientSearchRequest;
import ru.elmenia.protocol.PaymentListRequest;
import ru.elmenia.protocol.PaymentLoadRequest;
import ru.elmenia.protocol.PriceListRequest;
import ru.elmenia.protocol.ProtocolAddRequest;
import ru.elmenia.protocol.ProtocolParamsInfoSearchRequest;
import ru.elmenia.protocol.ProtocolOnline;
import ru.elmenia.protocol.ProtocolSignInitRequest;
import ru.elmenia.protocol.ProtocolTreatPlaceSearchRequest;
import ru.elmenia.protocol.ReferenceRequest;
import ru.elmenia.protocol.ReferralAddRequest;
import ru.elmenia.protocol.ReferralSearchRequest;
import ru.elmenia.protocol.ReferralTypesRequest;
import ru.elmenia.protocol.SickAddListRequest;
import ru.elmenia.protocol.SickListInfoRequest;
import ru.elmenia.protocol.TreatAddRequest;
import ru.elmenia.protocol.TreatInfoRequest;

/** The library's public calls as a caller uses them, against the clinic server stand-in. */
@RunWith(RobolectricTestRunner.class)

public class ExtendedFrameworkManagerTest extends AppHost {
    /**
     * Every employee-side test and helper calls through this manager; loginEmployee sets its
     * application params and logs it in before each test.
     */
    private final ExtendedFrameworkManager library = MedFrameworkManager.extendedSharedManager();
    /**
     * Stays null unless the online-visit test stores the conference manager here; leaveTheCall
     * treats null as "no call to end".
     */
    private ConferenceManager conference;

    @Before
    public void loginEmployee() {
        // The application params must be set before the login below, which uses them.
        library.initApplicationParams(app.getString(R.string.app_id), app.getString(R.string.secretKey));
        String site = app.getString(R.string.config_site_address);
        // Logs in with the employee's credentials; because call fails on onError, a failed login
        // stops the test before its body runs.
        call(CommonFrameworkManager.LoginEmployeeListener.class, l -> library.loginEmployee(site, "smirnova", "Doctor123", l));
    }

    /** Calls the library, waits for its listener and returns what onSuccess got; onError fails. */
    @SuppressWarnings("unchecked")
    /** The doctor's first free time in the period reserved at clinic 1 (onlineMode 1 for a video visit). */
    private ScheduleRecReserveRequest reserveFirstFree(CommonFrameworkManager common, String cashId, String depNum, String dCode,
                                                       Date from, Date to, int onlineMode) {
        // Loads the doctor's schedule at clinic "1" for the period, in the requested online mode.
        ScheduleRequest schedule = call(CommonFrameworkManager.LoadScheduleListener.class, l -> common.loadSchedule("1", cashId, depNum, dCode, from, to, onlineMode, l));
        ScheduleRequest.ScheduleItem slot = null;
        // The slot == null guard keeps the first free item even though the loop does not break;
        // for items with freeType 0, 1, 1 the second item is kept. If no item is free, slot stays
        // null and reading free.dCode below throws NullPointerException.
        for (ScheduleRequest.ScheduleItem item : schedule.getScheduleList()) if (slot == null && item.freeType == 1) slot = item;
        // The lambda below cannot capture slot, because slot is reassigned in the loop, so it is
        // copied into this effectively final local.
        ScheduleRequest.ScheduleItem free = slot;
        // Reserves exactly the chosen slot: its own doctor, date, schedule id and start and end
        // times, in the same online mode, with an empty list of extra items.
        return call(CommonFrameworkManager.ScheduleRecReserveListener.class, l -> common.scheduleRecReserve("1",
                free.dCode, free.wDate, free.schedIdent, free.bHour, free.bMin, free.fHour, free.fMin, onlineMode, new ArrayList<>(), l));
    }

    /**
     * L is the listener interface to fake and T is the type the caller expects back; the cast to T
     * is unchecked, so a mismatch throws ClassCastException at the caller's assignment.
     */
    private <L, T> T call(Class<L> listenerType, Consumer<L> call) {
        // One-element arrays let the proxy's handler record results, since a lambda can capture
        // only effectively final locals.
        Object[] got = new Object[1];
        String[] error = new String[1];
        boolean[] done = new boolean[1];
        // The dynamic proxy implements the listener interface and routes every method call to the
        // handler below.
        L listener = (L) Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] {listenerType},
                (proxy, method, args) -> {
                    // Object methods are answered here without marking the call done: equals
                    // compares by identity and the others return the identity hash. A listener
                    // compared or hashed by the library therefore does not count as a callback.
                    if (method.getDeclaringClass() == Object.class)
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    // Any other method counts as the callback, whatever its name, so a listener
                    // with several success methods works too.
                    done[0] = true;
                    // The last argument is taken as the error text, so onError(code, text) records
                    // text. String.valueOf turns a null message into "null", so an error with no
                    // message still fails the assertion below.
                    if (method.getName().equals("onError")) error[0] = String.valueOf(args[args.length - 1]);
                    else got[0] = args == null ? null : args[0];
                    return null;
                });
        // Starts the library call with the proxy as its listener.
        call.accept(listener);
        // Waits on the done flag, with the listener's name as the label.
        await(listenerType.getSimpleName(), () -> done[0]);
        // The listener's name is the failure message, so a failed step shows which call erred
        // together with the recorded error text.
        assertNull(listenerType.getSimpleName(), error[0]);
        return (T) got[0];
    }

    /**
     * Finds an emergency call by id in clinic "1"'s list for today. It returns null when the id is
     * absent, which the emergency test relies on after the delete.
     */
    private EmrgListRequest.EmrgListItem listed(String emId) {
        EmrgListRequest list = call(ExtendedFrameworkManager.LoadEmrgListListener.class,
                l -> library.loadEmrgList("1", new Date(), new Date(), "1", l));
        // Linear search that returns the first item whose emid matches.
        for (EmrgListRequest.EmrgListItem item : list.getEmrgListItems())
            if (item.emid.equals(emId)) return item;
        return null;
    }

    @Test
    public void emergencyCallIsAddedForAFoundPatientUpdatedAndDeleted() {
        PatientSearchRequest found = call(ExtendedFrameworkManager.PatientSearchListener.class,
                l -> library.patientSearch("Петрова", "Анна", "", null, l));
        // Takes the first search hit; the assertion pins it to patient 1003, which the later calls
        // use.
        String pCode = found.getPatientInfos().get(0).patientMainInfo.pCode;
        assertEquals("1003", pCode);
        PatientInfoRequest card = call(ExtendedFrameworkManager.PatientInfoListener.class, l -> library.loadPatientInfo("1", pCode, l));
        assertEquals("Анна", card.getPatientInfo().patientMainInfo.firstName);

        // The address, phone, contact and complaint are passed positionally, and the address is
        // checked again through loadEmrgInfo below.
        EmrgAddRequest added = call(ExtendedFrameworkManager.AddEmrgItemListener.class, l -> library.addEmrgItem("1", "11", pCode, "1",
                "", "1", "г. Брянск, ул. Мира, д. 17", "", "Брянск", "Мира", "17", "", "", "", "", "", "",
                "+7(900)444-55-66", "", "", "", "Петрова А. С.", "Температура 39", "Дома", "", 1, 1, new Date(), l));
        // The server assigns the id, so it is read from the add response rather than chosen.
        String emId = added.getEmrgAddInfo().emId;
        // The record's last-change date is read from the list because updateEmrgItem takes it as
        // an argument.
        Date modified = listed(emId).modifyDate;
        EmrgInfoRequest info = call(ExtendedFrameworkManager.LoadEmrgInfoListener.class, l -> library.loadEmrgInfo("1", emId, pCode, l));
        assertEquals("г. Брянск, ул. Мира, д. 17", info.getRecItem().addrFull);

        // Sends the update with the listed modify date; the result is discarded, and the call only
        // has to reach onSuccess.
        call(ExtendedFrameworkManager.UpdateEmrgItemListener.class, l -> library.updateEmrgItem("1", emId, pCode, modified,
                new Date(), null, null, null, "1", "", null, "", null, 0, l));
        call(ExtendedFrameworkManager.DeleteEmrgItemListener.class, l -> library.deleteEmrgItem("1", emId, l));
        // After the delete, the id is no longer in the list, so listed returns null.
        assertNull(listed(emId));
    }

    @Test
    public void sickLeaveIsIssuedFoundSignedAndSent() {
        // Only the patient, treatment, form type and issue date are filled in; the server supplies
        // the rest, including the number read below.
        SickAddListRequest.SickListInfo sick = new SickAddListRequest.SickListInfo();
        sick.bulletMainInfo = new SickAddListRequest.BulletMainInfo();
        sick.bulletMainInfo.pCode = "1003";
        sick.bulletMainInfo.treatCode = "8001";
        sick.bulletMainInfo.cbFormType = 1;
        sick.bulletMainInfo.issueDate = new Date();
        SickAddListRequest added = call(ExtendedFrameworkManager.AddBulletinListener.class, l -> library.addBulletin("1", sick, l));
        String numBull = added.getSickListInfo().bulletMainInfo.numBull;

        // Lists the patient's sick leaves from the epoch to now, so the one just issued is in
        // range.
        BulletListRequest list = call(ExtendedFrameworkManager.LoadBulletinListListener.class,
                l -> library.loadBulletinList("1", "1003", new Date(0), new Date(), l));
        BulletListRequest.BulletItem listed = null;
        // The loop has no break, so the last matching item wins; if none matches, listed stays
        // null and the next line throws NullPointerException.
        for (BulletListRequest.BulletItem item : list.getSickLists()) if (item.numBull.equals(numBull)) listed = item;
        // codeBull is known only from the list, and loadBulletinInfo needs it together with the
        // number.
        String codeBull = listed.codeBull;
        SickListInfoRequest info = call(ExtendedFrameworkManager.LoadBulletinInfoListener.class,
                l -> library.loadBulletinInfo("1", numBull, codeBull, l));
        assertEquals("1003", info.getSickListInfo().bulletMainInfo.pCode);

        BulletinSignInitRequest sign = call(ExtendedFrameworkManager.BulletinSignInitListener.class,
                l -> library.bulletinSignInit(numBull, "1", "1", l));
        // Signing starts by returning the data to sign, which must not be empty.
        assertFalse(sign.getBulletinSignInfo().mInfo.isEmpty());
        // Completes the signing with the signature and certificate strings passed as they stand.
        call(ExtendedFrameworkManager.BulletinSignCompleteListener.class,
                l -> library.bulletinSignComplete(numBull, "1", "1", "c2lnbmF0dXJl", "Y2VydA==", l));
        BulletinSendInitRequest send = call(ExtendedFrameworkManager.BulletinSendInitListener.class,
                l -> library.bulletinSendInit(numBull, "1", l));
        // The send completes with the mInfo returned by bulletinSendInit, not the one from
        // signing.
        call(ExtendedFrameworkManager.BulletinSendCompleteListener.class, l -> library.bulletinSendComplete(numBull, "1",
                send.getBulletinSignInfo().mInfo, "c2lnbmF0dXJl", "Y2VydA==", l));
    }

    @Test
    public void referralAndTreatmentAreAddedAndFound() {
        // An empty filter is passed, and the first type returned is used for the new referral.
        ReferralTypesRequest types = call(ExtendedFrameworkManager.ReferralTypesListener.class, l -> library.loadReferralTypes("", l));
        String refType = types.getReferralTypesItems().get(0).refType;

        ReferralAddRequest.ReferralInfo referral = new ReferralAddRequest.ReferralInfo();
        referral.referralMainInfo = new ReferralAddRequest.ReferralMainInfo();
        referral.referralMainInfo.refType = refType;
        referral.referralMainInfo.pCode = "1003";
        referral.referralMainInfo.treatCode = "8001";
        referral.referralMainInfo.toDCode = "3";
        ReferralAddRequest added = call(ExtendedFrameworkManager.ReferralAddListener.class, l -> library.referralAdd("1", referral, l));
        // The server-assigned referral id is read from the add response and matched in the search
        // below.
        String refId = added.getReferralAddResponce().referralInfo.referralMainInfo.refId;
        ReferralSearchRequest found = call(ExtendedFrameworkManager.ReferralSearchListener.class,
                l -> library.referralSearch("1", "1003", 0, null, null, "", "", l));
        ReferralSearchRequest.ReferralInfo listed = null;
        // Last match wins; a missing referral leaves listed null and the assertion below throws
        // NullPointerException.
        for (ReferralSearchRequest.ReferralInfo r : found.getReferralInfos()) if (r.refId.equals(refId)) listed = r;
        // Status "0" is what the search reports for the referral just added.
        assertEquals("the referral added is active", "0", listed.refStatus);

        TreatAddRequest.TreatInfo treat = new TreatAddRequest.TreatInfo();
        treat.treatMainInfo = new TreatAddRequest.TreatMainInfo();
        treat.treatMainInfo.pCode = "1003";
        treat.treatMainInfo.dCode = "1";
        treat.treatMainInfo.cashId = "11";
        treat.treatMainInfo.treatDate = new Date();
        TreatAddRequest treatAdded = call(ExtendedFrameworkManager.TreatAddListener.class, l -> library.treatAdd("1", treat, l));
        // The server-assigned treatment code is the key for treatInfo.
        String treatCode = treatAdded.getTreatAddResponce().treatInfo.treatMainInfo.treatCode;
        TreatInfoRequest treatInfo = call(ExtendedFrameworkManager.TreatInfoListener.class,
                l -> library.treatInfo("1", treatCode, "1003", l));
        // The stored doctor code matches the one sent in treatMainInfo.
        assertEquals("1", treatInfo.getTreatInfo().treatMainInfo.dCode);
    }

    @Test
    public void lookupListsAndClientCheck() throws Exception {
        // Empty filters and 0 list every cash point, two in all.
        CashListRequest cash = call(ExtendedFrameworkManager.LoadCashListListener.class, l -> library.loadCashList("", "", "", "", "", 0, l));
        assertEquals(2, cash.getCashItems().size());
        JpersonListRequest persons = call(ExtendedFrameworkManager.JpersonListListener.class,
                l -> library.loadJpersonList("", "", "", "", "", null, 1, null, null, l));
        assertEquals("ООО «Клиника Здоровье»", persons.getJeprsonItems().get(0).jName);
        // Each search starts anew: the earlier search's items are not in the next one.
        ReferenceRequest searched = call(ExtendedFrameworkManager.LoadReferenceListener.class,
                l -> library.loadReference("MKB", "гипертензия", 0, 0, 0, l));
        // One item matches the search term.
        assertEquals(1, searched.getReferenceItems().size());
        ReferenceRequest reference = call(ExtendedFrameworkManager.LoadReferenceListener.class,
                l -> library.loadReference("MKB", "", 0, 0, 0, l));
        // An empty term lists all three items, not only the one found by the search above.
        assertEquals(3, reference.getReferenceItems().size());
        DoctSpecListRequest specs = call(ExtendedFrameworkManager.DoctSpecListListener.class, l -> library.loadDoctSpecList(1, "", 1, 100, l));
        assertFalse(specs.getDoctorList().isEmpty());
        LoadDoctorWorkplaceListRequest places = call(ExtendedFrameworkManager.LoadDoctorWorkplaceListListener.class,
                l -> library.protocolWorkPlaceDocSearch("1", "", "1", 0, l));
        assertEquals("Осмотр терапевта", places.getWorkPlaceItems().get(0).placeName);
        ProtocolParamsInfoSearchRequest structure = call(ExtendedFrameworkManager.GetProtocolStructureListener.class,
                l -> library.getProtocolStructure("1", "1", l));
        // The protocol structure for place "1" has four params, the same four the protocol test
        // expects in its list.
        assertEquals(4, structure.getProtocolDataList().size());
        // Reads the values filled into protocol 7003; its first param carries the stored complaint
        // text.
        ProtocolParamsInfoSearchRequest filled = call(ExtendedFrameworkManager.getProtocolDataListener.class,
                l -> library.getProtocolData("1", "7003", l));
        assertEquals("Головная боль по утрам", filled.getProtocolDataList().get(0).valueText);
        PriceListRequest prices = call(ExtendedFrameworkManager.PriceListListener.class,
                l -> library.loadPriceList("", "", "1", "", 0, 1, 0, 1, 100, l));
        assertEquals(2, prices.getPriceListItems().size());
        DoctorListRequest doctors = call(CommonFrameworkManager.LoadDoctorListListener.class,
                l -> library.loadDoctorList("3", "", null, null, "", "", 0, 1, 0, 1, 100, l));
        assertEquals("Кузнецов Алексей Николаевич", doctors.getDoctorList().get(0).dName);
        // The birth date is parsed with the date format carried by the request object, so it
        // matches what the requests send.
        Date birth = places.RequestDateFormat.parse("19920704");
        ClientCheckRequest check = call(ExtendedFrameworkManager.ClientCheckListener.class,
                l -> library.clientCheck("Петрова", "Анна", "Сергеевна", birth, 1, l));
        // A match on full name, birth date and the int argument 1 returns the patient's code.
        assertEquals("1003", check.pCode);
    }

    /** The param rows of the shown protocol, by name, drawn as the list draws them. */
    private static java.util.Map<String, View> rows(ExpandableListView list) {
        // A LinkedHashMap keeps the drawing order, so keySet lists the params in the order the
        // list shows them; a repeated name would overwrite the earlier row.
        java.util.Map<String, View> rows = new java.util.LinkedHashMap<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                rows.put(((CustomParamView) adapter.getChild(g, c)).getName(), adapter.getChildView(g, c, false, null, list));
        return rows;
    }

    @Test
    public void protocolIsCreatedFilledCheckedSignedAndPosted() {
        // setup drives the activity through create, start and resume, so it can host views and
        // dialogs.
        ActivityController<AppCompatActivity> hostScreen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = hostScreen.get();
        ExpandableListView list = new ExpandableListView(host);
        host.setContentView(list);
        // The protocol uses the manager's controller and image controller, and so the employee
        // session opened in loginEmployee.
        ProtocolOnline protocol = new ProtocolOnline("1", host, library.getController(), library.getImageController());
        // The adapter is set before the protocol is created, so the list shows the params once
        // createProtocol succeeds.
        list.setAdapter(new ParamsExpandableListAdapter(host, protocol));
        call(ProtocolOnline.CreateProtocolListener.class,
                l -> protocol.createProtocol("1003", "1", "1", "1", new Date(), "8001", l));
        // The four param names in drawing order.
        assertEquals(List.of("Жалобы", "Температура", "Состояние", "Рекомендации"), List.copyOf(rows(list).keySet()));

        rows(list).get("Жалобы").performClick();
        // Clicking the row opens an edit dialog, the latest dialog shown.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(ru.elmenia.medframework.R.id.value)).setText("Кашель");
        // The positive button saves the typed text; the saving flag of param "11" is then awaited.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the saved complaint", () -> !protocol.getParam("11").getSaving());
        // One param is filled but a required one is still empty, so the check fails.
        assertFalse("a required field is empty", protocol.checkProtocol());

        rows(list).get("Состояние").performClick();
        // The screen turns while the states are open: their list is made anew.
        hostScreen.recreate();
        // Lets the main looper run the tasks posted by the recreation.
        idle(0);
        // The dialog fragment survives recreation and is found by its tag on the new activity that
        // get now returns.
        ParamDialogFragment choose = (ParamDialogFragment) hostScreen.get().getSupportFragmentManager().findFragmentByTag("showParamDialog");
        ExpandableListView states = choose.getDialog().findViewById(ru.elmenia.medframework.R.id.expandableListView);
        // The states arrive asynchronously after the recreation, so the test waits for their
        // single group before reading it.
        await("the states", () -> states.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Удовлетворительное", ((CustomParamView) states.getExpandableListAdapter().getChild(0, 0)).getName());
        ((CheckBox) states.getExpandableListAdapter().getChildView(0, 0, false, null, states)
                .findViewById(ru.elmenia.medframework.R.id.check_value)).setChecked(true);
        await("the saved state", () -> !protocol.getParam("21").getSaving());
        assertEquals("Удовлетворительное", protocol.getParam("21").getValueText());
        // With both required params saved, the check now passes.
        assertTrue(protocol.checkProtocol());

        // Finds the saved protocol's id through the patient's protocols, matched by treatment
        // 8001; the last match wins.
        ProtocolTreatPlaceSearchRequest found = call(ExtendedFrameworkManager.ProtocolTreatPlaceSearchListener.class,
                l -> library.protocolTreatPlaceSearch("1", "1003", "1", null, null, l));
        String protocolId = null;
        for (ProtocolTreatPlaceSearchRequest.TreatPlaceSearchProtocol p : found.getTreatPlaceSearchProtocols())
            if (p.treatCode.equals("8001")) protocolId = p.protocolId;
        // A fresh ProtocolOnline loads from the server, so the asserts below prove the values were
        // stored and not only held in memory.
        ProtocolOnline saved = new ProtocolOnline("1", host, library.getController(), library.getImageController());
        // Effectively final copy of protocolId for the lambda.
        String created = protocolId;
        call(ProtocolOnline.LoadProtocolListener.class, l -> saved.loadProtocol(created, "1", l));
        assertEquals("Кашель", saved.getParam("11").getValueText());
        assertEquals("Удовлетворительное", saved.getParam("21").getValueText());

        ProtocolSignInitRequest sign = call(ExtendedFrameworkManager.ProtocolSignInitListener.class,
                l -> library.protocolSignInit("1", created, "8001", "1", l));
        // Signing starts by returning the PDF data, which must not be empty.
        assertFalse(sign.getProtocolSignInfo().pdfInfo.isEmpty());
        // Completes the signing with the two signature strings, and the post below follows.
        call(ExtendedFrameworkManager.ProtocolSignCompleteListener.class,
                l -> library.protocolSignComplete(created, "8001", "1", "bVNpZ24=", "cGRmU2lnbg==", l));
        call(ExtendedFrameworkManager.ProtocolPostListener.class, l -> library.protocolPost("1", created, l));
    }

    @Test
    public void protocolIsAddedToATreatWithTheCallersData() {
        ProtocolAddRequest.ProtocolAddInfo info = new ProtocolAddRequest.ProtocolAddInfo();
        info.pCode = "1003";
        info.placeId = "1";
        info.treatCode = "8001";
        ProtocolAddRequest.ProtocolDataInfo complaints = new ProtocolAddRequest.ProtocolDataInfo();
        // The param is addressed by tag name; the structure read back shows it under its display
        // name.
        complaints.tagName = "COMPLAINTS";
        complaints.valueText = "Кашель третий день";
        // A mutable copy, since List.of is immutable.
        info.protocolDataInfo = new ArrayList<>(List.of(complaints));
        ProtocolAddRequest added = call(ExtendedFrameworkManager.ProtocolAddListener.class, l -> library.protocolAdd("1", info, l));
        ProtocolParamsInfoSearchRequest filled = call(ExtendedFrameworkManager.getProtocolDataListener.class,
                l -> library.getProtocolData("1", added.getProtocolId(), l));
        assertEquals("Жалобы", filled.getProtocolDataList().get(0).nameParams);
        assertEquals("Кашель третий день", filled.getProtocolDataList().get(0).valueText);
    }

    @Test
    public void patientRegistersRecoversTheirPasswordAndBooksAVisit() throws Exception {
        // The common manager is a separate object from library, with its own init and login.
        CommonFrameworkManager common = MedFrameworkManager.sharedManager();
        common.initApplicationParams(app.getString(R.string.app_id), app.getString(R.string.secretKey));
        String site = app.getString(R.string.config_site_address);
        call(CommonFrameworkManager.LoginPublicListener.class, l -> common.loginPublic(site, l));
        // A method reference serves as the consumer, because loadFilialList takes only the
        // listener.
        FilialListRequest filials = call(CommonFrameworkManager.LoadFilialListListener.class, common::loadFilialList);
        assertEquals("Клиника «Здоровье» на Ленина", filials.getFilialList().get(0).fName);

        Date birth = filials.RequestDateFormat.parse("19900215");
        // The registration start returns a token string, and registerComplete must send it back.
        String rToken = call(CommonFrameworkManager.RegisterInitListener.class, l -> common.registerInit(site, "Соколов", "Пётр",
                "Ильич", 1, birth, "sokolov@example.ru", "+7(900)555-11-22", false, false, "", l));
        ClientInfoRequest registered = call(CommonFrameworkManager.RegisterCompleteListener.class, l -> common.registerComplete(site, rToken,
                printed("sms code (\\d+)"), printed("e-mail code (\\d+)"), "Sokolov123", l));
        assertEquals("Соколов Пётр Ильич", registered.getClientMainInfo().pName);
        String recovery = call(CommonFrameworkManager.RecoverInitListener.class, l -> common.recoverInit(site, "sokolov@example.ru", l));
        call(CommonFrameworkManager.RecoverCompleteListener.class,
                l -> common.recoverComplete(site, recovery, printed("Recovery of sokolov@example.ru: code (\\d+)"), "Sokolov456", l));
        // Logging in with the new password shows the recovery took effect.
        call(CommonFrameworkManager.LoginClientListener.class, l -> common.loginClient(site, "sokolov@example.ru", "Sokolov456", l));

        // The two-week window is computed in long arithmetic: 14 × 24 × 3600 × 1000 =
        // 1,209,600,000 ms.
        Date from = new Date(), to = new Date(from.getTime() + 14L * 24 * 3600 * 1000);
        // Mode 0 reserves an in-person visit at cash point "11" with doctor "1".
        ScheduleRecReserveRequest reserved = reserveFirstFree(common, "11", "10", "1", from, to, 0);
        String schedId = reserved.getScheduleRecReserveInfo().reserveSchedId;
        ScheduleRecListRequest visits = call(CommonFrameworkManager.LoadScheduleRecListListener.class,
                l -> common.loadScheduleRecList(from, to, "", 1, 40, l));
        // The first visit listed in the window is the one just reserved.
        assertEquals(schedId, visits.getScheduleRecList().get(0).schedId);
        call(CommonFrameworkManager.ScheduleRecRemoveListener.class, l -> common.scheduleRecRemove("1", schedId, l));
        // Subscribes with a sender name and a device token; the result is not used.
        call(CommonFrameworkManager.NotificationSubscribeListener.class, l -> common.notificationSubscribe("sender", "device-token", null, l));
    }

    @Test
    public void employeeSeesAChosenClientsBonusesAndPaysTheirBill() {
        // Later bonus and payment calls take no client argument, so they work on the client chosen
        // here.
        ClientInfoRequest chosen = call(CommonFrameworkManager.SelectClientListener.class, l -> library.selectClient("1001", l));
        assertEquals("Иванов Иван Петрович", chosen.getClientMainInfo().pName);
        ClientBonusListRequest bonuses = call(CommonFrameworkManager.LoadBonusListListener.class, library::loadBonusList);
        assertEquals("Подарочный сертификат", bonuses.getBonusList().get(0).bonusName);
        PaymentListRequest payments = call(CommonFrameworkManager.LoadPaymentListListener.class, l -> library.loadPaymentList(1, 40, l));
        PaymentListRequest.PaymentListItem unpaid = null;
        // Keeps the last item with payState 0; order 3002 is expected to be it.
        for (PaymentListRequest.PaymentListItem p : payments.getPaymentList()) if (p.payState == 0) unpaid = p;
        assertEquals("3002", unpaid.orderId);

        WebView page = new WebView(app);
        double amount = unpaid.payAmount;
        // The WebView overload loads the payment page into the given view and reports back through
        // the listener.
        call(CommonFrameworkManager.LoadPaymentViewListener.class, l -> library.loadPaymentView(page, "3002", "2", "pp2", amount, "AC",
                "https://127.0.0.1:8443/payments", "", l));
        // The shadow exposes the HTML last loaded with a base URL, which carries the bill's title.
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Оплата счёта № 3002"));

        // In a browser tab, with the pay method the caller chose.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The activity overload has no listener here. It starts an activity, and the next line
        // checks that activity's data URI.
        library.loadPaymentView(host, "3002", "2", "pp2", amount, "SB", "https://127.0.0.1:8443/payments", "", null);
        // The started intent's URI carries the pay method passed in, "SB" rather than "AC".
        assertTrue(Shadows.shadowOf(host).getNextStartedActivity().getDataString().contains("paymethod=SB&"));
    }

    /** The video-call layer of the process ends with the test. */
    @After
    public void leaveTheCall() {
        // Only the online-visit test sets conference, so other tests skip the teardown.
        if (conference == null) return;
        TrueConfSDK.getInstance().hangup();
        // Runs the main looper's pending tasks so the hangup is processed before the manager is
        // cleared and unhooked.
        idle(0);
        conference.clear();
        TrueConfSDK.getInstance().removeTrueconfListener(conference);
        // Removing the listener before stop keeps the cleared manager from receiving the SDK's
        // events.
        TrueConfSDK.getInstance().stop();
    }

    @Test
    public void patientRatesAVisitChangesTheirContactsAndJoinsAnOnlineVisit() {
        CommonFrameworkManager common = MedFrameworkManager.sharedManager();
        common.initApplicationParams(app.getString(R.string.app_id), app.getString(R.string.secretKey));
        String site = app.getString(R.string.config_site_address);
        call(CommonFrameworkManager.LoginClientListener.class, l -> common.loginClient(site, "ivanov@example.ru", "Qwerty123", l));
        // Rates visit 2002 with 5 and a comment; the list read below must show the mark.
        call(CommonFrameworkManager.ScheduleRecMarkListener.class, l -> common.scheduleRecMark("2002", 5, "Спасибо", l));
        ScheduleRecListRequest visits = call(CommonFrameworkManager.LoadScheduleRecListListener.class,
                l -> common.loadScheduleRecList(new Date(0), new Date(), "2", 1, 40, l));
        // markValue is an Integer, so the expected value is boxed for assertEquals.
        assertEquals(Integer.valueOf(5), visits.getScheduleRecList().get(0).markInfo.markValue);

        // Changes the phone and the password; the e-mail argument is left empty.
        call(CommonFrameworkManager.ClientModifyListener.class, l -> common.clientModify("+7(900)999-00-00", "", "Ivanov456", l));
        // Logging in again with the new password succeeds and returns the changed phone.
        ClientInfoRequest again = call(CommonFrameworkManager.LoginClientListener.class,
                l -> common.loginClient(site, "ivanov@example.ru", "Ivanov456", l));
        assertEquals("+7(900)999-00-00", again.getClientMainInfo().pPhone);

        // A one-week window: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
        Date from = new Date(), to = new Date(from.getTime() + 7L * 24 * 3600 * 1000);
        // Mode 1 reserves an online visit; the cash id is empty.
        ScheduleRecReserveRequest reserved = reserveFirstFree(common, "", "40", "6", from, to, 1);
        // The app's static context is set before the conference manager is taken and the
        // conference is opened.
        App.AppContext = app;
        // Stored so that leaveTheCall ends the call after the test.
        conference = common.getConferenceManager();
        // The conference is opened for the reserved visit's schedule id.
        call(CommonFrameworkManager.OpenConferenceListener.class,
                l -> common.openConference(app, reserved.getScheduleRecReserveInfo().reserveSchedId, 0, l));
        // Grants the permissions that the started call screen requests.
        allowRequestedPermissions(next(Call.class));
        // The test ends once the SDK reports it is in the conference.
        await("the conference", () -> TrueConfSDK.getInstance().isInConference());
    }
}
