/*
 * Shows the record-to-doctor screen: a two-column grid of filials grouped under header rows, and a
 * horizontal strip of online communication items, both built from the filial list request cached
 * on the application controller. loadData either reuses that cached request or runs a new
 * FilialListRequest and caches it on success. parseFilialAndCommunicateLists then rebuilds the
 * stored filial list and passes both lists through fillList. The search field filters the stored
 * list on each edit without reloading. Tapping an item stores the chosen item in the controller
 * session and opens the next screen, after a DepartmentListRequest except for communication items
 * that carry a dutyId.
 */
package ru.elmenia.medcabinet.schedule

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.textview.MaterialTextView

import ru.elmenia.common.models.HomeItem
import ru.elmenia.common.models.TypeData
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.DepartmentListNewActivity
import ru.elmenia.medcabinet.ClinicaAboutActivity
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.duty.DutyActivity
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.AppointmentActivity
import ru.elmenia.medcabinet.user.adapters.HomeAdapter
import ru.elmenia.medcabinet.user.adapters.toCommunicationHomeItem
import ru.elmenia.medcabinet.user.adapters.toFilialHomeItem
import ru.elmenia.protocol.DepartmentListRequest
import ru.elmenia.protocol.FilialListRequest
import ru.elmenia.tasks.RequestAsyncTask

class RecordToDoctorActivity : CustomActivity(R.layout.activity_schedule_to_doctor) {

