/*
 * Lets the user pick a day and then a free time slot for a doctor appointment, then passes the
 * choice on to the confirmation screen. The free-day list lives in the shared controller of
 * SchedApplication. It is reloaded one month at a time by loadScheduleDays, and the free intervals
 * for the chosen day come from loadTimeIntervalsForCurrentDay. Selection state is split between
 * the two adapters and the confirmationDate and confirmationTimeInterval fields, and the Continue
 * button is enabled only while an interval is set. onResume rebuilds the adapters and listeners on
 * every resume, so they always reflect the controller's latest request.
 */
package ru.elmenia.medcabinet.doctor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Date
import ru.elmenia.common.models.DoctScheduleConfirmationModel
import ru.elmenia.common.utils.DateUtils
import ru.elmenia.common.utils.Helpers.toPriceOrEmpty
import ru.elmenia.common.utils.SimpleVerticalSpaceItemDecoration
import ru.elmenia.common.utils.VerticalSpaceItemDecoration
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.makeVisibleOrInvisible
import ru.elmenia.common.utils.setEnable
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDoctScheduleNewBinding
import ru.elmenia.medcabinet.doctor.adapters.DoctScheduleDateAdapter
import ru.elmenia.medcabinet.doctor.adapters.DoctScheduleTimeIntervalAdapter
import ru.elmenia.medcabinet.doctor.adapters.ScheduleDateItem
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.DoctScheduleFreeRequest
import ru.elmenia.protocol.ScheduleRecReserveRequest
import ru.elmenia.protocol.ScheduleRequest
import ru.elmenia.tasks.RequestAsyncTask

class DoctScheduleNewActivity: CustomActivity() {

    /**
     * Month cursor for the arrow buttons; onResume works on a local variable that starts as this
     * instance.
     */
    private val calendar = Calendar.getInstance()
    private lateinit var schedApp: SchedApplication
    private lateinit var binding: ActivityDoctScheduleNewBinding

    /**
     * Set from the preselected or tapped day before Continue can be pressed; the button needs an
     * interval, and an interval is only loaded after a day is chosen.
     */
    private lateinit var confirmationDate: String
    /**
     * Null means no slot is chosen, which keeps Continue disabled.
     */
    private var confirmationTimeInterval: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDoctScheduleNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        schedApp = applicationContext as SchedApplication
        initDoctScheduleNewToolbar()
        // The arrow listeners capture this local variable, not the field, so reassigning it on the
        // left arrow redirects later clicks from both arrows to the new instance.
        var calendar = this.calendar
        initDoctScheduleNewDateRecycler()
        initTimeIntervalRecycler()

        // The recyclers are built first, so the adapters exist even when this dialog closes the
        // screen; returning here leaves no arrow or Continue listeners attached.
        if (schedApp.controller.doctScheduleFreeRequest == null) {
            AlertDialog.Builder(this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                .setTitle(R.string.error_title)
                .setMessage(R.string.error_message_not_found_schedules)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok) { _, _ ->
                    finish()
                }.show()
            return
        }

        if (schedApp.controller.doctScheduleFreeRequest?.doctScheduleList.isNullOrEmpty().not()) {
            val schedulesList = schedApp.controller.doctScheduleFreeRequest.doctScheduleList
            // Preselects the first day that still has free places, falling back to the first day;
            // e.g. free counts [0, 3, 2] select index 1.
            val item = schedulesList.firstOrNull { it.freeCountInt > 0 } ?: schedulesList.first()
            val dateAdapter = binding.doctScheduleNewDateRecycler.adapter as DoctScheduleDateAdapter
            dateAdapter.updateDateItemId(schedApp.controller.doctScheduleFreeRequest?.doctScheduleList?.indexOf(item) ?: 0)

            loadTimeIntervalsForCurrentDay(item)

            // The date label and confirmation date come from the preselected item.
            val wDate = item.wDate
            confirmationDate = DateUtils.getConfirmationMonthDate(this, wDate ?: Date())
            binding.doctScheduleNewDate.text = DateUtils.getMonthAndYear(this, wDate ?: Date()).capitalize()
        } else {
            // With an empty (non-null) list the screen moves to the next month: a calendar at 15
            // March becomes 1 April, and April 1–30 is requested.
            calendar[DAY_OF_MONTH] = calendar.getActualMinimum(DAY_OF_MONTH)
            calendar.add(Calendar.MONTH, 1)
            displayScheduleDate(DateUtils.getMonthAndYear(this, calendar).capitalize())
            loadScheduleDays(calendar.time, getLastDayOfMonth(calendar))
        }

