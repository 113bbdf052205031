/*
 * Shows a patient's paged list of treatment protocols or, on the second tab, their referrals,
 * loaded from the server and turned into header and data rows for AppointmentAdapter. Each load
 * builds a request and runs it through RequestAsyncTask. On success it either replaces the
 * matching request held on schedApp.controller or merges new rows into it, then redraws the list
 * from that shared copy. The row click handler and the list fillers read those same controller
 * fields. startRow, needToLoad and isScrolling together drive paging, and a successful protocol
 * load also refreshes the unpaid-payments badge.
 */
package ru.elmenia.medcabinet.treat

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import java.util.Calendar
import java.util.Date
import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.common.utils.DateUtils
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.views.SelectPeriodView
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.BaseMainActivityNew
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.SelectedTheme
import ru.elmenia.medcabinet.user.adapters.AppointmentAdapter
import ru.elmenia.medcabinet.user.adapters.DataAppointmentItem
import ru.elmenia.medcabinet.user.adapters.DateAppointmentItem
import ru.elmenia.medcabinet.user.adapters.HospitalAppointmentItem
import ru.elmenia.medcabinet.user.getThemeMode
import ru.elmenia.protocol.ClientReferralList
import ru.elmenia.protocol.DoctorMarkListRequest
import ru.elmenia.protocol.PaymentListRequest
import ru.elmenia.protocol.TreatPlaceListRequest
import ru.elmenia.tasks.RequestAsyncTask

class TreatPlaceListActivity : BaseMainActivityNew() {
    internal lateinit var schedApp: SchedApplication
    /**
     * First row number sent with the next request; 1 means the first page, and each
     * scroll-triggered page adds PAGE_SIZE, so the second page asks for rows 41 to 80.
     */
    private var startRow = 1
    /**
     * Set only when a touch drag starts and cleared as soon as a page is requested, so reaching
     * the list end fetches at most one page per drag.
     */
    private var isScrolling = false

    /**
     * Which tab is shown; onResume, load and the scroll listener branch on it to choose between
     * the protocol and referral requests.
     */
    private var typeData = TypeDataTreat.History
    /**
     * Card outline width applied to both cards in setEntriesType; MaterialCardView takes this
     * value in pixels.
     */
    private val STROKE_WIDTH = 2

    enum class TypeDataTreat {
        History,
        Direction,
    }

    companion object {
        /**
         * Rows per page; also the size threshold for needToLoad and the number of payments fetched
         * for the badge.
         */
        private const val PAGE_SIZE = 40
        /**
         * Evaluated once when the class is loaded; in year Y it is Y + 10, used as the end of the
         * open date range in loadMoreData.
         */
        private val END_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 10
    }

    /**
     * Whether another page may exist; the fill methods set it to true only when the held list has
     * at least PAGE_SIZE items, so 40 items allow a further request and 25 stop it.
     */
    private var needToLoad = true

