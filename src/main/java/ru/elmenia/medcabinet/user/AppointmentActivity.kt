/*
 * Shows the user's appointments in two tabs, upcoming and past, loaded page by page from the
 * server with ScheduleRecListRequest run inside RequestAsyncTask. Each successful load is stored
 * on schedApp.controller.scheduleRecListRequest, and fillListView reads it back to build a flat
 * list of date headers, clinic headers and visit rows for AppointmentAdapter. Every load also
 * calls loadPayments, which refreshes the badge on the payments navigation item. The tab flag,
 * startRow and needToLoad are shared by tab switching, the period filter, the scroll listener and
 * the loaders, and startRow goes back to 1 before each fresh load. Tapping a row puts the chosen
 * item on the controller's session info and then opens the rating sheet, the doctor screen or the
 * visit details.
 */
package ru.elmenia.medcabinet.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.AbsListView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.textview.MaterialTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.appointment_activity.*

import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.common.utils.DateUtils
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.views.SelectPeriodView
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.doctor.RateBottomSheetDialogFragment
import ru.elmenia.medcabinet.schedule.RecordToDoctorActivity
import ru.elmenia.medcabinet.schedule.ScheduleRecInfoActivity
import ru.elmenia.medcabinet.share.BaseMainActivityNew
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.AppointmentAdapter
import ru.elmenia.medcabinet.user.adapters.AppointmentItem
import ru.elmenia.medcabinet.user.adapters.DataAppointmentItem
import ru.elmenia.medcabinet.user.adapters.DateAppointmentItem
import ru.elmenia.medcabinet.user.adapters.HospitalAppointmentItem
import ru.elmenia.protocol.DoctorMarkListRequest
import ru.elmenia.protocol.PaymentListRequest
import ru.elmenia.protocol.ScheduleRecListRequest
import ru.elmenia.tasks.RequestAsyncTask

class AppointmentActivity : BaseMainActivityNew() {

    /**
     * Holds the single rating sheet; the sheet's callback sets it back to null, and onStop
     * dismisses it.
     */
    var bottomSheetDialogFragment: RateBottomSheetDialogFragment? = null
    lateinit var schedApp: SchedApplication
    /**
     * Rows for whichever tab was filled last, rebuilt from scratch on every fillListView call.
     */
    private val listAppointments: MutableList<AppointmentItem> = ArrayList()
    /**
     * A second copy of the rows, filled only while the upcoming tab is active.
     */
    private val currentAppointments: MutableList<AppointmentItem> = ArrayList()
    /**
     * Set when the user starts a touch drag and cleared when the end of the list is reached, so
     * one drag triggers at most one page load.
     */
    private var isScrolling = false
    /**
     * First row of the page to request, counted from 1; loadMoreData advances it by PAGE_SIZE, for
     * example 1, 21, 41.
     */
    private var startRow = 1
    private var isCurrentAppointments = true
    /**
     * Recomputed in fillListView and checked by the scroll listener before loadMoreData is called.
     */
    private var needToLoad = true

    private val SCHEDULE_REC_INFO_ACTIVITY = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is not passed to the base class, so views and fragments start fresh and
        // onResume reloads the data.
        super.onCreate(null)

        // The double-bang throws if the theme provides no action bar; the screen uses
        // toolbarLayout instead.
        supportActionBar!!.hide()
        schedApp = applicationContext as SchedApplication

        // Each tab card switches the list only when checkInternetConnection returns true.
        cardCurrentEntries.setOnClickListener {
            if (checkInternetConnection())
                setEntriesType(true)
        }

        cardOldEntries.setOnClickListener {
            if (checkInternetConnection())
                setEntriesType(false)
        }