        checkOptions()

        // Each right tap resets the day to 1 before adding a month, because the end-date helper
        // leaves the calendar on the month's last day; e.g. 30 April becomes 1 May, and 1–31 May
        // is requested.
        binding.doctScheduleNewRightTip.setOnClickListener {
            clearTimeIntervals()

            calendar[DAY_OF_MONTH] = calendar.getActualMinimum(DAY_OF_MONTH)
            calendar.add(Calendar.MONTH, 1)
            displayScheduleDate(DateUtils.getMonthAndYear(this, calendar).capitalize())
            loadScheduleDays(calendar.time, getLastDayOfMonth(calendar))
        }

        binding.doctScheduleNewLeftTip.setOnClickListener {
            // Going back stops at the current month.
            val today = Calendar.getInstance()
            // Compares both month and year, so the same month in another year is not blocked.
            if (calendar[Calendar.MONTH] == today[Calendar.MONTH] && calendar[Calendar.YEAR] == today[Calendar.YEAR]) {
                return@setOnClickListener
            }

            clearTimeIntervals()

            // Here the calendar is usually on the last day, and Calendar clamps the result, e.g.
            // 31 May minus one month gives 30 April; getFirstDayOfMonth then moves it to the 1st.
            calendar.add(Calendar.MONTH, -1)
            displayScheduleDate(DateUtils.getMonthAndYear(this, calendar).capitalize())

            // Если пользователь вернулся на текущий месяц, расписание загружается начиная с сегодняшнего дня
            if (DateUtils.getMonthAndYear(this, calendar).capitalize() == DateUtils.getMonthAndYear(this, Date()).capitalize()) {
                // Replaces the captured calendar with today, so the request runs from today rather
                // than from the 1st and skips past days.
                calendar = Calendar.getInstance()
                loadScheduleDays(calendar.time, getLastDayOfMonth(calendar))
            } else {
                loadScheduleDays(getFirstDayOfMonth(calendar), getLastDayOfMonth(calendar))
            }
        }

        // Lists the services chosen earlier, one per line, and hides both the list and its header
        // when none were chosen.
        val schList: MutableList<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo> = schedApp.controller.sessionInfo.schList
        binding.doctScheduleNewChosenOptionsList.text = schList.map { it.schName }.joinToString(separator = "\n")
        binding.doctScheduleNewChosenOptionsList.makeVisibleOrGone(schList.isNotEmpty())
        binding.doctScheduleNewChooseOptions.makeVisibleOrGone(schList.isNotEmpty())