    /**
     * Full, unfiltered list of header and filial items. It is rebuilt only by
     * parseFilialAndCommunicateLists and read by filterFilials, so each search filters the whole
     * set rather than whatever the adapter currently shows.
     */
    private val listFilialsHomeItem = mutableListOf<HomeItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle).text =
            this.resources.getString(R.string.title_record_to_doctor)

        findViewById<View>(R.id.toolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.rvCommunication).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val gridLayoutManager = GridLayoutManager(this, 2)

        // Header rows span both columns and other items take one. For example, a header followed
        // by three filials lays out as a full-width header row, then a row of two items, then a
        // row with one item. The adapter is looked up at call time and is assigned below, before
        // any layout pass.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = findViewById<RecyclerView>(R.id.rvFilials).adapter as HomeAdapter
                return if (adapter.getItemViewType(position) == HomeAdapter.HomeItemViewType.Header.ordinal)
                    2
                else 1
            }
        }

        findViewById<RecyclerView>(R.id.rvFilials).layoutManager = gridLayoutManager

        // The click passes hashCodeItem, which onClickFilial compares with the hashCode() of each
        // entry in the cached filial list. The adapter starts empty until data is parsed.
        findViewById<RecyclerView>(R.id.rvFilials).adapter = HomeAdapter { item ->
            onClickFilial(item.hashCodeItem)
        }.apply {
            setActivity(false)
            setListItems(listOf())
        }

        // The click passes the item's id, which onClickCommunication uses directly as an index
        // into onLineList. The list is only filled later by parseFilialAndCommunicateLists.
        findViewById<RecyclerView>(R.id.rvCommunication).adapter = HomeAdapter {
            onClickCommunication(it.id)
        }.apply {
            setActivity(true)
        }

        findViewById<EditText>(R.id.searchInput).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Filtering runs after every edit, including edits that clear the field.
                override fun afterTextChanged(s: Editable?) {
                    filterFilials(s.toString())
                }
            }
        )

        // The spinner is hidden at once, and refresh = true forces a new network request instead
        // of reusing the cached one.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            loadData(true)
        }

        loadData()
    }

    private fun filterFilials(search: String) {

        // A blank query hides the "nothing found" placeholder and shows the full stored list.
        if (search.isBlank()) {
            findViewById<TextView>(R.id.placeholder).makeGone()
            fillList(listFilialsHomeItem, TypeData.FILIALS)
        }

        // Matching ignores case and accepts a hit in title, description or groupName. Headers
        // carry the group name as both title and groupName, so a header stays whenever the query
        // occurs in its group name.
        val filteredData = listFilialsHomeItem.filter {
            it.title.contains(search, true) ||
                it.description.contains(search, true) ||
                it.groupName.contains(search, true)
        }

        // The placeholder is shown only when nothing matches the query.
        findViewById<TextView>(R.id.placeholder).makeVisibleOrGone(filteredData.isEmpty())

        fillList(filteredData, TypeData.FILIALS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home button is handled here. The call still falls through to super, which
        // supplies the return value.
        if (item.itemId == android.R.id.home) {
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val taskInfo = am.getRunningTasks(10)
            // When this screen is the only one in the task, open the appointments screen before closing
            if (taskInfo[0].numActivities == 1 &&
                taskInfo[0].topActivity!!.className == javaClass.name
            ) {
                val newAct = Intent(this, AppointmentActivity::class.java)
                startActivity(newAct)
            }
            // The screen closes in both cases; the extra start happens only for the
            // single-activity task.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun loadData(refresh: Boolean = false) {
        val application = applicationContext as SchedApplication

        // The cached request is reused unless this is a forced refresh, so the first visit after a
        // successful load makes no network call.
        if (application.controller.filialListRequest != null && !refresh) {
            parseFilialAndCommunicateLists()
        } else {
            val request =
                FilialListRequest(application.controller, application.imageController)
            request.extpCode = application.controller.userAuthId
            val task = object :
                RequestAsyncTask<FilialListRequest>(
                    applicationContext,
                    supportLoaderManager,
                    supportFragmentManager,
                    application,
                    getString(R.string.progress_loading)
                ) {
                override fun onSuccessExecute() {
                    // The request is cached on the controller only on success, so later loadData
                    // calls and both click handlers read this instance.
                    application.controller.filialListRequest = request
                    parseFilialAndCommunicateLists()
                }

                override fun getActivityContext(): Context = this@RecordToDoctorActivity
            }
            // The pull-to-refresh indicator is cleared before the task starts, because the task is
            // given its own progress_loading text.
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).requestLayout()
            task.execute(request)
        }
    }

    fun parseFilialAndCommunicateLists() {
        // The list is cleared first so that repeated loads or refreshes do not duplicate items.
        listFilialsHomeItem.clear()

        val application = applicationContext as SchedApplication
        val request = application.controller.filialListRequest

        if (request.filialList != null) {
            // groupBy keeps groups in order of first appearance. Filials in groups A, B, A become
            // header A, the two A filials, header B, then the B filial.
            val mapKeysPeers = request.filialList.groupBy({ it.groupName }, { it })
            for (key in mapKeysPeers.keys) {
                // Header items use the group name's hashCode for both id and hashCodeItem and have
                // an empty description. isHeader marks them for the header view type that spans
                // two columns.
                HomeItem.CREATOR.run {
                    listFilialsHomeItem.add(
                        HomeItem(
                            id = key.hashCode(),
                            hashCodeItem = key.hashCode(),
                            title = key,
                            description = "",
                            groupName = key,
                            isHeader = true
                        )
                    )
                }
                val list =
                    mapKeysPeers[key]?.run { toFilialHomeItem(request) }
                if (list != null) {
                    listFilialsHomeItem.addAll(list)
                }
            }
        }
        // Communication items are rebuilt from onLineList on each parse and are not kept in a
        // field.
        val communications = request.onLineList.toCommunicationHomeItem(request, this)
        fillList(listFilialsHomeItem, TypeData.FILIALS)
        fillList(communications, TypeData.COMMUNICATIONS)

        // The refresh indicator is cleared again once both lists have been applied.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).requestLayout()
    }

    private fun fillList(listData: List<HomeItem>, type: TypeData) {
        when (type) {
            TypeData.FILIALS -> {
                (findViewById<RecyclerView>(R.id.rvFilials).adapter as HomeAdapter).apply {
                    setListItems(listData)
                }
                // The section is hidden only when the list is empty and the search text is blank.
                // A non-blank query with no matches keeps it visible.
                findViewById<ConstraintLayout>(R.id.containerFilials).makeVisibleOrGone(
                    !(listData.isEmpty() && findViewById<EditText>(R.id.searchInput).text.toString().isBlank())
                )
            }
            TypeData.COMMUNICATIONS -> {
                (findViewById<RecyclerView>(R.id.rvCommunication).adapter as HomeAdapter).run {
                    setListItems(listData)
                }

                // The communication section is hidden whenever its list is empty.
                findViewById<ConstraintLayout>(R.id.containerCommunication).makeVisibleOrGone(
                    !listData.isEmpty()
                )
            }
            else -> {}
        }
    }

    private fun onClickFilial(item: Int) {
        val application = applicationContext as SchedApplication
        // The cached filial whose hashCode equals the clicked item's hashCodeItem is chosen. If
        // none matches, find returns null and nothing happens.
        val filialItem =
            application.controller.filialListRequest.filialList.find { it.hashCode() == item }
        filialItem?.run {
            val request =
                DepartmentListRequest(application.controller, application.imageController)
            // The request is filled from the chosen filial and from the controller's client and
            // user auth ids, with viewType fixed at 1.
            request.filList = this.filial
            request.cashList = this.cashId
            request.onlineMode = this.onlineMode
            request.viewType = 1
            request.pCode = application.controller.clientAuthId
            request.extpCode = application.controller.userAuthId
            val task = object : RequestAsyncTask<DepartmentListRequest>(
                applicationContext,
                supportLoaderManager,
                supportFragmentManager,
                application,
                getString(R.string.progress_loading)
            ) {
                override fun onSuccessExecute() {
                    application.controller.run {
                        this.departmentListRequest = request
                        // The department request and the chosen filial are stored on the
                        // controller before ClinicaAboutActivity is started with the task's
                        // context.
                        this.sessionInfo.filialItem = filialItem
                        val intent = Intent(taskContext, ClinicaAboutActivity::class.java)
                        this@RecordToDoctorActivity.startActivity(intent)
                    }
                }

                override fun getActivityContext(): Context = this@RecordToDoctorActivity
            }
            task.execute(request)
        }
    }

    private fun onClickCommunication(itemPosition: Int) {
        // Without a connection the tap is ignored.
        if (!checkInternetConnection()) return
        val application = applicationContext as SchedApplication
        // itemPosition is the item's id and is used here as a list index.
        val onLineItem =
            application.controller.filialListRequest.onLineList[itemPosition]
        onLineItem?.run {
            // An empty dutyId leads to the department request; any other value stores the item and
            // opens DutyActivity directly.
            if (onLineItem.dutyId == "") {
                val request =
                    DepartmentListRequest(application.controller, application.imageController)
                // When onlineMode is 1, filList is set to "-1" and cashList is left untouched. Any
                // other mode copies the item's filial and cashId.
                if (onLineItem.onlineMode == 1) {
                    request.filList = "-1"
                } else {
                    request.filList = onLineItem.filial
                }
                if (onLineItem.onlineMode != 1) {
                    request.cashList = onLineItem.cashId
                }
                request.onlineMode = onLineItem.onlineMode
                request.viewType = 1
                request.pCode = application.controller.clientAuthId
                request.extpCode = application.controller.userAuthId
                val task =
                    object : RequestAsyncTask<DepartmentListRequest>(
                        applicationContext,
                        supportLoaderManager,
                        supportFragmentManager,
                        application,
                        getString(R.string.progress_loading)
                    ) {
                        // This override only stores the request and the chosen item. The next
                        // screen is named through getSuccessActivity instead of being started
                        // here.
                        override fun onSuccessExecute() {
                            application.controller.run {
                                this.departmentListRequest = request
                                this.sessionInfo.filialItem = onLineItem
                            }
                        }

                        override fun getActivityContext(): Context = this@RecordToDoctorActivity

                        override fun getSuccessActivity(): Class<*> {
                            return DepartmentListNewActivity::class.java
                        }
                    }
                task.execute(request)
            } else {
                (applicationContext as SchedApplication).controller.sessionInfo.filialItem =
                    onLineItem
                // No request is made on this path; only the session's filialItem is set before
                // DutyActivity starts.
                startActivity(Intent(this@RecordToDoctorActivity, DutyActivity::class.java))
            }
        }
    }
}
