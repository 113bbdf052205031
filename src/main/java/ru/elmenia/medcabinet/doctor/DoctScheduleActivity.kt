/*
 * Shows the logged-in employee's work schedule for one month, lets them page between months and
 * opens a chosen day. onCreate binds to the layout the base class inflated, connects the two arrow
 * buttons to changeMonth and loads the current month. Each load sends a DoctScheduleRequest for
 * the first to last day of the month held in month. On success the request is stored in the
 * controller and its days fill the adapter. ScheduleListActivity reads that stored request to show
 * working hours in its date strip, so it always reflects the month last loaded here.
 */
package ru.elmenia.medcabinet.doctor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDoctorScheduleWorkBinding
import ru.elmenia.medcabinet.doctor.adapters.DoctorScheduleWorkAdapter
import ru.elmenia.medcabinet.schedule.ScheduleListActivity
import ru.elmenia.medcabinet.share.BaseMainActivityNew
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.DoctScheduleRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * Главный экран сотрудника: график работы на месяц (DOCT_SCHEDULE) с переходом на предыдущий и
 * следующий месяц; выбор дня открывает список записанных пациентов на этот день.
 */
class DoctScheduleActivity : BaseMainActivityNew() {

    private lateinit var binding: ActivityDoctorScheduleWorkBinding
    private lateinit var schedApp: SchedApplication
    /**
     * Clicking a day passes its date as epoch milliseconds under BUNDLE_DATE; ScheduleListActivity
     * treats zero or a missing extra as today.
     */
    private val adapter = DoctorScheduleWorkAdapter { date ->
        val intent = Intent(this, ScheduleListActivity::class.java)
        intent.putExtra(BUNDLE_DATE, date.time)
        startActivity(intent)
    }

    /** The first day of the month shown. */
    private val month: Calendar = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        supportActionBar?.hide()
        schedApp = applicationContext as SchedApplication
        // The base class has already set the layout, so the binding is taken from its root.
        binding = ActivityDoctorScheduleWorkBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        binding.doctScheduleWorkList.layoutManager = LinearLayoutManager(this)
        binding.doctScheduleWorkList.adapter = adapter
        binding.doctScheduleWorkLeftTip.setOnClickListener { changeMonth(-1) }
        binding.doctScheduleWorkRightTip.setOnClickListener { changeMonth(1) }
        loadSchedule()
    }

    override fun layoutId(): Int = R.layout.activity_doctor_schedule_work

    override fun navigationMenuItemId(): Int = R.id.navigation_employee_doct_schedule

    private fun changeMonth(step: Int) {
        // Without a connection the month is left unchanged, so the title keeps matching the last
        // loaded list.
        if (!checkInternetConnection()) return
        // Calendar.add carries over the year, e.g. January with step -1 becomes December of the
        // year before; month stays on day 1 at midnight.
        month.add(Calendar.MONTH, step)
        loadSchedule()
    }

    private fun loadSchedule() {
        // "LLLL" is the stand-alone month name, e.g. "март 2025", shown as "Март 2025".
        binding.doctScheduleWorkDate.text = SimpleDateFormat("LLLL yyyy", Locale("ru"))
            .format(month.time).replaceFirstChar { it.uppercase() }

        // extpCode names the employee whose schedule is asked for.
        val request = DoctScheduleRequest(schedApp.controller, schedApp.imageController)
        request.extpCode = schedApp.controller.userAuthId
        request.bDate = month.time
        // fDate is a copy of month moved to its last day by getActualMaximum, so February gives 28
        // or 29 and April 30; the clone keeps month itself on day 1 for the next step.
        request.fDate = (month.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }.time

        object : RequestAsyncTask<DoctScheduleRequest>(
            applicationContext, supportLoaderManager, supportFragmentManager,
            schedApp, getString(R.string.progress_loading)
        ) {
            override fun onSuccessExecute() {
                // Saved for ScheduleListActivity, which looks up each strip day's working hours in
                // this list.
                schedApp.controller.doctScheduleRequest = request
                adapter.setListItems(request.doctScheduleList)
                // Exactly one of the placeholder and the list is visible, chosen by whether the
                // month has any days.
                binding.doctScheduleWorkPlaceholder.makeVisibleOrGone(request.doctScheduleList.isEmpty())
                binding.doctScheduleWorkList.makeVisibleOrGone(request.doctScheduleList.isNotEmpty())
            }

            override fun getActivityContext(): Context = this@DoctScheduleActivity
        }.execute(request)
    }

    companion object {
        /** The chosen day for ScheduleListActivity, as milliseconds. */
        const val BUNDLE_DATE = "BUNDLE_DATE"
    }
}