        binding.continueButton.setOnClickListener {
            // Without an interval the tap does nothing; the disabled button state is a second
            // guard.
            if (confirmationTimeInterval != null) {
                val intent =
                    Intent(this, DoctScheduleConfirmActivity::class.java)
                val filial = schedApp.controller.sessionInfo.filialItem.fName
                val client = schedApp.controller.clientAuth.clientMainInfo.pName
                // The name shown comes from the first loaded day's entry, not from the selected
                // day.
                val schedule = schedApp.controller.doctScheduleFreeRequest?.doctScheduleList?.get(0)?.dName.orEmpty()
                val timeInterval = confirmationTimeInterval.orEmpty()
                // The session's total sum, formatted as a price or as an empty value.
                val ananesis = schedApp.controller.sessionInfo.totalSum.toPriceOrEmpty(this)
                val servicesList = schedApp.controller.sessionInfo.schList.map { it.schName }
                intent.putExtra(
                    "confirmationModel",
                    DoctScheduleConfirmationModel(
                        filial, client, schedule,
                        confirmationDate, timeInterval,
                        ananesis, servicesList
                    )
                )

                startActivity(intent)
            }
        }
    }

    /**
     * Shows the options header only when at least one service is in the session list; it runs
     * again after every month load because handleDaysAndIntervals can reveal the header.
     */
    private fun checkOptions() {
        val schList: MutableList<ScheduleRecReserveRequest.ScheduleRecReserveSchInfo> = schedApp.controller.sessionInfo.schList
        if (schList.map { it.schName }.isEmpty()) {
            binding.doctScheduleNewChooseOptions.makeGone()
        } else {
            binding.doctScheduleNewChooseOptions.makeVisible()
        }
    }

    private fun getItemById(scheduleId: String): DoctScheduleFreeRequest.DoctScheduleFreeItem? {
        // The safe calls only cover null values; if no entry matches the id, first throws
        // NoSuchElementException, so the id must come from the currently loaded list.
        return schedApp.controller?.doctScheduleFreeRequest?.doctScheduleList?.first { it.schedIdent == scheduleId }
    }

    private fun initDoctScheduleNewDateRecycler() {
        val dateRecyclerView = binding.doctScheduleNewDateRecycler
        dateRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Called with the tapped date item; the slots of the previous day are cleared at once, so
        // nothing stale can be confirmed while the new day loads.
        val scheduleAdapter = DoctScheduleDateAdapter {
            // The previous day's intervals and choice go before the tapped day's load.
            clearTimeIntervals()
            val item = getItemById(it.id)
            item?.let { loadTimeIntervalsForCurrentDay(it) }
            confirmationDate = DateUtils.getConfirmationMonthDate(this, it.date)
        }
        val scheduleListRequest = schedApp.controller?.doctScheduleFreeRequest?.doctScheduleList ?: emptyList()
        scheduleAdapter.updateDates(scheduleListRequest.map { ScheduleDateItem(it.schedIdent, it.wDate, it.begHour, it.begMin, it.endHour, it.endMin) })
        dateRecyclerView.adapter = scheduleAdapter
        // onResume runs this again on every resume, and the count check keeps the spacing from
        // stacking up.
        if (dateRecyclerView.itemDecorationCount == 0) {
            dateRecyclerView.addItemDecoration(SimpleVerticalSpaceItemDecoration(12))
        }
    }

    private fun initTimeIntervalRecycler() {
        val timeIntervalRecyclerView = binding.doctScheduleNewTimeRecycler
        timeIntervalRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        // Choosing a slot formats it as the confirmation text, which also enables Continue, and
        // stores the raw item in the session for later screens.
        val scheduleAdapter =  DoctScheduleTimeIntervalAdapter { discheduleItem ->
            setConfirmationInterval(DateUtils.buildScheduleTimeInterval(discheduleItem))
            schedApp.controller.sessionInfo.scheduleItem = discheduleItem
        }
        if (timeIntervalRecyclerView.itemDecorationCount == 0) {
            timeIntervalRecyclerView.addItemDecoration(
                VerticalSpaceItemDecoration(
                    topMargin = timeIntervalRecyclerView.resources.getDimensionPixelSize(R.dimen.default_margin),
                    bottomMargin = timeIntervalRecyclerView.resources.getDimensionPixelSize(R.dimen.default_margin),
                    rightMargin = timeIntervalRecyclerView.resources.getDimensionPixelSize(R.dimen.default_margin),
                    leftMargin = timeIntervalRecyclerView.resources.getDimensionPixelSize(R.dimen.default_margin)
                )
            )
        }

        if (schedApp.controller.scheduleRequest != null) {
            binding.emptyTimeInterval.makeVisible()
        } else {
            binding.emptyTimeInterval.makeVisible()
        }

        timeIntervalRecyclerView.adapter = scheduleAdapter
    }

    /**
     * Mutates the given calendar to the month's last day; callers rely on its time being read
     * first for the start date.
     */
    private fun getLastDayOfMonth(maxCalendar: Calendar): Date {
        maxCalendar[DAY_OF_MONTH] = maxCalendar.getActualMaximum(DAY_OF_MONTH)
        return maxCalendar.time
    }

    /**
     * Also mutates the given calendar, moving it to day 1 of its current month.
     */
    private fun getFirstDayOfMonth(maxCalendar: Calendar): Date {
        maxCalendar[DAY_OF_MONTH] = maxCalendar.getActualMinimum(DAY_OF_MONTH)
        return maxCalendar.time
    }

    private fun initDoctScheduleNewToolbar() {
        binding.scheduleRedirectToolbar.toolbarBack.setOnClickListener { v: View? -> onBackPressed() }
        binding.scheduleRedirectToolbar.toolbarTitle.text = "Выбор даты и времени"
        (applicationContext as SchedApplication).controller.activeProfile?.let {
            if (it.isEmployee) {
                    binding.scheduleRedirectToolbar.toolbarSubTitle.text =
                        (applicationContext as SchedApplication).controller.clientAuth.clientMainInfo.pName
                    binding.scheduleRedirectToolbar.toolbarSubTitle.makeVisible()
                }
        }
    }

    private fun displayScheduleDate(date: String) {
        binding.doctScheduleNewDate.text = date
    }

    /**
     * True shows days, the time header, the slot list, options and Continue, and hides the empty
     * label; false does the reverse. The slot list becomes invisible instead of gone, so it keeps
     * its space.
     */
    private fun handleDaysAndIntervals(isHidden: Boolean) {
        binding.doctScheduleNewDateRecycler.makeVisibleOrGone(isHidden)
        binding.doctScheduleNewChooseTime.makeVisibleOrGone(isHidden)

        binding.doctScheduleNewTimeRecycler.makeVisibleOrInvisible(isHidden)
        binding.emptyTimeInterval.makeVisibleOrGone(!isHidden)

        binding.doctScheduleNewChooseOptions.makeVisibleOrGone(isHidden)
        binding.doctScheduleNewChosenOptionsList.makeVisibleOrGone(isHidden)

        binding.continueButton.makeVisibleOrGone(isHidden)
    }

    /**
     * Requests the free days of the session's doctor, department and filial between the two dates;
     * the controller's request is replaced only on success.
     */
    private fun loadScheduleDays(startDate: Date, endDate: Date) {
        val filialItem = schedApp.controller.sessionInfo.filialItem
        val departmentItem = schedApp.controller.sessionInfo.departmentItem

        var doctScheduleFreeRequest = DoctScheduleFreeRequest(schedApp.controller, schedApp.imageController).apply {
            setRequestFilial(filialItem.filial)
            cashList = filialItem.cashId
            depList = departmentItem.depNum
            doctList = schedApp.controller.sessionInfo.doctorItem.dCode
            bDate = startDate
            fDate = endDate
            onlineMode = filialItem.onlineMode
        }

        object : RequestAsyncTask<DoctScheduleFreeRequest>(
            applicationContext,
            supportLoaderManager,
            supportFragmentManager,
            schedApp,
            getString(R.string.progress_loading)
        ) {
            override fun onSuccessExecute() {
                schedApp.controller.doctScheduleFreeRequest = doctScheduleFreeRequest
                // Returns the date strip to its start, since the new month's list replaces the old
                // one.
                binding.doctScheduleNewDateRecycler.scrollToPosition(0)

                val doctScheduleList = schedApp.controller.doctScheduleFreeRequest?.doctScheduleList ?: emptyList()
                if (doctScheduleList.isNullOrEmpty().not()) {
                    // Defaults the confirmation date to the first day of the new month, matching
                    // the selection reset to index 0 below.
                    confirmationDate = DateUtils.getConfirmationMonthDate(this@DoctScheduleNewActivity, doctScheduleList[0].wDate)
                    handleDaysAndIntervals(true)
                    val scheduleAdapter =
                        binding.doctScheduleNewDateRecycler.adapter as DoctScheduleDateAdapter
                    scheduleAdapter.updateDates(doctScheduleList.map { ScheduleDateItem(it.schedIdent, it.wDate, it.begHour, it.begMin, it.endHour, it.endMin) })
                    scheduleAdapter.updateDateItemId(0)

                    loadTimeIntervalsForCurrentDay(doctScheduleList[0])
                } else {
                    handleDaysAndIntervals(false)
                }

                checkOptions()
            }

            override fun getActivityContext(): Context {
                return this@DoctScheduleNewActivity
            }
        }.execute(doctScheduleFreeRequest)
    }

    /**
     * Requests the schedule for a single day (begin and end dates are equal), including the
     * session's selected services and the patient and user ids, with free intervals turned on.
     */
    private fun loadTimeIntervalsForCurrentDay(doctScheduleFreeItem: DoctScheduleFreeRequest.DoctScheduleFreeItem) {
        val filialItem = schedApp.controller.sessionInfo.filialItem
        val departmentItem = schedApp.controller.sessionInfo.departmentItem
        val doctorItem = schedApp.controller.sessionInfo.doctorItem

        var scheduleRequest = ScheduleRequest(schedApp.controller, schedApp.imageController).apply {
            setRequestFilial(doctScheduleFreeItem.filial)
            schList.addAll(schedApp.controller.sessionInfo.schList)
            depList = departmentItem.depNum
            doctList = doctorItem.dCode
            bDate = doctScheduleFreeItem.wDate
            fDate = doctScheduleFreeItem.wDate
            onlineMode = filialItem.onlineMode
            cashList = filialItem.cashId
            showFreeIntervals = true

            pCode = schedApp.controller.clientAuthId
            extpCode = schedApp.controller.userAuthId
        }

        object : RequestAsyncTask<ScheduleRequest>(
            applicationContext,
            supportLoaderManager,
            supportFragmentManager,
            schedApp,
            getString(R.string.progress_loading)
        ) {
            override fun onSuccessExecute() {
                schedApp.controller.scheduleRequest = scheduleRequest
                // Stored only on success, so the session's day matches the slots that are shown.
                schedApp.controller.sessionInfo.doctScheduleFreeItem = doctScheduleFreeItem
                val filteredData =
                    schedApp.controller.scheduleRequest.scheduleList
                        .filter { it.freeType == 1 }

                val timeIntervalAdapter = binding.doctScheduleNewTimeRecycler.adapter as DoctScheduleTimeIntervalAdapter
                timeIntervalAdapter.updateTimeIntervals(filteredData)
                // The value -1 clears the highlighted slot, and the null interval keeps Continue
                // disabled until the user picks again.
                timeIntervalAdapter.updateTimeIntervalId(-1)
                setConfirmationInterval(null)
                binding.emptyTimeInterval.makeVisibleOrGone(filteredData.isEmpty())
            }

            override fun getActivityContext(): Context {
                return this@DoctScheduleNewActivity
            }
        }.execute(scheduleRequest)
    }

    /**
     * Empties the slot list and its selection and disables Continue; used before any new day or
     * month is loaded.
     */
    private fun clearTimeIntervals() {
        val timeAdadpter = binding.doctScheduleNewTimeRecycler.adapter as DoctScheduleTimeIntervalAdapter
        timeAdadpter.updateTimeIntervals(emptyList())
        timeAdadpter.updateTimeIntervalId(-1)
        setConfirmationInterval(null)
    }

    private fun setConfirmationInterval(value: String?) {
        confirmationTimeInterval = value
        // The only place that changes the button's enabled state, so the field and the button
        // always agree.
        binding.continueButton.setEnable(confirmationTimeInterval != null)
    }

}
