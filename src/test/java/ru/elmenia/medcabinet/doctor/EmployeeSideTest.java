/*
 * Follows the doctor's side of the app after an employee login. The path runs from the month
 * schedule to a day's booked patients, then to the visit's record and the patient's card. From the
 * card it goes either to the patient's protocol history or to booking that patient with a doctor.
 * Rows and buttons are found by the texts they show rather than by position: rowWith searches
 * recycler rows, and tap and withText search any visible TextView. await absorbs the asynchronous
 * loads along the way. The seeded visit lies 20 days back, so the month may have to be turned back
 * first.
 */
package ru.elmenia.medcabinet.doctor;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.AppHost;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.ClinicaAboutActivity;
import ru.elmenia.medcabinet.DepartmentListNewActivity;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.schedule.RecordToDoctorActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity;
import ru.elmenia.medcabinet.schedule.ScheduleListActivity;
import ru.elmenia.medcabinet.treat.TreatPlaceListActivity;

@RunWith(RobolectricTestRunner.class)
public class EmployeeSideTest extends AppHost {

    /**
     * Choosing the worker card before logIn makes the shared login helper sign in as an employee.
     * The cast fails if login lands anywhere but the doctor's month schedule.
     */
    private DoctScheduleActivity logInAsDoctor() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.cardWorker);
        return (DoctScheduleActivity) logIn("smirnova", "Doctor123", "1234");
    }

    private static View rowWith(RecyclerView list, String text) {
        // Only attached children are searched, so the list is laid out first, and a row outside
        // the laid-out area is not found.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's texts are matched as one joined string, so part of a text is enough.
            if (texts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
        }
        // The error lists the whole list's texts to show what was there instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static List<String> shown(android.app.Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** From a day of the month schedule, the booked patient's card. */
    private DoctPersonalAreaPatientActivity openBookedPatientsCard() {
        DoctScheduleActivity month = logInAsDoctor();
        Calendar visit = Calendar.getInstance();
        // The seeded visit is 20 days before today. When that day falls in the previous month, the
        // left arrow turns the schedule back once. On the 10th, 20 days back is in the previous
        // month and one click is made; on the 25th it is the 5th of the same month and no click is
        // made.
        visit.add(Calendar.DAY_OF_MONTH, -20);
        if (visit.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) click(month, R.id.doctScheduleWorkLeftTip);
        RecyclerView days = month.findViewById(R.id.doctScheduleWorkList);
        String day = String.valueOf(visit.get(Calendar.DAY_OF_MONTH));
        // The day's number must be one whole text of a row, and waiting for it also waits for the
        // month's days to load.
        await("the visit's day", () -> {
            layOut(days);
            for (int i = 0; i < days.getChildCount(); i++) if (texts(days.getChildAt(i)).contains(day)) return true;
            return false;
        });
        rowWith(days, day).performClick();
        ScheduleListActivity list = next(ScheduleListActivity.class);
        RecyclerView booked = list.findViewById(R.id.doctScheduleAppointments);
        // At least one booked patient must load before the patient's row is searched for.
        await("booked patients", () -> booked.getAdapter().getItemCount() > 0);
        rowWith(booked, "Иванов Иван Петрович").performClick();

        DoctInformationAboutRecordActivity record = next(DoctInformationAboutRecordActivity.class);
        List<String> info = shown(record);
        // The record page must show the clinic, the department, the patient and the time slot
        // before the card is opened.
        assertTrue(info.toString(), info.contains("Клиника «Здоровье» на Ленина") && info.contains("Терапия")
            && info.contains("Иванов Иван Петрович") && info.contains("10:00 - 10:30"));
        click(record, R.id.doct_information_record_personal_user_btn);

        return next(DoctPersonalAreaPatientActivity.class);
    }

    @Test
    public void doctorOpensABookedPatientsCardAndHistory() {
        DoctPersonalAreaPatientActivity card = openBookedPatientsCard();
        assertTrue(shown(card).toString(), shown(card).contains("Иванов Иван Петрович"));
        click(card, R.id.cardPersonalAreaHistory);
        TreatPlaceListActivity history = next(TreatPlaceListActivity.class);
        RecyclerView protocols = history.findViewById(R.id.medcardRecycler);
        await("the patient's protocols", () -> texts(protocols).contains("Осмотр терапевта"));
        assertTrue(shown(history).toString(), shown(history).toString().contains("Иванов Иван Петрович"));
    }

    /** From the patient's card, booking the patient with a doctor. */
    @Test
    public void doctorBooksThePatientWithADoctor() {
        // With the custom tabs service declared unbindable, binding to it fails at once on the
        // host.
        org.robolectric.Shadows.shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // The host does not start manifest providers; Picasso's gives it its context.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "ru.elmenia.mydoctor32.com.squareup.picasso");
        // The card's record entry starts the same chain a patient would walk: clinic, its
        // appointment button, department, doctor, then the doctor's free days.
        click(openBookedPatientsCard(), R.id.cardPersonalAreaRecord);
        tap(next(RecordToDoctorActivity.class), "Клиника «Здоровье» на Ленина");
        click(next(ClinicaAboutActivity.class), R.id.clinicAppointmentButton);
        tap(next(DepartmentListNewActivity.class), "Терапия");
        tap(next(DoctorListActivity.class), "Смирнова Ольга Викторовна");
        DoctScheduleNewActivity days = next(DoctScheduleNewActivity.class);
        // The days screen names the patient the booking is for.
        assertTrue(shown(days).toString(), shown(days).contains("Иванов Иван Петрович"));
        ScheduleRecRedirectActivity done = bookFirstFreeTime(days);
        assertTrue(shown(done).toString(), shown(done).contains("Смирнова Ольга Викторовна"));
    }

    /** Taps the row (or view) that shows the text. */
    private static void tap(android.app.Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // The await message carries all of the screen's texts, so a timeout shows what was there.
        await(text + " in " + texts(root), () -> withText(root, text) != null);
        View v = withText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The match is often a label inside a row, so the walk climbs parents until one is
        // clickable. If none is, the topmost View reached is clicked.
        v.performClick();
        // Lets the work the click posted run before the caller looks for the next screen.
        idle(0);
    }

    /**
     * Depth-first search in child order for the first shown TextView whose trimmed text equals the
     * given text exactly. Hidden views end their whole subtree, since isShown is false for
     * anything under a hidden parent.
     */
    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim())) return v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
