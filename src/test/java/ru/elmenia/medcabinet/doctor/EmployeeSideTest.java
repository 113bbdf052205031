package ru.elmenia.medcabinet.doctor;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.AppHost;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.schedule.ScheduleListActivity;
import ru.elmenia.medcabinet.treat.TreatPlaceListActivity;

@RunWith(RobolectricTestRunner.class)
public class EmployeeSideTest extends AppHost {

    private DoctScheduleActivity logInAsDoctor() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.cardWorker);
        return (DoctScheduleActivity) logIn("smirnova", "Doctor123", "1234");
    }

    private static void layOut(View view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 20000);
        idle(0);
    }

    private static View rowWith(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static List<String> shown(android.app.Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** A day of the month schedule, its booked patient, the patient's card and history. */
    @Test
    public void doctorOpensABookedPatientsCardAndHistory() {
        DoctScheduleActivity month = logInAsDoctor();
        Calendar visit = Calendar.getInstance();
        visit.add(Calendar.DAY_OF_MONTH, -20);
        if (visit.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) click(month, R.id.doctScheduleWorkLeftTip);
        RecyclerView days = month.findViewById(R.id.doctScheduleWorkList);
        String day = String.valueOf(visit.get(Calendar.DAY_OF_MONTH));
        await("the visit's day", () -> {
            layOut(days);
            for (int i = 0; i < days.getChildCount(); i++) if (texts(days.getChildAt(i)).contains(day)) return true;
            return false;
        });
        rowWith(days, day).performClick();
        ScheduleListActivity list = next(ScheduleListActivity.class);
        RecyclerView booked = list.findViewById(R.id.doctScheduleAppointments);
        await("booked patients", () -> booked.getAdapter().getItemCount() > 0);
        rowWith(booked, "Иванов Иван Петрович").performClick();

        DoctInformationAboutRecordActivity record = next(DoctInformationAboutRecordActivity.class);
        List<String> info = shown(record);
        assertTrue(info.toString(), info.contains("Клиника «Здоровье» на Ленина") && info.contains("Терапия")
            && info.contains("Иванов Иван Петрович") && info.contains("10:00 - 10:30"));
        click(record, R.id.doct_information_record_personal_user_btn);

        DoctPersonalAreaPatientActivity card = next(DoctPersonalAreaPatientActivity.class);
        assertTrue(shown(card).toString(), shown(card).contains("Иванов Иван Петрович"));
        click(card, R.id.cardPersonalAreaHistory);
        TreatPlaceListActivity history = next(TreatPlaceListActivity.class);
        RecyclerView protocols = history.findViewById(R.id.medcardRecycler);
        await("the patient's protocols", () -> texts(protocols).contains("Осмотр терапевта"));
        assertTrue(shown(history).toString(), shown(history).toString().contains("Иванов Иван Петрович"));
    }
}
