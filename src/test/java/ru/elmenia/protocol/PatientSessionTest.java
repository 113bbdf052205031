/*
 * Runs a logged-in patient through the app's request classes against the test server. Each request
 * gets the shared SchedController and ImageController, has its fields set, is executed against
 * site and is then read. The superclass setup runs first, so the server is up before loginPatient
 * logs in as patient "1001". freeSlot, fill, reserve and listed form the schedule lookup,
 * reservation and visit-list check that the visit tests share. Refusals come back in two ways:
 * some requests throw ServiceParserException and keep the server's text in getExceptionMessage,
 * others return normally with a failed status.
 */
package ru.elmenia.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;

/** A patient's session against the stand-in, through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SchedApplication is still in pending-sources.txt
public class PatientSessionTest extends ClinicServerTestBase {
    private SchedController controller;
    private final ImageController images = new ImageController();

    @Before
    public void loginPatient() throws Exception {
        controller = new SchedController();
        controller.setOAuth(login("ivanov@example.ru", "Qwerty123"));
    }

    @Test
    public void filialsThenTherapists() throws Exception {
        FilialListRequest filials = new FilialListRequest(controller, images);
        filials.executeRequest(site);
        List<String> names = new ArrayList<>();
        for (FilialListRequest.FilialItem f : filials.getFilialList()) names.add(f.fName);
        assertEquals(List.of("Клиника «Здоровье» на Ленина", "Клиника «Здоровье» на Мира"), names);

        DoctorListRequest doctors = new DoctorListRequest(controller, images);
        // The department "10" is the same one freeSlot asks for, and two doctors are expected in
        // it.
        doctors.depList = "10";
        doctors.executeRequest(site);
        assertEquals(2, doctors.getDoctorList().size());
        assertEquals("Смирнова Ольга Викторовна", doctors.getDoctorList().get(0).dName);
        assertNotNull(doctors.getDoctorList().get(0).nearestDate);
    }

    @Test
    public void reservedVisitIsListedThenRemoved() throws Exception {
        ScheduleRequest.ScheduleItem slot = freeSlot();
        ScheduleRecReserveRequest reserve = reserve(slot, "1001");
        // The reservation answers with the id the visit is listed under, and removal takes that
        // same id.
        String schedId = reserve.getScheduleRecReserveInfo().reserveSchedId;
        assertTrue(listed(schedId));

        ScheduleRecRemoveRequest remove = new ScheduleRecRemoveRequest(controller, images);
        remove.schedId = schedId;
        remove.pCode = "1001";
        remove.executeRequest(site);
        assertTrue(remove.getStatusInfo().isSuccess());
        assertFalse(listed(schedId));
    }

    @Test
    public void takenSlotShowsTheServersComment() throws Exception {
        ScheduleRequest.ScheduleItem slot = freeSlot();
        reserve(slot, "1001");
        ScheduleRecReserveRequest again = new ScheduleRecReserveRequest(controller, images);
        // again is made outside the lambda so its getExceptionMessage can still be read after the
        // throw. The slot is already taken by "1001", so "1002" is refused.
        assertThrows(CustomNetworkRequest.ServiceParserException.class, () -> fill(again, slot, "1002").executeRequest(site));
        assertTrue(again.getExceptionMessage().contains("занято"));
    }

    @Test
    public void addedPatientIsLinkedOnceThenRefused() throws Exception {
        ClientAddRequest add = newPatient();
        add.executeRequest(site);
        // executeRequest writes the server's patient code back into add.pCode.
        assertEquals("1004", add.pCode); // the clinic's card with these details

        ClientAddRequest again = newPatient();
        // The details are the same as in the first call, so the server finds the card already
        // linked and the request throws.
        assertThrows(CustomNetworkRequest.ServiceParserException.class, () -> again.executeRequest(site));
        assertTrue(again.getExceptionMessage().contains("уже существует"));
    }

    private ClientAddRequest newPatient() throws Exception {
        ClientAddRequest add = new ClientAddRequest(controller, images);
        add.lastName = "Сидоров";
        add.firstName = "Павел";
        add.midName = "Андреевич";
        // The date is parsed with the request's own RequestDateFormat.
        add.bDate = add.RequestDateFormat.parse("20180105");
        add.gender = 1;
        add.represpCode = "1001";
        return add;
    }

    @Test
    public void refusalIsAFailureWithTheServersText() throws Exception {
        ClientInfoRequest info = new ClientInfoRequest(controller, images);
        info.pCode = "1003"; // neither this patient nor one they represent
        // Unlike the reservation and add refusals, this one does not throw: executeRequest
        // returns, and only the status shows the refusal.
        info.executeRequest(site);
        assertFalse(info.getStatusInfo().isSuccess());
        assertEquals("Нет доступа к данным пациента", info.getStatusInfo().statusText);
    }

    @Test
    public void noDocumentsYetCountsAsSuccess() throws Exception {
        ParamsInfoSearchRequest documents = new ParamsInfoSearchRequest(controller, images);
        documents.pCode = "1001";
        documents.placeId = "1";
        documents.recId = "2001";
        documents.executeRequest(site);
        // sprResult comes back as "-3" while isSuccess is still true, so this result code is not
        // treated as a failure.
        assertEquals("-3", documents.information.sprResult);
        assertTrue(documents.getStatusInfo().isSuccess());
    }

    private ScheduleRequest.ScheduleItem freeSlot() throws Exception {
        ScheduleRequest schedule = new ScheduleRequest(controller, images);
        schedule.depList = "10";
        schedule.doctList = "1";
        // bDate and fDate are the same date, so the schedule covers only the one day that incDate
        // gives from today and 2.
        schedule.bDate = schedule.incDate(new Date(), 2);
        schedule.fDate = schedule.bDate;
        schedule.showFreeIntervals = true;
        schedule.executeRequest(site);
        for (ScheduleRequest.ScheduleItem item : schedule.getScheduleList())
            if (item.freeType == 1) return item;
        throw new AssertionError("no free slot");
    }

    /**
     * Copies the slot's doctor, date, times, schedIdent and depNum into r and returns r. This lets
     * the request be built and run in one expression inside assertThrows.
     */
    private ScheduleRecReserveRequest fill(ScheduleRecReserveRequest r, ScheduleRequest.ScheduleItem slot, String pCode) {
        r.dCode = slot.dCode;
        r.workDate = slot.wDate;
        r.bHour = slot.bHour;
        r.bMin = slot.bMin;
        r.fHour = slot.fHour;
        r.fMin = slot.fMin;
        r.schedIdent = slot.schedIdent;
        r.depNum = slot.depNum;
        r.pCode = pCode;
        return r;
    }

    private ScheduleRecReserveRequest reserve(ScheduleRequest.ScheduleItem slot, String pCode) throws Exception {
        ScheduleRecReserveRequest r = fill(new ScheduleRecReserveRequest(controller, images), slot, pCode);
        r.executeRequest(site);
        // Callers rely on the reservation having succeeded, so a refusal fails the test here
        // rather than later.
        assertTrue(r.getStatusInfo().isSuccess());
        return r;
    }

    private boolean listed(String schedId) throws Exception {
        ScheduleRecListRequest list = new ScheduleRecListRequest(controller, images);
        list.pCode = "1001";
        list.executeRequest(site);
        // Only patient "1001"'s list is read, and the visit is matched by its exact schedId.
        for (ScheduleRecListRequest.ScheduleRecListItem item : list.getScheduleRecList())
            if (item.schedId.equals(schedId)) return true;
        return false;
    }
}
