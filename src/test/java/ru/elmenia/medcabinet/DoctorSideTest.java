/*
 * Runs the employee's jobs from the app's start under Robolectric: each test logs in as a worker,
 * moves through the bottom bar, the day and month lists and the patient screens, and checks the
 * texts, counts and images shown. The static rows and tapRow helpers lay a RecyclerView out at a
 * fixed large size so every row has a view to read or tap, and bookingOf walks the day list back a
 * given number of days to its single booked patient. Names, times and counts checked hold for the
 * fixture data behind the inherited helpers.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.extended.ExtendedListItem;
import ru.elmenia.medcabinet.doctor.DoctInformationAboutRecordActivity;
import ru.elmenia.medcabinet.doctor.DoctScheduleListActivity;
import ru.elmenia.medcabinet.doctor.DoctPersonalAreaPatientActivity;
import ru.elmenia.medcabinet.doctor.DoctScheduleActivity;
import ru.elmenia.medcabinet.schedule.ScheduleListActivity;
import ru.elmenia.medcabinet.user.AppointmentActivity;
import ru.elmenia.medcabinet.user.ClientProfileMainActivity;
import ru.elmenia.medcabinet.user.MenuActivity;
import ru.elmenia.medcabinet.user.messages.MessageListActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The employee's jobs, from the app's start, against the clinic server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSideTest extends AppHost {

    /**
     * Opens the login screen, picks the worker card and logs in with fixed credentials; the cast
     * holds because an employee lands on the work schedule screen.
     */
    private DoctScheduleActivity logInEmployee() {
        launch();
        next(LoginActivity.class);
        click(current, R.id.cardWorker);
        return (DoctScheduleActivity) logIn("smirnova", "Doctor123", "2580");
    }

    /** The texts of a list's rows, all of them laid out as on a tall screen. */
    static java.util.List<String> rows(RecyclerView list) {
        // An exact 1080 by 20000 px size is far taller than every row together, so the
        // RecyclerView binds each item instead of only those fitting a phone screen, and texts
        // sees all rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return texts(list);
    }

    /** Taps the row at a position of a list on screen. */
    static void tapRow(RecyclerView list, int position) {
        // Laying out first matters: findViewHolderForAdapterPosition returns null for a row with
        // no view, and the next line would then throw.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The looper runs so the click's posted work ends before the caller looks for the next
        // screen.
        idle(0);
    }

    /** From the bottom bar to the day list, days back, to the patient booked that day. */
    private DoctInformationAboutRecordActivity bookingOf(int daysBack) {
        ((BottomNavigationView) current.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_employee_schedule);
        ScheduleListActivity day = next(ScheduleListActivity.class);
        RecyclerView patients = day.findViewById(R.id.doctScheduleAppointments);
        // Each left tap moves one day back and waits for the progress fragment to leave, so the
        // days are not skipped mid-load.
        for (int i = 0; i < daysBack; i++) {
            click(day, R.id.doctScheduleLeftTip);
            await("the day shown", () -> day.getSupportFragmentManager().findFragmentByTag("async_task_progress") == null);
        }
        // The chosen day must hold exactly one booking, which tapRow then opens at position 0.
        await("the patient booked " + daysBack + " days ago", () -> patients.getAdapter().getItemCount() == 1);
        tapRow(patients, 0);
        return next(DoctInformationAboutRecordActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bottomBarDayListMovesByDaysToABookingAndThePatientsVisits() {
        logInEmployee();
        DoctInformationAboutRecordActivity booking = bookingOf(20);
        assertEquals("Иванов Иван Петрович", text(booking, R.id.doct_information_record_name_text));
        assertEquals("10:00 - 10:30", text(booking, R.id.doct_information_record_time_text));

        click(booking, R.id.doct_information_record_personal_user_btn);
        DoctPersonalAreaPatientActivity card = next(DoctPersonalAreaPatientActivity.class);
        assertImagesShow(card.getWindow().getDecorView());
        assertColoursTellApart(card, R.id.imageView11, R.id.imageView15, R.id.imageView18);
        click(card, R.id.cardPersonalAreaSchedule);
        AppointmentActivity visits = next(AppointmentActivity.class);
        RecyclerView list = visits.findViewById(R.id.appointmentList);
        click(visits, R.id.cardOldEntries);
        // Past visits load after the old entries card is tapped; rows lays out the whole list so
        // both names can be found.
        await("the patient's past visits", () -> rows(list).containsAll(java.util.List.of("Смирнова Ольга Викторовна", "Орлов Дмитрий Сергеевич")));
    }

    @Test
    public void workScheduleMonthsAheadShowsEveryWorkDay() {
        DoctScheduleActivity month = logInEmployee();
        // Both month arrows must have images set, not just empty views.
        assertNotNull(((ImageView) month.findViewById(R.id.doctScheduleWorkLeftTip)).getDrawable());
        assertNotNull(((ImageView) month.findViewById(R.id.doctScheduleWorkRightTip)).getDrawable());
        for (int i = 0; i < 2; i++) {
            click(month, R.id.doctScheduleWorkRightTip);
            await("the month shown", () -> month.getSupportFragmentManager().findFragmentByTag("async_task_progress") == null);
        }
        // She works every day: each day of the month after next is listed.
        java.util.Calendar ahead = java.util.Calendar.getInstance();
        ahead.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Setting day 1 before adding two months keeps the result in the right month; e.g. from
        // January the month after next is March, whose actual maximum is 31, so 31 rows are
        // awaited.
        ahead.add(java.util.Calendar.MONTH, 2);
        RecyclerView days = month.findViewById(R.id.doctScheduleWorkList);
        await("every day of the month", () -> days.getAdapter().getItemCount() == ahead.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        rows(days);
        TextView weekday = days.getChildAt(0).findViewById(R.id.itemDateDay);
        // The first row's weekday label must have text and a width after layout.
        assertTrue(weekday.length() > 0 && weekday.getWidth() > 0);
    }

    @Test
    public void dayListShowsItsDatesAndArrows() {
        logInEmployee();
        ((BottomNavigationView) current.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_employee_schedule);
        ScheduleListActivity day = next(ScheduleListActivity.class);
        // The back button and both day arrows must each have an image.
        for (int id : new int[] {R.id.doctScheduleBack, R.id.doctScheduleLeftTip, R.id.doctScheduleRightTip})
            assertNotNull(((ImageView) day.findViewById(id)).getDrawable());
        RecyclerView dates = day.findViewById(R.id.doctScheduleDates);
        await("the dates", () -> dates.getAdapter().getItemCount() > 0);
        layOut(dates);
        // The first date cell has a width, so the strip was laid out and is visible.
        assertTrue(dates.getChildAt(0).getWidth() > 0);
        await("the day's bookings", () -> day.getSupportFragmentManager().findFragmentByTag("async_task_progress") == null);
        // With dates present the placeholder must stay hidden once the day's bookings have loaded.
        assertFalse("a strip of dates reads no \"Нет дат\"", day.findViewById(R.id.doctScheduleListPlaceholder).isShown());
    }

    @Test
    public void employeeReadsTheirMessagesFromTheMenuTab() {
        logInEmployee();
        ((BottomNavigationView) current.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_menu);
        MenuActivity menu = next(MenuActivity.class);
        // The user view in the menu is hidden for an employee.
        assertFalse(menu.findViewById(R.id.viewUser).isShown());
        click(menu, R.id.viewNotifications);
        MessageListActivity messages = next(MessageListActivity.class);
        RecyclerView list = messages.findViewById(R.id.messagesList);
        // Both calls lay the list out in full; the first only builds the failure message.
        assertTrue(rows(list).toString(), rows(list).contains("Завтра изменено время приёма: кабинет 101 с 9:00"));
        assertFalse(messages.findViewById(R.id.placeholder).isShown());
    }

    @Test
    public void olderListScreensOpenThePatient() {
        logInEmployee();
        bookingOf(3);
        // The older list is started straight from an intent after the booking three days back was
        // opened, and it shows that day's single booking with the employee's name as subtitle.
        DoctScheduleListActivity older = (DoctScheduleListActivity) start(new Intent(app, DoctScheduleListActivity.class));
        assertEquals("Смирнова Ольга Викторовна", older.getSupportActionBar().getSubtitle().toString());
        StickyListHeadersListView list = older.findViewById(R.id.customListView);
        await("the booking in the older list", () -> list.getAdapter().getCount() == 1);
        assertEquals("09:00 - 09:30", ((ExtendedListItem) list.getItemAtPosition(0)).captionText);
        // Clicking through the wrapped list triggers the item listener the way a tap would;
        // position 0 is the only booking.
        list.getWrappedList().performItemClick(null, 0, 0);
        ClientProfileMainActivity patient = next(ClientProfileMainActivity.class);
        assertEquals("Петрова Анна Сергеевна", patient.getSupportActionBar().getSubtitle().toString());
        StickyListHeadersListView menu = patient.findViewById(R.id.authListView);
        assertEquals("Расписание пациента", ((ExtendedListItem) menu.getItemAtPosition(1)).captionText);
        // Item 1 opens the patient's schedule; back returns to the profile so item 0 can be tried
        // on the same menu.
        menu.getWrappedList().performItemClick(null, 1, 0);
        next(AppointmentActivity.class);
        back();
        menu.getWrappedList().performItemClick(null, 0, 0);
        FilialListActivity filials = next(FilialListActivity.class);
        // The branch list keeps the patient's name as its subtitle.
        assertEquals("Петрова Анна Сергеевна", filials.getSupportActionBar().getSubtitle().toString());
    }
}
