/*
 * Lists the departments of the current filial from the shared controller, grouped under title rows
 * and filtered as the user types. fillList rebuilds the whole list from the controller's
 * department request and the search text on every resume and every edit, so the screen keeps no
 * list of its own. Tapping a department runs its check and then loads its doctors through a
 * request task. Tapping its information opens its media when it has any.
 */
package ru.elmenia.medcabinet

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.medcabinet.adapters.DepartmentAdapter
import ru.elmenia.medcabinet.adapters.DepartmentListItem
import ru.elmenia.medcabinet.databinding.ActivityDepartmentListNewBinding
import ru.elmenia.medcabinet.doctor.DoctorListActivity
import ru.elmenia.medcabinet.main_parents.CustomListActivity
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.DepartmentListRequest
import ru.elmenia.protocol.DoctorListRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * The departments of the chosen filial (controller.departmentListRequest), under their group names,
 * with a search by name; a department leads to its doctors, as in DepartmentListActivity.
 */
class DepartmentListNewActivity : CustomSessionActivity() {

    private lateinit var binding: ActivityDepartmentListNewBinding
    private lateinit var schedApp: SchedApplication
    private val adapter = DepartmentAdapter({ onClickDepartment(it.model) }, { onClickInformation(it.model) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDepartmentListNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        schedApp = applicationContext as SchedApplication

        binding.toolbar.toolbarTitle.text = getString(R.string.title_departments)
        binding.toolbar.toolbarBack.setOnClickListener { onBackPressed() }
        binding.rvContentList.layoutManager = LinearLayoutManager(this)
        binding.rvContentList.adapter = adapter
        // Each edit refills the list, and a null text counts as an empty search.
        binding.etSearchQuery.onTextChanged { fillList(it ?: "") }
    }

    override fun onResume() {
        super.onResume()
        // onCreate doesn't fill the list, so the first fill happens here. Later returns rebuild
        // the list from the controller's current data and keep the typed query.
        fillList(binding.etSearchQuery.text?.toString() ?: "")
    }

    /**
     * A group title opens each run of departments with the same group name, as the server orders
     * them; a group left empty by the search shows no title.
     */
    private fun fillList(search: String) {
        // With no department request on the controller, the list is empty. An empty or blank
        // search matches every name, because every string contains the empty string, and matching
        // ignores case.
        val departments = schedApp.controller.departmentListRequest?.departmentList.orEmpty()
            .filter { it.depName.contains(search.trim(), ignoreCase = true) }
        val list = mutableListOf<DepartmentListItem>()
        departments.forEachIndexed { index, item ->
            if (index == 0 || departments[index - 1].depGrpName != item.depGrpName)
                list.add(DepartmentListItem.Department(item.depGrpName, item.depGrpName))
            list.add(DepartmentListItem.Specialization(item))
        }
        adapter.submitList(list)
        // The empty-state text shows only when no department is left after the search.
        binding.tvEmpty.makeVisibleOrGone(list.isEmpty())
    }

    private fun onClickInformation(item: DepartmentListRequest.DepartmentItem) {
        // A department without a media id does nothing when its information is tapped.
        if (item.mediaId.isNotEmpty())
            DetailMediaHelper.moveToDetailActivity(this, item.mediaId, item.depName)
    }

    /**
     * The department's check data is shown first (a notice to confirm or a block); then its doctors
     * are loaded for the chosen filial.
     */
    private fun onClickDepartment(departmentItem: DepartmentListRequest.DepartmentItem) {
        // Without a connection, the tap is dropped before any check runs.
        if (!checkInternetConnection()) return
        executeCheck(departmentItem.checkData, CustomListActivity.OnCheckListener {
            // The filial, cash desk and online mode come from the session's current filial, and
            // the department number comes from the tapped row.
            val filialItem = schedApp.controller.sessionInfo.filialItem
            val request = DoctorListRequest(schedApp.controller, schedApp.imageController)
            request.filList = filialItem.filial
            request.cashList = filialItem.cashId
            request.depList = departmentItem.depNum
            request.onlineMode = filialItem.onlineMode
            request.onlineMergeMode = true
            request.viewType = 1
            request.pCode = schedApp.controller.clientAuthId
            request.extpCode = schedApp.controller.userAuthId
            object : RequestAsyncTask<DoctorListRequest>(applicationContext, supportLoaderManager,
                supportFragmentManager, schedApp, getString(R.string.progress_loading)) {
                override fun onSuccessExecute() {
                    // The request and the department are written to the controller only on
                    // success, so a failed load leaves the previous ones in place.
                    schedApp.controller.doctorListRequest = request
                    schedApp.controller.sessionInfo.departmentItem = departmentItem
                }

                /**
                 * The task is built with the application context, so this hands it the activity
                 * itself for anything that needs one.
                 */
                override fun getActivityContext(): Context = this@DepartmentListNewActivity

                override fun getSuccessActivity(): Class<*> = DoctorListActivity::class.java
            }.execute(request)
        })
    }
}