        periodView.setTypeBlockDate(SelectPeriodView.TypeBlockDate.Past)
        // A new period restarts paging at the first row; loadData reads the chosen dates back from
        // periodView, so the lambda arguments are not used.
        periodView.setListener { dateStart, dateEnd ->
            startRow = 1
            if (checkInternetConnection())
                loadData()
        }

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        appointmentList.layoutManager = manager
        // The adapter reports the visit's schedId and the id of the clicked view; if no item with
        // that schedId is in the controller's last list, the click is ignored.
        appointmentList.adapter = AppointmentAdapter { schedId, itemId ->
            val schedRecItem = schedApp.controller.scheduleRecListRequest
                    ?.scheduleRecList
                    ?.firstOrNull { it.schedId == schedId } ?: return@AppointmentAdapter

            when (itemId) {
                // Like and dislike open the rating sheet; the item is placed on sessionInfo before
                // the sheet is shown, and the early return skips the details screen.
                R.id.like,
                R.id.dislike -> {
                    if (bottomSheetDialogFragment == null) {
                        bottomSheetDialogFragment = RateBottomSheetDialogFragment {
                            bottomSheetDialogFragment = null
                        }
                    }
                    schedApp.controller.sessionInfo.scheduleRecListItem = schedRecItem
                    bottomSheetDialogFragment?.show(supportFragmentManager, "RateBottomSheetDialogFragment")
                    return@AppointmentAdapter
                }
                // The doctor screen opens only when the visit has a media id; with a blank id the
                // click falls through to the details screen below.
                R.id.avatarDoctor -> {
                    if (schedRecItem.mediaId.isNotBlank()) {
                        openDoctorAboutScreen(schedRecItem)
                        return@AppointmentAdapter
                    }
                }
            }
            // Any other click opens the visit details; a RESULT_OK from that screen triggers a
            // reload in onActivityResult.
            schedApp.controller.sessionInfo.scheduleRecListItem = schedRecItem

            val intent = Intent(this, ScheduleRecInfoActivity::class.java)
            startActivityForResult(intent, SCHEDULE_REC_INFO_ACTIVITY)
        }

        addAppointmentBtn.setOnClickListener {
            if (checkInternetConnection()) {
                val intent = Intent(this, RecordToDoctorActivity::class.java)
                startActivity(intent)
            }
        }

        // Infinite scrolling, used only on the past tab.
        appointmentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The AbsListView constant SCROLL_STATE_TOUCH_SCROLL has the same value, 1, as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this detects a user drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    isScrolling = true
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val currentItems = manager.childCount
                val totalItems = manager.itemCount
                val scrollOutItems = manager.findFirstVisibleItemPosition()

