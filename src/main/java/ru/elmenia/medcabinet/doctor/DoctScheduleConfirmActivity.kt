/*
 * Shows a confirmation screen for a doctor appointment and, on confirmation, reserves the slot.
 * The slot details come in a DoctScheduleConfirmationModel passed in the intent and are only
 * displayed. The reservation itself is built from items the earlier screens left in the
 * controller's sessionInfo. After the day's notice check passes, a ScheduleRecReserveRequest runs
 * as a RequestAsyncTask. On success, the result is stored back into sessionInfo and
 * ScheduleRecRedirectActivity is opened.
 */
package ru.elmenia.medcabinet.doctor

import android.content.Context
import android.content.Intent
import android.os.Bundle

import ru.elmenia.common.models.DoctScheduleConfirmationModel
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDoctScheduleConfirmBinding
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.schedule.ScheduleRecRedirectActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.DepartmentListRequest
import ru.elmenia.protocol.DoctScheduleFreeRequest
import ru.elmenia.protocol.FilialListRequest
import ru.elmenia.protocol.ScheduleRecReserveRequest
import ru.elmenia.protocol.ScheduleRequest
import ru.elmenia.tasks.RequestAsyncTask

class DoctScheduleConfirmActivity : CustomSessionActivity() {

    private lateinit var binding: ActivityDoctScheduleConfirmBinding

    private lateinit var schedApp: SchedApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDoctScheduleConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        schedApp = applicationContext as SchedApplication

        binding.doctScheduleConfirmToolbar.run {
            toolbarTitle.text = resources.getString(R.string.confirmation_title)
            toolbarBack.setOnClickListener {
                finish()
            }
        }

        // The caller must put the model under the "confirmationModel" extra: a missing extra gives
        // null, and the non-null cast then throws.
        val model = intent.extras?.get("confirmationModel") as DoctScheduleConfirmationModel
        binding.run {
            confirmFilialName.text = model.filial
            confirmPatientName.text = model.patient
            confirmDoctorName.text = model.doctor
            // capitalize upper-cases only the first character of the date string.
            confirmDateName.text = model.date.capitalize()
            confirmTimeInterval.text = model.timeInterval
            // The sum value and its label are hidden together whenever totalSum is blank or
            // whitespace.
            confirmTotalSumValue.run {
                text = model.totalSum
                makeVisibleOrGone(model.totalSum.isNotBlank())
            }

            confirmTotalSum.makeVisibleOrGone(model.totalSum.isNotBlank())

            if (model.options.isNullOrEmpty()) {
                confirmOptions.makeGone()
            } else {
                confirmOptions.makeVisible()
                // Each option is appended to whatever text the view already holds, one per line,
                // so options ["A", "B"] add "A\nB\n".
                for (option in model.options)
                    confirmOptionsList.run {
                        text = "${binding.confirmOptionsList.text}$option\n"
                    }
            }
            confirmCancel.setOnClickListener {
                finish()
            }
            confirmSchedule.setOnClickListener {
                // Nothing is sent unless the connection check passes, and the reserve call runs
                // only as the continuation of executeCheck.
                if (checkInternetConnection()) {
                    // The day's notice (CHECKDATA) comes first: confirmed, or blocking.
                    executeCheck((schedApp.controller.sessionInfo.scheduleItem as ScheduleRequest.ScheduleItem).checkData) { doScheduleRecReserve() }
                }
            }
        }

        // With no active profile the button keeps its default label; only an employee profile
        // switches it to the employee wording.
        schedApp.controller.activeProfile?.let {
            if (it.isEmployee) {
                binding.confirmSchedule.text = resources.getString(R.string.confirmation_schedule_by_employee)
            }
        }
    }

    /**
     * Each sessionInfo item is force-cast, so the schedule, department, filial and free-slot items
     * must already be set before the button is tapped.
     */
    private fun doScheduleRecReserve() {
        val scheduleItem: ScheduleRequest.ScheduleItem = schedApp.controller.sessionInfo.scheduleItem as ScheduleRequest.ScheduleItem
        val departmentItem: DepartmentListRequest.DepartmentItem = schedApp.controller.sessionInfo.departmentItem as DepartmentListRequest.DepartmentItem
        val filialItem: FilialListRequest.FilialItem = schedApp.controller.sessionInfo.filialItem as FilialListRequest.FilialItem
        val doctScheduleFreeItem: DoctScheduleFreeRequest.DoctScheduleFreeItem = schedApp.controller.sessionInfo.doctScheduleFreeItem as DoctScheduleFreeRequest.DoctScheduleFreeItem
        val request = ScheduleRecReserveRequest(schedApp.controller, schedApp.imageController)

        // Doctor code and filial come from the free-slot item, times and the schedule id from the
        // slot, and the department number and online mode from their own items.
        request.setRequestFilial(doctScheduleFreeItem.filial)
        request.schList.addAll(schedApp.controller.sessionInfo.schList)
        request.dCode = doctScheduleFreeItem.dCode
        request.workDate = scheduleItem.wDate
        request.bHour = scheduleItem.bHour
        request.bMin = scheduleItem.bMin
        request.fHour = scheduleItem.fHour
        request.fMin = scheduleItem.fMin
        request.schedIdent = scheduleItem.schedIdent
        request.depNum = departmentItem.depNum
        request.onlineType = filialItem.onlineMode
        // The patient code is the client auth id, and the extp code is the user auth id.
        request.pCode = schedApp.controller.clientAuthId
        request.extpCode = schedApp.controller.userAuthId

        // The task runs the request while showing the "schedule make" progress text, and calls
        // onSuccessExecute only when it succeeds.
        object : RequestAsyncTask<ScheduleRecReserveRequest>(
            applicationContext,
            supportLoaderManager,
            supportFragmentManager,
            schedApp,
            getString(R.string.progress_schedule_make)
        ) {
            override fun onSuccessExecute() {
                schedApp.controller.sessionInfo.scheduleRecReserveInfo = request.scheduleRecReserveInfo
                // Writes back the slot captured when the request was built, so the redirect screen
                // sees the slot that was actually reserved.
                schedApp.controller.sessionInfo.scheduleItem = scheduleItem
                val intent = Intent(taskContext, ScheduleRecRedirectActivity::class.java)
                startActivity(intent)
            }

            /**
             * Gives the task this activity rather than the application context when it needs an
             * activity.
             */
            override fun getActivityContext(): Context? =
                this@DoctScheduleConfirmActivity
        }.execute(request)
    }
}
