/*
 * Shows the doctor list cached on the application controller as rows grouped under department
 * headings, with a search box that narrows it by doctor name, department or comment. onResume and
 * every text change rebuild the adapter rows through convertData from
 * controller.doctorListRequest.doctorList. Tapping a row stores the doctor in
 * sessionInfo.doctorItem and hands off to AddAppointService, unless webSchedType is "0". Tapping
 * an avatar opens the media detail screen, first loading marks with a DoctorMarkListRequest when
 * the doctor has a nonzero rating. Going back clears sessionInfo.doctorItem.
 */
package ru.elmenia.medcabinet.doctor

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDoctorListBinding
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.share.AddAppointService
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.DoctorListRequest
import ru.elmenia.protocol.DoctorMarkListRequest
import ru.elmenia.tasks.RequestAsyncTask

class DoctorListActivity : CustomSessionActivity() {

    private lateinit var binding: ActivityDoctorListBinding
    private lateinit var schedApp: SchedApplication
    /**
     * Both callbacks receive a string id, which the click handlers match against dCode in the
     * controller's doctor list.
     */
    private val adapter = DoctorListAdapter({ item -> onClickDoctor(item) }, { avatar -> onClickAvatarDoctor(avatar) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDoctorListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        schedApp = applicationContext as SchedApplication

        binding.doctorListToolbar.toolbarTitle.text = resources.getString(R.string.title_doctors)
        val activeProfile = schedApp.controller.activeProfile
        // The subtitle is only changed for employee profiles, and it is hidden when pName is blank
        // or missing.
        if (activeProfile?.isEmployee == true) {
            val pName =
                schedApp.controller?.clientAuth?.clientMainInfo?.pName ?: ""

            binding.doctorListToolbar.toolbarSubTitle.apply {
                text = pName
                makeVisibleOrGone(pName.isNotBlank())
            }
        }
        binding.doctorListToolbar.toolbarBack.setOnClickListener {
            onBackPressed()
        }
        binding.doctorsList.layoutManager = LinearLayoutManager(this)
        binding.doctorsList.adapter = adapter

        binding.searchInput.onTextChanged {
            setSearchText(it ?: "")
            // Blank input shows the plain list placeholder and any other input shows the
            // no-results text; whether the placeholder is visible is decided in convertData.
            binding.placeholderDoctorList.text =
                getString(if (it.isNullOrBlank()) R.string.text_placeholder_list_doctor else R.string.text_placeholder_empty_list_filials)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds from the full cached list on every resume, without applying whatever text is in
        // the search box.
        val list = schedApp.controller?.doctorListRequest?.doctorList
        list?.let { convertData(it) }
    }

    private fun setSearchText(search: String) {
        val doctorList = schedApp.controller?.doctorListRequest?.doctorList
        // The match is a case-insensitive substring test, so an empty search matches every doctor
        // and shows the whole list.
        val result = doctorList?.filter {
            (it.dName.contains(search, ignoreCase = true) ||
                    (it.depName).contains(search, ignoreCase = true) ||
                    (it.comment).contains(search, ignoreCase = true))
        }
        result?.let(::convertData)
    }

    override fun onBackPressed() {
        val sessionInfo = (applicationContext as SchedApplication).controller.sessionInfo
        // Dropping the selected doctor keeps a later screen from reading a stale choice.
        sessionInfo.doctorItem = null
        super.onBackPressed()
    }

    /**
     * Departments appear in the order of their first doctor, with each department's doctors kept
     * in list order. For example, A(dep 1), B(dep 2), C(dep 1) becomes heading 1, A, C, heading 2,
     * B. The heading text comes from the first doctor with that depNum. A missing rating becomes
     * an empty string.
     */
    private fun convertData(doctorList: List<DoctorListRequest.DoctorItem>) {
        val list = mutableListOf<IDoctorItem>()
        doctorList
            .distinctBy { doctor -> doctor.depNum }
            .forEach { filteredDoctor: DoctorListRequest.DoctorItem ->
                list.add(DoctorTitleItem(filteredDoctor.depName))
                list.addAll(doctorList
                    .filter { doctor -> doctor.depNum == filteredDoctor.depNum }
                    .map { doc: DoctorListRequest.DoctorItem ->
                        DoctorItem(
                            doc.mediaImageUrl,
                            doc.dCode,
                            doc.dName,
                            "${doc.rateInfo?.rateValue ?: ""}",
                            Helpers.toPriceOrEmpty(doc.priceInfo?.priceDouble,this),
                            doc.comment
                        )
                    })
            }
        adapter.setListItems(list)
        // The placeholder shows whenever no doctor rows remain, even if the input list was empty.
        binding.placeholderDoctorList.makeVisibleOrGone(list.find { it is DoctorItem } == null)
    }

    private fun onClickAvatarDoctor(id: String) {
        val list = schedApp.controller.doctorListRequest.doctorList
        val item = list.firstOrNull { it.dCode == id }

        // An unknown id does nothing. Otherwise there are three paths: no rating, a zero rating,
        // or a rating whose marks must be fetched first.
        item?.let {
            if (it.rateInfo != null) {
                if (it.rateInfo.rateValue == 0.0) {
                    // A zero rating skips the network call and clears any marks left from an
                    // earlier doctor.
                    schedApp.controller.doctorMarkListRequest = null
                    DetailMediaHelper.moveToDetailActivity(
                        this, it.mediaId, item.dName, item.rateInfo.rateValue
                    )
                } else {
                    val controller = schedApp.controller
                    val imageController = schedApp.imageController
                    val request = DoctorMarkListRequest(controller, imageController).apply {
                        dCode = it.dCode
                        dName = it.dName
                        pCode = schedApp.controller.clientAuthId
                        extpCode = schedApp.controller.userAuthId
                    }

                    object :
                        RequestAsyncTask<DoctorMarkListRequest>(
                            applicationContext,
                            supportLoaderManager,
                            supportFragmentManager,
                            schedApp,
                            getString(R.string.progress_loading))
                    {
                        override fun getActivityContext(): Context =
                            this@DoctorListActivity

                        /**
                         * The request and the doctor are stored only after a successful load, so
                         * the detail screen reads marks that belong to this doctor.
                         */
                        override fun onSuccessExecute() {
                            schedApp.controller.doctorMarkListRequest = request
                            schedApp.controller.sessionInfo.doctorItem = item
                            DetailMediaHelper.moveToDetailActivity(
                                this@DoctorListActivity,
                                item.mediaId,
                                item.dName,
                                item.rateInfo.rateValue
                            )
                        }

                    }.execute(request)
                }
            } else {
                // With no rating info, the detail screen gets 0.0 and no marks.
                schedApp.controller.doctorMarkListRequest = null
                DetailMediaHelper.moveToDetailActivity(
                    this,
                    it.mediaId, item.dName, 0.0
                )
            }
        }
    }

    private fun onClickDoctor(id: String) {
        // A webSchedType of "0" blocks booking and only shows an information dialog.
        if (schedApp.controller.clientAuth.clientMainInfo.webSchedType == "0") {
            AlertDialog.Builder(
                this,
                R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                .setTitle(R.string.title_information)
                .setMessage(R.string.error_access_record_denied)
                .setPositiveButton(R.string.dialog_ok) { _, _ -> }
                .show()
            return
        }

        // Nothing happens here when the connection check fails.
        if (!checkInternetConnection()) return

        val list = schedApp.controller.doctorListRequest.doctorList
        val item = list.firstOrNull { it.dCode == id }

        item?.let {
            // The chosen doctor is passed to the next step through sessionInfo, so it must be set
            // before startNextActivity runs.
            schedApp.controller.sessionInfo.doctorItem = it
            AddAppointService.getInstance(this).startNextActivity(this)
        }
    }
}
