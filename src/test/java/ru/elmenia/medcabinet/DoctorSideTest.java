package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.doctor.DoctInformationAboutRecordActivity;
import ru.elmenia.medcabinet.doctor.DoctPersonalAreaPatientActivity;
import ru.elmenia.medcabinet.doctor.DoctScheduleActivity;
import ru.elmenia.medcabinet.schedule.ScheduleListActivity;

/** The employee's jobs, from the app's start, against the clinic server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSideTest extends AppHost {

    private DoctScheduleActivity logInEmployee() {
        launch();
        next(LoginActivity.class);
        click(current, R.id.cardWorker);
        return (DoctScheduleActivity) logIn("smirnova", "Doctor123", "2580");
    }

    /** Taps the row at a position of a list on screen. */
    static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    @Test
    public void dayListOpensTheBookingAndThePatientsCard() {
        DoctScheduleActivity schedule = logInEmployee();
        ((BottomNavigationView) schedule.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_employee_schedule);
        ScheduleListActivity day = next(ScheduleListActivity.class);
        RecyclerView patients = day.findViewById(R.id.doctScheduleAppointments);
        for (int i = 0; i < 3; i++) click(day, R.id.doctScheduleLeftTip);
        await("the patient booked three days ago", () -> patients.getAdapter().getItemCount() == 1);
        assertTrue(texts(patients).toString(), texts(patients).contains(app.getString(R.string.doctor_schedule_list_item_name, "Петрова Анна Сергеевна")));

        tapRow(patients, 0);
        DoctInformationAboutRecordActivity booking = next(DoctInformationAboutRecordActivity.class);
        assertEquals("Петрова Анна Сергеевна", text(booking, R.id.doct_information_record_name_text));
        assertEquals("Клиника «Здоровье» на Ленина", text(booking, R.id.doct_information_record_filial_text));
        assertEquals("09:00 - 09:30", text(booking, R.id.doct_information_record_time_text));

        click(booking, R.id.doct_information_record_personal_user_btn);
        DoctPersonalAreaPatientActivity card = next(DoctPersonalAreaPatientActivity.class);
        assertEquals("Петрова Анна Сергеевна", text(card, R.id.toolbarSubTitle));
    }
}
