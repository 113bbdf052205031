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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.doctor.RateBottomSheetDialogFragment;
import ru.elmenia.medcabinet.schedule.ScheduleRecInfoActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity;
import ru.elmenia.medcabinet.user.AppointmentActivity;

/** My appointments: the visits, one visit's actions, its rating. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest extends PatientJobsHost {

    private AppointmentActivity pastVisits() {
        patientHome();
        AppointmentActivity visits = (AppointmentActivity) tab(R.id.navigation_schedule);
        click(visits, R.id.cardOldEntries);
        row(visits, R.id.appointmentList, 5);
        return visits;
    }

    @Test
    public void pastVisitsByDateAndClinicWithTheUnpaidCount() {
        AppointmentActivity visits = pastVisits();
        assertEquals("Клиника «Здоровье» на Ленина", texts(row(visits, R.id.appointmentList, 1)).get(0));
        assertTrue(texts(row(visits, R.id.appointmentList, 2)).contains("Смирнова Ольга Викторовна"));
        BottomNavigationView tabs = visits.findViewById(R.id.navigation);
        await("the unpaid count", () -> tabs.getBadge(R.id.navigation_payments) != null && tabs.getBadge(R.id.navigation_payments).isVisible());
        assertEquals(1, tabs.getBadge(R.id.navigation_payments).getNumber());
    }

    @Test
    public void pastVisitIsRatedAndThenShowsNoRating() {
        AppointmentActivity visits = pastVisits();
        row(visits, R.id.appointmentList, 5).findViewById(R.id.like).performClick();
        RateBottomSheetDialogFragment rate = shown(RateBottomSheetDialogFragment.class);
        find(rate.requireView(), SeekBar.class).setProgress(4);
        ((TextView) rate.requireView().findViewById(R.id.addCommentEditText)).setText("Всё понравилось");
        rate.requireView().findViewById(R.id.rateSendButton).performClick();
        await("thanked", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
            && ShadowDialog.getLatestDialog().isShowing());
        pressDialog(DialogInterface.BUTTON_NEGATIVE);

        leave();
        comeBack();
        await("the mark taken", () -> !row(visits, R.id.appointmentList, 5).findViewById(R.id.containerRate).isShown());
    }

    @Test
    public void bookedVisitIsPaidInATabThenCancelled() {
        click(confirmScreen(1, "хир"), R.id.confirmSchedule);
        click(next(ScheduleRecRedirectActivity.class), R.id.cardMyRecords);
        AppointmentActivity visits = next(AppointmentActivity.class);
        row(visits, R.id.appointmentList, 2).performClick();
        ScheduleRecInfoActivity visit = next(ScheduleRecInfoActivity.class);
        assertEquals("Кузнецов Алексей Николаевич", text(visit, R.id.scheduleRecDoctor));

        click(visit, R.id.scheduleRecBtnComplete);
        Uri page = awaitIntent().getData();
        assertEquals("/api/payment", page.getPath());
        assertEquals("1800.0", page.getQueryParameter("payamount"));
        chrome.closeTab();
        visits = next(AppointmentActivity.class);

        row(visits, R.id.appointmentList, 2).performClick();
        visit = next(ScheduleRecInfoActivity.class);
        click(visit, R.id.scheduleRecBtnCancel);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        ScheduleRecInfoActivity cancelled = visit;
        await("the visit cancelled", cancelled::isFinishing);
        AppointmentActivity after = (AppointmentActivity) resumeBelow();
        await("no visits ahead", () -> after.findViewById(R.id.placeholderText).isShown());
    }
}