                // The end is reached when the visible count plus the first visible position equals
                // the total, for example 5 visible rows starting at position 15 of 20.
                if (isScrolling && currentItems + scrollOutItems == totalItems) {
                    isScrolling = false
                    if (needToLoad && !isCurrentAppointments) {
                        loadMoreData()
                    }
                }
            }
        })
        initPatientView()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and on every return to the screen, so the first page is always
        // reloaded.
        startRow = 1
        loadData()
    }

    private fun initPatientView() {
        // An employee acting for a patient gets a patient title, the client's name as subtitle, no
        // bottom navigation and a working back button; any other user gets the normal title and an
        // invisible back button.
        val profile = schedApp.controller.activeProfile
        if (profile != null && profile.isEmployee) {
            toolbarLayout.findViewById<MaterialTextView>(R.id.toolbarTitle).text = resources.getString(R.string.title_appointment_by_patient)
            addAppointmentBtn.text = resources.getString(R.string.text_appointment_add_by_employee)
            navigation.makeGone()

            toolbarLayout.findViewById<MaterialTextView>(R.id.toolbarSubTitle).text = schedApp.controller.clientAuth.clientMainInfo.pName
            toolbarLayout.findViewById<MaterialTextView>(R.id.toolbarSubTitle).makeVisible()
            toolbarLayout.findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
                finish()
            }
        } else {
            toolbarLayout.findViewById<MaterialTextView>(R.id.toolbarTitle).text = resources.getString(R.string.title_appointment)
            toolbarLayout.findViewById<AppCompatImageView>(R.id.toolbarBack).makeInvisible()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the details screen reports a change with RESULT_OK.
        if (requestCode == SCHEDULE_REC_INFO_ACTIVITY && resultCode == Activity.RESULT_OK)
            loadData()
    }

    /**
     * Always requests rows 1 to PAGE_SIZE, so the badge counts matching payments only on that
     * first page.
     */
    internal fun loadPayments() {
        val paymentRequest = PaymentListRequest(schedApp.controller, schedApp.imageController)
        paymentRequest.pCode = schedApp.controller.clientAuthId
        paymentRequest.extpCode = schedApp.controller.userAuthId
        paymentRequest.firstRow = 1
        paymentRequest.lastRow = PAGE_SIZE

        val progressMsg = getString(R.string.progress_loading)
        object : RequestAsyncTask<PaymentListRequest>(
                applicationContext, supportLoaderManager,
                supportFragmentManager, schedApp, progressMsg
        ) {

            override fun getActivityContext(): Context = this@AppointmentActivity

            override fun onSuccessExecute() {
                schedApp.controller.paymentListRequest = paymentRequest
                // Entries with payState 0 set the badge number; an empty result hides the badge.
                val list = schedApp.controller.paymentListRequest.paymentList.filter { it.payState == 0 }

                val badge: BadgeDrawable = navigation.getOrCreateBadge(R.id.navigation_payments)
                badge.backgroundColor = ContextCompat.getColor(taskContext, R.color.main_red)
                if (list.isEmpty())
                    badge.isVisible = false
                else {
                    badge.isVisible = true
                    badge.number = list.size
                }
            }
        }.execute(paymentRequest)
    }

    override fun onStop() {
        // Closes any open rating sheet before the activity stops.
        bottomSheetDialogFragment?.dismiss()
        super.onStop()
    }

    override fun navigationMenuItemId(): Int = R.id.navigation_schedule

    override fun layoutId(): Int = R.layout.appointment_activity

    /**
     * Does nothing when the tab is already active; otherwise it clears the period filter, swaps
     * the date block mode, restyles both cards and reloads from row 1.
     */
    private fun setEntriesType(current: Boolean) {
        if (isCurrentAppointments == current) return
        periodView.clearDate()
        periodView.setTypeBlockDate(if (current) SelectPeriodView.TypeBlockDate.Past else SelectPeriodView.TypeBlockDate.Future)
        isCurrentAppointments = current
        val primaryColorState = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.primary, null))
        val mainGreyColorState = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.main_grey, null))

        cardCurrentEntries.apply {
            strokeWidth = STROKE_WIDTH
            // The active tab gets the primary colour for its stroke and text, and the other tab
            // gets main grey.
            strokeColor = if (isCurrentAppointments) ContextCompat.getColor(this@AppointmentActivity, R.color.primary) else ContextCompat.getColor(this@AppointmentActivity, R.color.main_grey)
        }
        textCurrentEntries.setTextColor(if (isCurrentAppointments) primaryColorState else mainGreyColorState)
        cardOldEntries.apply {
            strokeWidth = STROKE_WIDTH
            strokeColor = if (!isCurrentAppointments) ContextCompat.getColor(this@AppointmentActivity, R.color.primary) else ContextCompat.getColor(this@AppointmentActivity, R.color.main_grey)
        }
        textOldEntries.setTextColor(if (isCurrentAppointments) mainGreyColorState else primaryColorState)

        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // outlineSpotShadowColor exists only from API 28, so the white shadow on the active card
        // is applied only there and only in the dark theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && preferences.getThemeMode() == SelectedTheme.Dark) {
            cardCurrentEntries.apply {
                outlineSpotShadowColor = if (isCurrentAppointments) Color.WHITE else Color.TRANSPARENT
                strokeWidth = STROKE_WIDTH
            }
            cardOldEntries.apply {
                outlineSpotShadowColor = if (isCurrentAppointments) Color.TRANSPARENT else Color.WHITE
                strokeWidth = STROKE_WIDTH
            }
        }
        cardCurrentEntries.invalidate()
        cardOldEntries.invalidate()

        currentAppointments.clear()
        startRow = 1
        if (isCurrentAppointments && currentAppointments.isNotEmpty()) {
            (appointmentList.adapter as AppointmentAdapter).setListItems(currentAppointments)
            showPlaceholder()
        } else
            loadData()
    }

    /**
     * Fetches the doctor's marks first and stores them on the controller, and only after success
     * opens the media detail screen with the doctor's media id and name.
     */
    private fun openDoctorAboutScreen(item: ScheduleRecListRequest.ScheduleRecListItem) {
        val doctorMarkListRequest = DoctorMarkListRequest(schedApp.controller, schedApp.imageController)
        doctorMarkListRequest.dCode = item.dCode
        doctorMarkListRequest.dName = item.dName
        doctorMarkListRequest.pCode = schedApp.controller.clientAuthId
        doctorMarkListRequest.extpCode = schedApp.controller.userAuthId

        val progressMsg = getString(R.string.progress_loading)
        object : RequestAsyncTask<DoctorMarkListRequest>(
            applicationContext, supportLoaderManager,
            supportFragmentManager, schedApp, progressMsg
        ) {

            override fun getActivityContext(): Context = this@AppointmentActivity

            override fun onSuccessExecute() {
                schedApp.controller.doctorMarkListRequest = doctorMarkListRequest
                DetailMediaHelper.moveToDetailActivity(
                    this@AppointmentActivity,
                    item.mediaId, item.dName, 0.0
                )
            }
        }.execute(doctorMarkListRequest)
    }

    /**
     * Requests the first page; the default window for upcoming visits runs from now to 1 January
     * of END_YEAR, and for past visits from 1 January 1990 to now.
     */
    private fun loadData() {
        val scheduleRecListRequest = ScheduleRecListRequest(schedApp.controller, schedApp.imageController)
        scheduleRecListRequest.setLayoutItemId(R.layout.extended_layout_my_schedule_item)
        scheduleRecListRequest.pCode = schedApp.controller.clientAuthId
        scheduleRecListRequest.extpCode = schedApp.controller.userAuthId
        scheduleRecListRequest.firstRow = startRow
        scheduleRecListRequest.lastRow = PAGE_SIZE
        scheduleRecListRequest.bDate = if (isCurrentAppointments) Date() else DateUtils.encodeDate(1990, 1, 1)
        scheduleRecListRequest.fDate = getEndDate()
        // A period picked in periodView replaces both default dates.
        if (periodView.dateSelected()) {
            scheduleRecListRequest.bDate = periodView.getStartDate()
            scheduleRecListRequest.fDate = periodView.getEndDate()
        }
        handleScheduleRecListRequest(scheduleRecListRequest, false)
    }

    /**
     * Advances startRow before building the request, so from row 1 it asks for rows 21 to 40.
     */
    fun loadMoreData() {
        if (!checkInternetConnection()) return

        val scheduleRecListRequest = ScheduleRecListRequest(schedApp.controller, schedApp.imageController)
        startRow += PAGE_SIZE
        scheduleRecListRequest.setLayoutItemId(R.layout.extended_layout_treatplace_item)
        scheduleRecListRequest.pCode = schedApp.controller.clientAuthId
        scheduleRecListRequest.extpCode = schedApp.controller.userAuthId
        scheduleRecListRequest.firstRow = startRow
        scheduleRecListRequest.lastRow = startRow + PAGE_SIZE - 1
        // Reuses the date window of the stored request so every page covers the same range.
        scheduleRecListRequest.bDate = schedApp.controller.scheduleRecListRequest.bDate
        scheduleRecListRequest.fDate = schedApp.controller.scheduleRecListRequest.fDate
        handleScheduleRecListRequest(scheduleRecListRequest, true)
    }

    private fun getEndDate(): Date {
        return if (isCurrentAppointments)
            DateUtils.encodeDate(END_YEAR, 1, 1)
        else
            Date()
    }

    /**
     * On success, a first-page load replaces the controller's request, while a paging load appends
     * only items whose schedId is not already stored, so overlapping pages add no duplicates.
     */
    private fun handleScheduleRecListRequest(scheduleRecListRequest: ScheduleRecListRequest, isLoadingMoreItems: Boolean) {
        val progressMsg = getString(R.string.progress_loading)
        object : RequestAsyncTask<ScheduleRecListRequest>(
                applicationContext, supportLoaderManager,
                supportFragmentManager, schedApp, progressMsg
        ) {

            override fun getActivityContext(): Context = this@AppointmentActivity

            override fun onSuccessExecute() {
                if (isLoadingMoreItems) {
                    val recListRequest = schedApp.controller.scheduleRecListRequest
                    for (item in scheduleRecListRequest.scheduleRecList) {
                        if (recListRequest.scheduleRecList.none { it.schedId == item.schedId })
                            recListRequest.scheduleRecList.add(item)
                    }
                } else
                    schedApp.controller.scheduleRecListRequest = scheduleRecListRequest
                // The list is rebuilt from the merged controller data, then the payment badge is
                // refreshed.
                fillListView(isLoadingMoreItems)
                loadPayments()
            }
        }.execute(scheduleRecListRequest)

    }

    /**
     * Groups the controller's visits into rows: a date header, then for each clinic (or one shared
     * online group) a clinic header followed by its visit rows.
     */
    fun fillListView(updateItems: Boolean) {
        val listItems = schedApp.controller.scheduleRecListRequest?.scheduleRecList
        val adapter = appointmentList.adapter as? AppointmentAdapter

        if (isCurrentAppointments)
            currentAppointments.clear()
        listAppointments.clear()

        listItems?.let { tmpList ->
            var scheduleRecItems: List<ScheduleRecListRequest.ScheduleRecListItem>
            // Группируем по датам
            val filteredItems = tmpList.filter {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val dateItem = SimpleDateFormat("yyyy-MM-dd").parse(SimpleDateFormat("yyyy-MM-dd").format(it.workDate))
                val dataFormatUS = SimpleDateFormat("yyyy-MM-dd").parse(sdf.format(Calendar.getInstance().time))
                if (isCurrentAppointments) dateItem.time >= dataFormatUS.time else dateItem.time < dataFormatUS.time
            }

            // Keeps one visit per distinct workDate to produce the date headers; upcoming dates
            // are sorted ascending, and past dates keep the server's order.
            scheduleRecItems = if (isCurrentAppointments) filteredItems.sortedBy { it.workDate }.distinctBy { it.workDate } else filteredItems.distinctBy { it.workDate }
            for (dataItem in scheduleRecItems) {
                // Визит
                val calendar = Calendar.getInstance()
                calendar.time = dataItem.workDate
                // Past-tab dates outside the current year are flagged so the header can mark them;
                // on the upcoming tab the flag is always false.
                val isOldYear = if (isCurrentAppointments) false else calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)
                listAppointments.add(DateAppointmentItem(dataItem.schedId, dataItem.workDate, dataItem.workDate, isOldYear))
                if (isCurrentAppointments) {
                    val isOldYear2 = if (isCurrentAppointments) false else calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)
                    currentAppointments.add(DateAppointmentItem(dataItem.schedId, dataItem.workDate, dataItem.workDate, isOldYear2))
                }

                // Визиты определнной даты
                val serviceForVisits = filteredItems.filter { it.workDate == dataItem.workDate }.let { if (!isCurrentAppointments) it.reversed() else it }
                // On the past tab this is always true; on the upcoming tab it is true only when at
                // least PAGE_SIZE visits passed the date filter.
                needToLoad = isCurrentAppointments && filteredItems.size >= PAGE_SIZE || !isCurrentAppointments
                // One visit per pair of filial and onlineType becomes a clinic header, so online
                // and in-person visits at the same clinic are split.
                var listItemsForFilial = serviceForVisits.distinctBy { it.filial.toString() + it.onlineType }.toMutableList()

                // Конкретный визит
                val onlineVisit = listItemsForFilial.firstOrNull { it.onlineType != 0 }
                if (onlineVisit != null) {
                    listItemsForFilial = listItemsForFilial.filter { it.onlineType == 0 }.toMutableList()
                    listItemsForFilial.add(0, onlineVisit)
                }

                for (item in listItemsForFilial) {
                    // Under an online header go all online visits of the date; under a clinic
                    // header go only in-person visits of that same filial.
                    val serviceForHospital = serviceForVisits.filter {
                        when (item.onlineType != 0) {
                            true -> it.onlineType != 0
                            false -> if (it.filial != item.filial) false else it.onlineType == 0
                        }
                    }

                    // The image comes from the first stored visit with the same doctor; a row is
                    // editable only when marks are allowed and the active profile exists and is
                    // not an employee; payState 2 marks a row that needs payment.
                    val mappedServices = serviceForHospital.map {
                        DataAppointmentItem(
                                schedId = it.schedId,
                                doctorName = it.dName,
                                departmentName = it.depWithRoom,
                                startTime = it.startTime,
                                imageSrc = schedApp.controller.scheduleRecListRequest?.scheduleRecList?.firstOrNull { jtem -> jtem.dCode == it.dCode }?.getMediaImageUrl(it.mediaId),
                                statusIcon = Helpers.getStateIcon(it),
                                services = it.services?.joinToString { joinItem -> joinItem.schName + "\n" },
                                isEditable = if (!it.allowMark) false else schedApp.controller != null && schedApp.controller.activeProfile != null && !schedApp.controller.activeProfile.isEmployee,
                                isNeedToPay = it.paymentInfo?.payState == 2
                        )
                    }

                    listAppointments.add(
                            HospitalAppointmentItem(item.schedId, item.fName)
                    )
                    if (isCurrentAppointments)
                        currentAppointments.add(
                                HospitalAppointmentItem(item.schedId, item.fName)
                        )
                    listAppointments.addAll(mappedServices)
                    if (isCurrentAppointments)
                        currentAppointments.addAll(mappedServices)

                }
            }
            // A first-page load sets the list for the active tab, while a paging load passes the
            // whole rebuilt list to updateItems.
            if (!updateItems) {
                if (isCurrentAppointments)
                    adapter?.setListItems(currentAppointments)
                else
                    adapter?.setListItems(listAppointments)
            } else {
                adapter?.updateItems(listAppointments)
            }
        }
        // Runs even when the controller has no list, so an empty screen still shows its
        // placeholder.
        showPlaceholder()
    }

    private fun showPlaceholder() {
        // The placeholder is visible only when the adapter has no rows, and its text depends on
        // the tab and on whether a period is selected.
        placeholderText.makeVisibleOrGone((appointmentList.adapter?.itemCount ?: 0) == 0)
        placeholderText.text =
                if (isCurrentAppointments && !periodView.dateSelected())
                    getString(R.string.text_appointment_placeholder_current)
                else if (!isCurrentAppointments && !periodView.dateSelected())
                    getString(R.string.text_appointment_placeholder_old)
                else
                    getString(R.string.text_placeholder_empty_list_filials)
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val STROKE_WIDTH = 2
        /**
         * Evaluated once when the class loads: the current year plus 10 sets the end of the
         * upcoming-visit window.
         */
        private var END_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 10
    }
}