    /**
     * Wires the list, its click and scroll handlers and the tab cards, then starts loading the
     * first protocol page; onResume, which follows onCreate, loads again from the first row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        supportActionBar!!.hide()
        schedApp = applicationContext as SchedApplication
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.medcardRecycler).layoutManager = linearLayoutManager
        // A row click passes the row's id and the clicked view's id. The id is first looked up in
        // the held protocol list: a tap on the doctor avatar of a protocol with media opens the
        // doctor's profile, and any other tap stores the protocol in sessionInfo before opening
        // its details.
        findViewById<RecyclerView>(R.id.medcardRecycler).adapter = AppointmentAdapter { id, tag ->
            val data =
                schedApp.controller.treatPlaceListRequest?.treatPlaceList?.find { it.protocolId == id }
            data?.let {
                if (it.mediaId.isNotBlank() && tag == R.id.avatarDoctor) {
                    openDoctorAboutScreen(data)
                } else {
                    schedApp.controller.sessionInfo.setTreatPlaceItem(data)
                    val intent = Intent(this@TreatPlaceListActivity, TreatPlaceInfoActivity::class.java)
                    startActivity(intent)
                }
            }

            // This referral lookup runs independently of the protocol lookup above, matching the
            // same id against refId, and opens the referral details when found.
            val referral =
                schedApp.controller.clientReferralListRequest?.referralItems?.find { it.refId == id }
            referral?.let {
                schedApp.controller.sessionInfo.directionItem = referral
                val intent =
                    Intent(this@TreatPlaceListActivity, DirectionDetailActivity::class.java)
                startActivity(intent)
            }
        }

        findViewById<MaterialCardView>(R.id.cardDirection).setOnClickListener {
            setEntriesType(TypeDataTreat.Direction)
        }

        findViewById<MaterialCardView>(R.id.cardHistory).setOnClickListener {
            setEntriesType(TypeDataTreat.History)
        }

        // Changing the period restarts at the first page; load is called without dates because the
        // chosen period is read back from this view by withChosenPeriod.
        findViewById<SelectPeriodView>(R.id.periodView).setListener { sd, ed ->
            startRow = 1
            if (checkInternetConnection()) {
                load()
            }
        }

        (findViewById<RecyclerView>(R.id.medcardRecycler).adapter as? AppointmentAdapter)?.setActivity(
            true
        )

        loadData()
        findViewById<RecyclerView>(R.id.medcardRecycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Compared with the AbsListView constant; RecyclerView's SCROLL_STATE_DRAGGING has
                // the same value, so this marks a user drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

                // The sum equals the item count only when the last item is on screen; with 40
                // items, 8 visible and the first visible at position 32, 8 + 32 = 40 and the next
                // page is requested.
                if (isScrolling && (visibleItemCount + firstVisibleItemPosition == totalItemCount)) {
                    isScrolling = false
                    // Once needToLoad is false the end of the list is the end of the data, so
                    // nothing more is requested.
                    if (needToLoad && checkInternetConnection()) {
                        if (typeData == TypeDataTreat.History) {
                            loadMoreData()
                        } else {
                            loadMoreDataDirection()
                        }
                    }
                }
            }
        })

        initPatientView()

        // The tab cards stay only for a non-employee profile whose auth info holds the referrals
        // permission; a missing profile counts as an employee and missing auth info as no
        // permission, so both hide the cards.
        val noPermission =
            schedApp.controller.oAuth?.authInfo?.existsPermission("referrals") != true
        val isEmploy = schedApp.controller.activeProfile?.isEmployee ?: true
        if (isEmploy || noPermission) {
            findViewById<LinearLayout>(R.id.containerCards).makeGone()
        }
    }

    /**
     * Restarts from the first page and reloads the current tab whenever the screen returns to the
     * foreground, so changes made on detail screens show up and earlier merged pages are replaced.
     */
    override fun onResume() {
        super.onResume()
        startRow = 1
        when (typeData) {
            TypeDataTreat.History -> loadData()
            TypeDataTreat.Direction -> loadDataDirection()
        }

    }

