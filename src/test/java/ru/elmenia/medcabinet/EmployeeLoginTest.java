/*
 * Logs a clinic employee in from the login screen and checks the month work schedule they land on:
 * work days listed, the schedule item checked on the bottom bar, and the month arrows moving
 * forward and back again without leaving the screen.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.doctor.DoctScheduleActivity;

@RunWith(RobolectricTestRunner.class)
public class EmployeeLoginTest extends AppHost {
    @Test
    public void employeeLogsInToTheMonthWorkSchedule() {
        launch();
        next(LoginActivity.class);
        click(current, R.id.cardWorker);
        // logIn returns the screen opened after login; the cast fails if an employee lands
        // anywhere but the month schedule.
        DoctScheduleActivity schedule = (DoctScheduleActivity) logIn("smirnova", "Doctor123", "2580");

        RecyclerView days = schedule.findViewById(R.id.doctScheduleWorkList);
        await("this month's work days", () -> days.getAdapter().getItemCount() > 0);
        assertTrue(((BottomNavigationView) schedule.findViewById(R.id.navigation)).getMenu()
            .findItem(R.id.navigation_employee_doct_schedule).isChecked());

        TextView month = schedule.findViewById(R.id.doctScheduleWorkDate);
        String thisMonth = month.getText().toString();
        click(schedule, R.id.doctScheduleWorkRightTip);
        // Requiring both a non-empty list and a changed header means the next month has really
        // been shown, not just the old rows still in place.
        await("next month's work days", () -> days.getAdapter().getItemCount() > 0 && !month.getText().toString().equals(thisMonth));
        String nextMonth = month.getText().toString();
        click(schedule, R.id.doctScheduleWorkLeftTip);
        await("back to this month", () -> month.getText().toString().equals(thisMonth));
        assertNotEquals(thisMonth, nextMonth);
        // The screen class is unchanged after both arrows, so month paging never opened another
        // screen.
        assertEquals(DoctScheduleActivity.class, current.getClass());
    }
}
