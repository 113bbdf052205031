/*
 * Covers the patient's appointments screen. It checks past visits grouped by date and clinic with
 * the unpaid-count badge, paging and period filtering of that list, and rating a past visit. It
 * also follows a freshly booked visit through its calendar entry, payment tab and cancellation.
 * Rows are read by index, and each visit takes three: a date header, a clinic header and the visit
 * itself. serverWithCopies enlarges the server data where paging needs more rows, and await polls
 * until asynchronous loads settle.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.doctor.RateBottomSheetDialogFragment;
import ru.elmenia.medcabinet.schedule.ScheduleRecInfoActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medcabinet.user.AppointmentActivity;
import ru.elmenia.protocol.ScheduleRecListRequest;

/** My appointments: the visits, one visit's actions, its rating. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest extends PatientJobsHost {

    @Test
    public void pastVisitsByDateAndClinicWithTheUnpaidCount() {
        AppointmentActivity visits = pastVisits();
        // Row 0 is the date, row 1 the clinic header and row 2 the first visit.
        assertEquals("Клиника «Здоровье» на Ленина", texts(row(visits, R.id.appointmentList, 1)).get(0));
        assertTrue(texts(row(visits, R.id.appointmentList, 2)).contains("Смирнова Ольга Викторовна"));
        // Rows 0 to 5 are two visits of three rows each.
        for (int i = 0; i <= 5; i++) assertImagesShow(row(visits, R.id.appointmentList, i));
        BottomNavigationView tabs = visits.findViewById(R.id.navigation);
        // The badge can be null or hidden until the unpaid count arrives, so the check polls for
        // it.
        await("the unpaid count", () -> tabs.getBadge(R.id.navigation_payments) != null && tabs.getBadge(R.id.navigation_payments).isVisible());
        assertEquals(1, tabs.getBadge(R.id.navigation_payments).getNumber());
        row(visits, R.id.appointmentList, 2).performClick();
        assertEquals("Оплачено", text(next(ScheduleRecInfoActivity.class), R.id.scheduleRecStatusValue));
        // Turned, the page stays on the same visit.
        Activity turned = turn();
        // A finishing activity after rotation would mean the page closed instead of keeping its
        // visit.
        assertFalse(turned.isFinishing());
        assertEquals("Оплачено", text(turned, R.id.scheduleRecStatusValue));
    }

    @Test
    public void pastVisitsComeInPagesOfTwentyTheNextAtTheListsEnd() throws Exception {
        // 25 copies of a past visit, one a day by WORKDATE, join the two visits the server already
        // has, making 27 in all.
        serverWithCopies("SCHEDREC", "2002", "WORKDATE", 25);
        RecyclerView list = pastVisits().findViewById(R.id.appointmentList);
        // A visit a day: its date, its clinic and itself.
        assertEquals(20 * 3, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // Scrolling to the end fetches the remaining 7 visits: 27 visits make 81 items.
        await("the next page", () -> list.getAdapter().getItemCount() == 27 * 3);
    }

    @Test
    public void periodChosenReloadsThePastVisits() {
        AppointmentActivity visits = pastVisits();
        click(visits, R.id.period_date_text);
        android.view.View picker = shown(MaterialDatePicker.class).requireView();
        // The header toggle switches the picker from the calendar to typed date fields.
        picker.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
        idle(0);
        // The picker's typed dates: the locale's short date with full fields, in UTC.
        SimpleDateFormat typed = new SimpleDateFormat(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()))
            .toPattern().replaceAll("[^dMy/\\-.]", "").replaceAll("d+", "dd").replaceAll("M+", "MM").replaceAll("y+", "yyyy"), Locale.getDefault());
        // The pattern above keeps only d, M, y and the separators, then widens each field, so
        // dd.MM.yy becomes dd.MM.yyyy. The zone is UTC because the picker keeps its dates as UTC
        // midnights.
        typed.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One day is 86,400,000 ms, and the typed range runs from ten days ago to two days ago.
        long day = 24 * 3600_000L;
        ((TextInputLayout) picker.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_start)).getEditText()
            .setText(typed.format(System.currentTimeMillis() - 10 * day));
        ((TextInputLayout) picker.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_end)).getEditText()
            .setText(typed.format(System.currentTimeMillis() - 2 * day));
        picker.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        RecyclerView list = visits.findViewById(R.id.appointmentList);
        // Three items make one visit: its date, its clinic, and the visit at index 2.
        await("the period's visit", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(list, 2)).contains("Орлов Дмитрий Сергеевич"));

        click(visits, R.id.period_clear);
        // Clearing the period brings back both past visits, six items.
        await("all past visits", () -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void pastVisitIsRatedAndThenShowsNoRating() {
        AppointmentActivity visits = pastVisits();
        // Row 5 is the second visit, and its like button opens the rating sheet.
        row(visits, R.id.appointmentList, 5).findViewById(R.id.like).performClick();
        RateBottomSheetDialogFragment rate = shown(RateBottomSheetDialogFragment.class);
        assertFalse("Send waits for a mark", rate.requireView().findViewById(R.id.rateSendButton).isEnabled());
        // Marks go from 1 to 10: an 8.
        find(rate.requireView(), SeekBar.class).setProgress(7);
        ((TextView) rate.requireView().findViewById(R.id.addCommentEditText)).setText("Всё понравилось");
        // Sending with a mark and a comment brings up a thank-you AlertDialog, which its negative
        // button closes.
        rate.requireView().findViewById(R.id.rateSendButton).performClick();
        await("thanked", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
            && ShadowDialog.getLatestDialog().isShowing());
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // The visit's kept entry has the mark and the comment sent.
        ScheduleRecListRequest.ScheduleRecListMarkInfo mark = ((SchedApplication) app).getController().getSessionInfo().getScheduleRecListItem().markInfo;
        // The mark is read back from the visit entry kept in the session; its boxed value is cast
        // to int.
        assertEquals(8, (int) mark.markValue);
        assertEquals("Всё понравилось", mark.markComment);

        // Leaving and coming back reloads the list, and the rated visit then has its rating
        // container hidden.
        leave();
        comeBack();
        await("the mark taken", () -> !row(visits, R.id.appointmentList, 5).findViewById(R.id.containerRate).isShown());
    }

    @Test
    public void bookedVisitGoesToTheCalendarIsPaidInATabThenCancelled() {
        // Confirming the booking leads to the redirect screen, whose card opens the appointments
        // list.
        click(confirmScreen(1, "хир"), R.id.confirmSchedule);
        click(next(ScheduleRecRedirectActivity.class), R.id.cardMyRecords);
        AppointmentActivity visits = next(AppointmentActivity.class);
        // Row 2 is the booked visit, under its date and clinic headers.
        row(visits, R.id.appointmentList, 2).performClick();
        ScheduleRecInfoActivity visit = next(ScheduleRecInfoActivity.class);
        assertEquals("Кузнецов Алексей Николаевич", text(visit, R.id.scheduleRecDoctor));
        assertImagesShow(visit.getWindow().getDecorView());
        click(visit, R.id.addCalendarContainer);
        // Calendar permissions are granted when asked. The button text then changes, and one event
        // titled with the doctor lands in the test calendar.
        allowRequestedPermissions(visit);
        assertEquals(app.getString(R.string.schedule_redirect_in_calendar), text(visit, R.id.addToCalendarText));
        assertEquals("Запись на прием: Кузнецов Алексей Николаевич", calendar.events.values().iterator().next().getAsString("title"));

        click(visit, R.id.scheduleRecBtnComplete);
        // Paying opens the payment page as an intent, whose address carries the path and the
        // amount, 1800.0.
        Uri page = awaitIntent().getData();
        assertEquals("/api/payment", page.getPath());
        assertEquals("1800.0", page.getQueryParameter("payamount"));
        // Closing the tab returns to a fresh appointments list.
        chrome.closeTab();
        visits = next(AppointmentActivity.class);

        row(visits, R.id.appointmentList, 2).performClick();
        visit = next(ScheduleRecInfoActivity.class);
        click(visit, R.id.scheduleRecBtnCancel);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        ScheduleRecInfoActivity cancelled = visit;
        // Confirming the cancellation closes the visit screen. The list below it is then resumed
        // and, with no visits ahead, shows its placeholder.
        await("the visit cancelled", cancelled::isFinishing);
        AppointmentActivity after = (AppointmentActivity) resumeBelow();
        await("no visits ahead", () -> after.findViewById(R.id.placeholderText).isShown());
        // Cancelling also removes the calendar event added earlier.
        assertTrue(calendar.events.isEmpty());
    }
}
