/*
 * Lists one day's bookings for the logged-in employee and lets them step between days and open a
 * booking. showDay is the only way the day changes. It stores the date in day and rebuilds the
 * three-day strip around it from the month schedule the controller holds. It then calls loadDay,
 * which sends a ScheduleListRequest for that day alone. On success the request is saved in the
 * controller and turned into rows by fillList; tapping a row opens
 * DoctInformationAboutRecordActivity with the booking's schedId.
 */
package ru.elmenia.medcabinet.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import ru.elmenia.common.utils.DateUtils
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityScheduleDoctorListBinding
import ru.elmenia.medcabinet.doctor.DoctInformationAboutRecordActivity
import ru.elmenia.medcabinet.doctor.DoctScheduleActivity
import ru.elmenia.medcabinet.doctor.adapters.DoctScheduleDateAdapter
import ru.elmenia.medcabinet.doctor.adapters.DoctScheduleListItem
import ru.elmenia.medcabinet.doctor.adapters.DoctorScheduleListAdapter
import ru.elmenia.medcabinet.doctor.adapters.ScheduleDateItem
import ru.elmenia.medcabinet.share.BaseMainActivityNew
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ScheduleListRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * One day of the employee's booked patients (SCHEDULE_LIST), with the day before and after in the
 * date strip. The day comes from DoctScheduleActivity.BUNDLE_DATE (milliseconds) or is today.
 */
class ScheduleListActivity : BaseMainActivityNew() {

    private lateinit var schedApp: SchedApplication
    private lateinit var binding: ActivityScheduleDoctorListBinding
    /**
     * The day shown; only showDay writes it, while loadDay and the arrow buttons read it.
     */
    private val day = Calendar.getInstance()
    private val listAdapter = DoctorScheduleListAdapter { id -> openAppointment(id) }
    /**
     * Tapping a strip date makes it the new centre, so the strip always shows a day with its two
     * neighbours.
     */
    private val dateAdapter = DoctScheduleDateAdapter { item -> showDay(item.date) }

    override fun layoutId(): Int = R.layout.activity_schedule_doctor_list

    override fun navigationMenuItemId(): Int = R.id.navigation_employee_schedule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScheduleDoctorListBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        schedApp = applicationContext as SchedApplication

        binding.doctScheduleAppointments.layoutManager = LinearLayoutManager(this)
        binding.doctScheduleAppointments.adapter = listAdapter
        binding.doctScheduleDates.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.doctScheduleDates.adapter = dateAdapter
        binding.doctScheduleBack.setOnClickListener { finish() }
        binding.doctScheduleLeftTip.setOnClickListener { showDay(shiftDay(day.time, -1)) }
        binding.doctScheduleRightTip.setOnClickListener { showDay(shiftDay(day.time, 1)) }

        // The extra is milliseconds since the epoch; 0 or a missing extra falls back to today.
        val date = intent.getLongExtra(DoctScheduleActivity.BUNDLE_DATE, 0L)
        showDay(if (date > 0) Date(date) else Date())
    }

    /**
     * Calendar.add carries over month ends, e.g. 31 January plus one gives 1 February.
     */
    private fun shiftDay(date: Date, days: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DAY_OF_MONTH, days)
        return cal.time
    }

    /**
     * Puts the day in the middle of the strip and loads its bookings.
     */
    private fun showDay(date: Date) {
        day.time = date
        binding.doctScheduleDate.text = DateUtils.getConfirmationMonthDate(this, date)

        // A day of the month schedule already loaded shows its working hours; any other day
        // shows the placeholder (id "0").
        val workDays = schedApp.controller.doctScheduleRequest?.doctScheduleList.orEmpty()
        // Offsets -1, 0 and 1 give the day before, the day and the day after, so the chosen day
        // sits at index 1.
        dateAdapter.updateDates(listOf(-1, 0, 1).map { shiftDay(date, it) }.map { d ->
            val work = workDays.firstOrNull { sameDay(it.wDate, d) }
            if (work != null)
                ScheduleDateItem(work.schedIdent, d, work.begHour, work.begMin, work.endHour, work.endMin)
            else
                ScheduleDateItem("0", d, null, null, null, null)
        })
        // Marks index 1, the middle date, as selected.
        dateAdapter.updateDateItemId(1)
        loadDay()
    }

    /**
     * Compares only the calendar date by formatting both as yyyyMMdd, so the time of day is
     * ignored; a null schedule date never matches.
     */
    private fun sameDay(first: Date?, second: Date) = first != null && DAY_FORMAT.format(first) == DAY_FORMAT.format(second)

    private fun loadDay() {
        val request = ScheduleListRequest(schedApp.controller, schedApp.imageController)
        request.bDate = day.time
        // bDate and fDate are the same date, so the request covers that day only.
        request.fDate = day.time
        request.extpCode = schedApp.controller.userAuthId

        object : RequestAsyncTask<ScheduleListRequest>(
            applicationContext, supportLoaderManager,
            supportFragmentManager, schedApp,
            getString(R.string.progress_loading)
        ) {
            override fun getActivityContext(): Context = this@ScheduleListActivity

            override fun onSuccessExecute() {
                // DoctInformationAboutRecordActivity finds the booking in this request.
                schedApp.controller.scheduleListRequest = request
                fillList(request)
            }
        }.execute(request)
    }

    private fun fillList(request: ScheduleListRequest) {
        // The birth date is shown as dd.MM.yyyy or left blank when absent. An onlineMode above 0
        // sets the first flag and a payState equal to 2 sets the second, and both raw values are
        // passed along too.
        val items = request.scheduleList.map {
            DoctScheduleListItem(
                it.schedId,
                it.pName,
                it.pBirthDate?.let { birth -> BIRTH_FORMAT.format(birth) } ?: "",
                it.onlineMode > 0,
                it.payState == 2,
                it.timeInterval,
                it.onlineMode,
                it.payState
            )
        }
        listAdapter.setListItems(items)
        // Only the placeholder's visibility follows the count; the list itself is never hidden
        // here.
        binding.doctScheduleListPlaceholderAppointments.makeVisibleOrGone(items.isEmpty())
    }

    private fun openAppointment(schedId: String) {
        val intent = Intent(this, DoctInformationAboutRecordActivity::class.java)
        intent.putExtra(DoctInformationAboutRecordActivity.BUNDLE_ID_APPOINTMENT, schedId)
        startActivity(intent)
    }

    companion object {
        /**
         * Shared by every instance through the companion object; the default time zone decides
         * which calendar day a Date falls on.
         */
        private val DAY_FORMAT = SimpleDateFormat("yyyyMMdd")
        private val BIRTH_FORMAT = SimpleDateFormat("dd.MM.yyyy")
    }
}