    /**
     * Switching tabs clears the period, restyles both cards so the chosen one is highlighted, and
     * loads the first page of the new tab; tapping the tab already shown does nothing.
     */
    private fun setEntriesType(type: TypeDataTreat) {
        if (type == typeData) return

        findViewById<SelectPeriodView>(R.id.periodView).clearDate()

        startRow = 0
        typeData = type
        val primaryColorList =
            ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.primary, null))
        val greyColorList = ColorStateList
            .valueOf(ResourcesCompat.getColor(resources, R.color.main_grey, null))

        findViewById<MaterialCardView>(R.id.cardHistory).apply {
            strokeWidth = STROKE_WIDTH
            strokeColor =
                when (typeData) {
                    TypeDataTreat.History -> ContextCompat.getColor(this@TreatPlaceListActivity,
                        R.color.primary)
                    else -> ContextCompat.getColor(this@TreatPlaceListActivity, R.color.main_grey)
                }
        }
        findViewById<TextView>(R.id.textHistory).setTextColor(
            when (typeData) {
                TypeDataTreat.History -> primaryColorList
                else -> greyColorList
            }
        )

        findViewById<MaterialCardView>(R.id.cardDirection).apply {
            strokeWidth = STROKE_WIDTH
            strokeColor =
                when (typeData) {
                    TypeDataTreat.Direction -> ContextCompat.getColor(
                        this@TreatPlaceListActivity,
                        R.color.primary,
                    )
                    else -> ContextCompat.getColor(this@TreatPlaceListActivity, R.color.main_grey)
                }
        }

        findViewById<TextView>(R.id.textDirection).setTextColor(
            when (typeData) {
                TypeDataTreat.Direction -> primaryColorList
                else -> greyColorList
            }
        )

        val pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // outlineSpotShadowColor exists only from API 28; in dark theme the selected card gets a
        // white shadow and the other a transparent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (pref.getThemeMode() == SelectedTheme.Dark) {
                findViewById<MaterialCardView>(R.id.cardHistory).apply {
                    outlineSpotShadowColor = when (typeData) {
                        TypeDataTreat.History -> Color.WHITE
                        else -> Color.TRANSPARENT
                    }
                    strokeWidth = STROKE_WIDTH
                }

                findViewById<MaterialCardView>(R.id.cardDirection).apply {
                    outlineSpotShadowColor = when (typeData) {
                        TypeDataTreat.Direction -> Color.WHITE
                        else -> Color.TRANSPARENT
                    }
                    strokeWidth = STROKE_WIDTH
                }
            }
        }

        findViewById<MaterialCardView>(R.id.cardHistory).invalidate()
        findViewById<MaterialCardView>(R.id.cardDirection).invalidate()
        // The reset to 1 must come before load, since the request built there takes its firstRow
        // from startRow.
        startRow = 1
        load()
    }

    /**
     * Dispatches to the loader of the current tab; loadData and loadDataDirection take the period
     * from the view, not from these date arguments.
     */
    private fun load(startDate: Date? = null, endDate: Date? = null) {
        when (typeData) {
            TypeDataTreat.History -> {
                loadData(startDate, endDate)
            }

            TypeDataTreat.Direction -> loadDataDirection(startDate, endDate)
        }
    }

    /**
     * Employees viewing a patient get a hidden bottom navigation, an employee title, a subtitle
     * with the patient's pName and a back arrow that finishes the activity; everyone else gets the
     * plain title and a hidden back arrow.
     */
    private fun initPatientView() {
        if (schedApp.controller.activeProfile?.isEmployee == true) {
            findViewById<BottomNavigationView>(R.id.navigation).makeGone()
            findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle).text =
                resources.getString(R.string.title_history_by_employee)
            findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarSubTitle)
                .apply {
                    text = resources.getString(R.string.treat_list_subtitle_patient,
                        schedApp.controller.clientAuth.clientMainInfo.pName)
                    makeVisible()
                }
            findViewById<View>(R.id.toolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack)
                .run {
                    setOnClickListener {
                        finish()
                    }
                }
        } else {
            findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle).text =
                resources.getString(R.string.title_history)
            findViewById<View>(R.id.toolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack)
                .makeInvisible()
        }
    }

    /**
     * Requests the doctor's marks using the doctor code and name from the protocol and the current
     * client and user ids. Only on success is the request stored on the controller and the media
     * detail screen opened with the protocol's mediaId, doctor name and 0.0.
     */
    private fun openDoctorAboutScreen(treatItem: TreatPlaceListRequest.TreatPlaceListItem) {
        val doctorMarkListRequest = DoctorMarkListRequest(schedApp.controller,
            schedApp.imageController)
        doctorMarkListRequest.dCode = treatItem.dCode
        doctorMarkListRequest.dName = treatItem.doctName
        doctorMarkListRequest.pCode = schedApp.controller.clientAuthId
        doctorMarkListRequest.extpCode = schedApp.controller.userAuthId
        val showErrorContext: Context = this
        val message = getString(R.string.progress_loading)

        object :
            RequestAsyncTask<DoctorMarkListRequest>(applicationContext, supportLoaderManager,
                supportFragmentManager, schedApp, message) {
            override fun getActivityContext(): Context {
                return showErrorContext
            }

            override fun onSuccessExecute() {
                schedApp.controller.doctorMarkListRequest = doctorMarkListRequest
                DetailMediaHelper.moveToDetailActivity(this@TreatPlaceListActivity,
                    treatItem.mediaId, treatItem.doctName, 0.0)
            }
        }.execute(doctorMarkListRequest)
    }

    /**
     * Builds the first protocol page from startRow with lastRow set to PAGE_SIZE, so starting at 1
     * it asks for rows 1 to 40. Both dates are set to defaults and then overwritten by
     * withChosenPeriod, so with no period the range runs from 1 January 1990 to the moment of the
     * call.
     */
    private fun loadData(startDate: Date? = null, endDate: Date? = null) {
        val treatPlaceRequest = TreatPlaceListRequest(schedApp.controller, schedApp.imageController)
        treatPlaceRequest.setLayoutItemId(R.layout.extended_layout_treatplace_item)
        treatPlaceRequest.pCode = schedApp.controller.clientAuthId
        treatPlaceRequest.extpCode = schedApp.controller.userAuthId
        treatPlaceRequest.firstRow = startRow
        treatPlaceRequest.lastRow = PAGE_SIZE

        treatPlaceRequest.bDate = DateUtils.encodeDate(1990, 1, 1)
        treatPlaceRequest.fDate = Date()

        withChosenPeriod { start, end -> treatPlaceRequest.bDate = start; treatPlaceRequest.fDate = end }

        handleTreatPlaceListRequest(treatPlaceRequest, false)
    }

    /**
     * Rebuilds the referral list from the controller's held request: a header row for each status,
     * then a row per referral with its number, toFName and refName, dateWork, state icon and
     * services, and rows with status 2 are flagged as not paid. The argument is not read.
     */
    internal fun fillListDirectionView(isLoadingMoreItems: Boolean) {
        val items = schedApp.controller.clientReferralListRequest.referralItems
        val adapter = findViewById<RecyclerView>(R.id.medcardRecycler).adapter as? AppointmentAdapter
        // With no held referral items the adapter is left unchanged, and the placeholder below
        // follows whatever rows it already holds.
        items?.let {
            val treatPlaceItems = mutableListOf<Any>()
            // One header per status, ordered by status number; status 2 gets its own header only
            // when no status 1 is held, as its referrals are folded under status 1 below.
            val itemOnState = items.distinctBy { it.refStatus }
                .filter { it.refStatus != 2 || items.none { v -> v.refStatus == 1 } }
                .sortedWith(compareBy { it.refStatus })
            itemOnState.forEach {
                treatPlaceItems.add(
                    HospitalAppointmentItem(it.refId, it.statusName, true)
                )
                // Each status lists its own referrals; status 1 also pulls in the status 2 ones,
                // both being completed.
                val sortedList = when (it.refStatus == 0) {
                    true -> items.filter { v -> v.refStatus == it.refStatus }
                    else -> items.filter { v -> v.refStatus == it.refStatus || (it.refStatus == 1 && v.refStatus == 2) }
                }
                // Runs once per header with the same result, since it depends only on the size of
                // the whole held list.
                needToLoad = items.size >= PAGE_SIZE

                // joinToString uses ", " by default, so services A and B become "A\n, B\n".
                sortedList.forEach { data ->
                    treatPlaceItems.add(
                        DataAppointmentItem(data.refId, "№ ${data.refId}",
                            "${data.toFName}, ${data.refName}",
                            data.dateWork, "", Helpers.getStateIcon(data),
                            services = data.services?.map { "${it.schName}\n" }?.joinToString(),
                            isNoPaidState = data.refStatus == 2)
                    )
                }
            }

            // Replaces all adapter rows, so referrals merged from later pages appear under their
            // status headers rather than at the end.
            adapter?.setListItems(treatPlaceItems)
        }
        // The placeholder is shown only when the adapter ends up with no items.
        findViewById<TextView>(R.id.placeholderTextMedcard).makeVisibleOrGone(adapter?.itemCount == 0)
    }

    /**
     * Rebuilds the protocol list from the controller's held request: one date header per distinct
     * protDate, then that date's protocols grouped by filial. Each row carries the doctor name,
     * protocol name and a doctor photo URL. The argument is not read.
     */
    internal fun fillListView(isLoadingMoreItems: Boolean) {
        val treatPlaceList =
            schedApp.controller.treatPlaceListRequest.treatPlaceList
        val adapter = findViewById<RecyclerView>(R.id.medcardRecycler).adapter as? AppointmentAdapter
        // Only protocols dated up to the current moment are shown
        val filterList = treatPlaceList?.filter {
            it.protDate.time < Calendar.getInstance().timeInMillis ||
                    it.protDate.time == Calendar.getInstance().timeInMillis
        }
        val treatPlaceItems = mutableListOf<Any>()

        filterList?.let {
            // Groups keep the order in which each date first appears in the held list; dates
            // compare as exact Date values, so two protocols a minute apart on one day get
            // separate headers.
            it.distinctBy { it.protDate }.forEach { v ->
                treatPlaceItems.add(DateAppointmentItem(v.protocolId, v.protDate, displayDate = v.protDate))

                val sortedList = it.filter { g -> g.protDate == v.protDate }
                // Uses the size of the filtered list, so protocols dated in the future do not
                // count towards a full page.
                needToLoad = it.size >= PAGE_SIZE

                // Within one date, filials follow the order of their first protocol, and each
                // filial's protocols keep their list order.
                sortedList.distinctBy { z -> z.filial }.forEach { n ->
                    val items = sortedList.filter { g -> g.filial == n.filial }.map {
                        // The photo URL comes from the first held protocol with the same dCode,
                        // asked for this row's mediaId; if no URL is found, null is passed.
                        DataAppointmentItem(it.protocolId,
                            it.doctName,
                            it.protocolName,
                            "",
                            schedApp.controller.treatPlaceListRequest?.treatPlaceList?.find { z -> z.dCode == it.dCode }?.getMediaImageUrl(it.mediaId),
                            null,
                            null)
                    }
                    treatPlaceItems.addAll(items)
                }
            }
        }

        // Replaces all rows, so after a merged page the whole list is redrawn in order of first
        // appearance.
        adapter?.setListItems(treatPlaceItems)

        findViewById<TextView>(R.id.placeholderTextMedcard).makeVisibleOrGone(adapter?.itemCount == 0)
        // With no period chosen the empty state shows the general placeholder; with a period it
        // shows the text for an empty filtered list.
        findViewById<TextView>(R.id.placeholderTextMedcard).text =
            if (!findViewById<SelectPeriodView>(R.id.periodView).dateSelected()) {
                getString(R.string.text_placeholder_medcard)
            } else {
                getString(R.string.text_placeholder_empty_list_filials)
            }
    }

    /** Hands the period chosen in periodView, if any, to the request being built. */
    private fun withChosenPeriod(set: (Date?, Date?) -> Unit) {
        val periodView = findViewById<SelectPeriodView>(R.id.periodView)
        if (periodView.dateSelected()) set(periodView.getStartDate(), periodView.getEndDate())
    }

    /**
     * Moves startRow forward one page before building the request, so from 1 it asks for rows 41
     * to 80; dates are sent only when a period is chosen.
     */
    fun loadMoreDataDirection() {
        startRow += PAGE_SIZE
        val treatPlaceRequest = ClientReferralList(schedApp.controller, schedApp.imageController)
        treatPlaceRequest.setLayoutItemId(R.layout.extended_layout_treatplace_item)
        treatPlaceRequest.pCode = schedApp.controller.clientAuthId
        treatPlaceRequest.extpCode = schedApp.controller.userAuthId
        treatPlaceRequest.firstRow = startRow
        treatPlaceRequest.lastRow = startRow + PAGE_SIZE - 1
        withChosenPeriod { start, end -> treatPlaceRequest.bDate = start; treatPlaceRequest.fDate = end }
        handleDirectionListRequest(treatPlaceRequest, true)
    }

    fun loadMoreData() {
        val treatPlaceRequest = TreatPlaceListRequest(schedApp.controller, schedApp.imageController)
        startRow += PAGE_SIZE
        treatPlaceRequest.setLayoutItemId(R.layout.extended_layout_treatplace_item)
        treatPlaceRequest.pCode = schedApp.controller.clientAuthId
        treatPlaceRequest.extpCode = schedApp.controller.userAuthId
        treatPlaceRequest.firstRow = startRow
        // Here lastRow is an absolute row number, startRow + PAGE_SIZE - 1, while the first-page
        // loaders set it to PAGE_SIZE.
        treatPlaceRequest.lastRow = treatPlaceRequest.firstRow + PAGE_SIZE - 1
        treatPlaceRequest.bDate = DateUtils.encodeDate(1990, 1, 1)
        // Without a chosen period scroll pages use a range ending ten years ahead.
        treatPlaceRequest.fDate = DateUtils.encodeDate(END_YEAR, 1, 1)
        withChosenPeriod { start, end -> treatPlaceRequest.bDate = start; treatPlaceRequest.fDate = end }
        handleTreatPlaceListRequest(treatPlaceRequest, true)
    }

    /**
     * First referral page, from startRow with lastRow PAGE_SIZE; unlike protocols, no default
     * range is set, so dates are sent only for a chosen period.
     */
    private fun loadDataDirection(startDate: Date? = null, endDate: Date? = null) {
        val treatPlaceRequest = ClientReferralList(schedApp.controller, schedApp.imageController)
        treatPlaceRequest.setLayoutItemId(R.layout.extended_layout_treatplace_item)
        treatPlaceRequest.pCode = schedApp.controller.clientAuthId
        treatPlaceRequest.extpCode = schedApp.controller.userAuthId
        treatPlaceRequest.firstRow = startRow
        treatPlaceRequest.lastRow = PAGE_SIZE
        withChosenPeriod { start, end -> treatPlaceRequest.bDate = start; treatPlaceRequest.fDate = end }

        handleDirectionListRequest(treatPlaceRequest, false)
    }

    /**
     * Runs the referral request. On success a first page replaces the controller's held request,
     * while a further page appends each referral whose refId is not yet held, so overlapping pages
     * add no duplicates; the list is then rebuilt.
     */
    private fun handleDirectionListRequest(
        clientRefRequest: ClientReferralList,
        isLoadingMoreItems: Boolean,
    ) {
        val showErrorContext: Context = this
        val message = getString(R.string.progress_loading)

        object :
            RequestAsyncTask<ClientReferralList>(applicationContext, supportLoaderManager,
                supportFragmentManager, schedApp, message) {
            override fun getActivityContext(): Context {
                return showErrorContext
            }


            override fun onSuccessExecute() {
                if (isLoadingMoreItems) {
                    val listRequest = schedApp.controller.clientReferralListRequest
                    val treatPlaceList = clientRefRequest.referralItems

                    // Each new item is found by a linear search, so a page of 40 against 200 held
                    // items takes up to 8000 comparisons.
                    for (item in treatPlaceList) {
                        val findItem =
                            listRequest.referralItems.find { it.refId == item.refId }
                        if (findItem == null) {
                            listRequest.referralItems.add(item)
                        }
                    }
                } else {
                    schedApp.controller.clientReferralListRequest = clientRefRequest
                }
                fillListDirectionView(isLoadingMoreItems)
            }
        }.execute(clientRefRequest)
    }

    /**
     * Same flow for protocols, matched by protocolId; after every successful load the list is
     * rebuilt and the payment badge refreshed.
     */
    private fun handleTreatPlaceListRequest(
        treatPlaceRequest: TreatPlaceListRequest,
        isLoadingMoreItems: Boolean,
    ) {
        val showErrorContext: Context = this
        val message = getString(R.string.progress_loading)

        object :
            RequestAsyncTask<TreatPlaceListRequest>(applicationContext, supportLoaderManager,
                supportFragmentManager, schedApp, message) {
            override fun getActivityContext(): Context {
                return showErrorContext
            }


            override fun onSuccessExecute() {
                if (isLoadingMoreItems) {
                    val listRequest = schedApp.controller.treatPlaceListRequest
                    val treatPlaceList = treatPlaceRequest.treatPlaceList

                    for (item in treatPlaceList) {
                        val findItem =
                            listRequest.treatPlaceList.find { it.protocolId == item.protocolId }
                        if (findItem == null) {
                            listRequest.treatPlaceList.add(item)
                        }
                    }
                } else {
                    schedApp.controller.treatPlaceListRequest = treatPlaceRequest
                }
                fillListView(isLoadingMoreItems)
                // Called only after the protocol list is stored and drawn, so the payment request
                // starts once the protocol request has finished.
                loadPayments()
            }
        }.execute(treatPlaceRequest)

    }

    /**
     * Fetches payment rows 1 to 40, stores the request on the controller and sets the red badge on
     * the payments navigation item to the number with payState 0, hiding it when there are none;
     * payments past the first 40 are not counted.
     */
    internal fun loadPayments() {
        val request = PaymentListRequest(schedApp.controller, schedApp.imageController)
        request.pCode = schedApp.controller.clientAuthId
        request.extpCode = schedApp.controller.userAuthId
        request.firstRow = 1
        request.lastRow = PAGE_SIZE
        val showErrorContext: Context = this
        val message = getString(R.string.progress_loading)

        object :
            RequestAsyncTask<PaymentListRequest>(applicationContext, supportLoaderManager,
                supportFragmentManager, schedApp, message) {
            override fun onSuccessExecute() {
                schedApp.controller.paymentListRequest = request
                val unpaidItems =
                    schedApp.controller.paymentListRequest.paymentList.filter { it.payState == 0 }
                val badgeDrawable =
                    findViewById<BottomNavigationView>(R.id.navigation).getOrCreateBadge(R.id.navigation_payments)
                // taskContext is supplied by RequestAsyncTask.
                badgeDrawable.backgroundColor =
                    ContextCompat.getColor(taskContext, R.color.main_red)
                if (unpaidItems.isEmpty()) {
                    badgeDrawable.isVisible = false
                } else {
                    badgeDrawable.isVisible = true
                    badgeDrawable.number = unpaidItems.size
                }
            }

            override fun getActivityContext(): Context {
                return showErrorContext
            }
        }.execute(request)
    }

    /**
     * Layout resource this screen is built from.
     */
    override fun layoutId(): Int {
        return R.layout.activity_treat_place_list
    }

    /**
     * Only defers to the base class.
     */
    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns navigation_medcard as this screen's item in the bottom navigation.
     */
    override fun navigationMenuItemId(): Int {
        return R.id.navigation_medcard
    }

}
