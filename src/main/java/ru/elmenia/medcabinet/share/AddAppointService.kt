/*
 * Moves the patient's booking from the current screen to the next list screen. startNextActivity
 * picks the step. On the doctor list it loads the chosen doctor's free days. On the clinic screen,
 * or without a referral, it loads departments. With a referral it first fills the session from it
 * and then goes to the deepest step the referral names. Each load builds a request from the
 * session's filial, department and doctor, runs it through execute, stores it in the controller on
 * success and names the next screen. The referral lives in the companion object, so it outlasts
 * the new instance getInstance returns on every call until clearSessionInfo drops it.
 */
package ru.elmenia.medcabinet.share

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.util.Calendar
import java.util.Date
import ru.elmenia.medcabinet.ClinicaAboutActivity
import ru.elmenia.medcabinet.DepartmentListNewActivity
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity
import ru.elmenia.medcabinet.doctor.DoctorListActivity
import ru.elmenia.medcabinet.doctor.DoctorPriceListActivity
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.protocol.ClientReferralList
import ru.elmenia.protocol.CustomProtocolRequest
import ru.elmenia.protocol.DepartmentListRequest
import ru.elmenia.protocol.DoctScheduleFreeRequest
import ru.elmenia.protocol.DoctorListRequest
import ru.elmenia.protocol.FilialListRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * Leads the booking of an appointment from step to step: the clinic chosen gives its departments,
 * the doctor chosen gives his free days (then the services, where the doctor asks for them); a
 * referral starts from the clinic, department and doctor it names. Each step loads its list into
 * the controller before its screen opens.
 */
class AddAppointService private constructor(context: Context) {

    /**
     * Only the application is kept from the context passed in.
     */
    private val schedApp = context.applicationContext as SchedApplication

    /** Books by this referral. */
    fun setSessionInfo(referral: ClientReferralList.ClientReferralItem) {
        Companion.referral = referral
    }

    /** Forgets the referral and the choices of the last booking. */
    fun clearSessionInfo() {
        // Also drops the shared referral, so the next startNextActivity without one goes to
        // departments; the chosen filial is kept.
        referral = null
        schedApp.controller.sessionInfo.apply {
            departmentItem = null
            doctorItem = null
            scheduleItem = null
            schList = mutableListOf()
            totalSum = 0.0
        }
    }

    fun startNextActivity(activity: AppCompatActivity) {
        // Read once into a local, so the null check and applyReferral see the same value.
        val booked = referral
        when {
            // Checked first, so on the doctor list a referral never replaces the doctor chosen
            // there.
            activity is DoctorListActivity -> loadDoctorSchedule(activity)
            activity is ClinicaAboutActivity || booked == null -> loadDepartments(activity)
            else -> {
                applyReferral(booked)
                val session = schedApp.controller.sessionInfo
                when {
                    // E.g. a referral that names a department but no doctor leaves doctorItem null
                    // and departmentItem set, so the doctor list loads.
                    session.doctorItem != null -> loadDoctorSchedule(activity)
                    session.departmentItem != null -> loadDoctors(activity)
                    else -> loadDepartments(activity)
                }
            }
        }
    }

    /** The clinic, department and doctor the referral sends the patient to. */
    private fun applyReferral(referral: ClientReferralList.ClientReferralItem) {
        val controller = schedApp.controller
        val imageController = schedApp.imageController
        // The filial is always replaced by the referral's, even when another one was chosen
        // before.
        controller.sessionInfo.filialItem = FilialListRequest(controller, imageController).FilialItem().apply {
            filial = referral.toFilial
            cashId = referral.toCashId
            fName = referral.toFName
            fAddr = referral.tofAddress
        }
        // A null or blank department number leaves departmentItem null; a blank doctor code does
        // the same for doctorItem below.
        controller.sessionInfo.departmentItem = referral.toDepNum.takeIf { !it.isNullOrBlank() }?.let {
            DepartmentListRequest(controller, imageController).DepartmentItem().apply {
                depNum = it
                depName = referral.toDepName
            }
        }
        controller.sessionInfo.doctorItem = referral.toDCode.takeIf { !it.isNullOrBlank() }?.let {
            DoctorListRequest(controller, imageController).DoctorItem().apply {
                dCode = it
                dName = referral.toDName
                // The doctor also carries the referral's department and filial, which
                // loadDoctorSchedule falls back on when the session has no department.
                depNum = referral.toDepNum
                filial = referral.toFilial
            }
        }
    }

    private fun loadDepartments(activity: AppCompatActivity) {
        val controller = schedApp.controller
        // Without a chosen filial nothing is loaded and no screen opens; the same holds in
        // loadDoctors and loadDoctorSchedule.
        val filialItem = controller.sessionInfo.filialItem ?: return
        val request = DepartmentListRequest(controller, schedApp.imageController).apply {
            filList = filialItem.filial
            cashList = filialItem.cashId
            onlineMode = filialItem.onlineMode
            viewType = 1
            pCode = controller.clientAuthId
            extpCode = controller.userAuthId
        }
        execute(activity, request, DepartmentListNewActivity::class.java) {
            controller.departmentListRequest = request
        }
    }

    private fun loadDoctors(activity: AppCompatActivity) {
        val controller = schedApp.controller
        val filialItem = controller.sessionInfo.filialItem ?: return
        val request = DoctorListRequest(controller, schedApp.imageController).apply {
            filList = filialItem.filial
            cashList = filialItem.cashId
            depList = controller.sessionInfo.departmentItem.depNum
            onlineMode = filialItem.onlineMode
            onlineMergeMode = true
            viewType = 1
            pCode = controller.clientAuthId
            extpCode = controller.userAuthId
        }
        execute(activity, request, DoctorListActivity::class.java) {
            controller.doctorListRequest = request
        }
    }

    /** Free days from today to the end of the month, as the schedule screen pages them. */
    private fun loadDoctorSchedule(activity: AppCompatActivity) {
        val controller = schedApp.controller
        val session = controller.sessionInfo
        val filialItem = session.filialItem ?: return
        val doctorItem = session.doctorItem ?: return
        // Today moved to the last day of this month, time of day kept; on 30 April the range is
        // that single day.
        val endOfMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }
        val request = DoctScheduleFreeRequest(controller, schedApp.imageController).apply {
            setRequestFilial(filialItem.filial)
            cashList = filialItem.cashId
            // The session's department comes first; a doctor reached without one supplies his own.
            depList = session.departmentItem?.depNum ?: doctorItem.depNum
            doctList = doctorItem.dCode
            bDate = Date()
            fDate = endOfMonth.time
            onlineMode = filialItem.onlineMode
        }
        // A doctor with schChooseType 0 takes no services, so his free days come straight away.
        val next = if (doctorItem.schChooseType == 0) DoctScheduleNewActivity::class.java else DoctorPriceListActivity::class.java
        // Wrapped in a lambda so the same load runs either after the check or at once.
        val load = {
            execute(activity, request, next) {
                controller.doctScheduleFreeRequest = request
            }
        }
        // The doctor's notice (CHECKDATA) is shown first: confirmed, or blocking.
        if (activity is CustomSessionActivity) activity.executeCheck(doctorItem.checkData) { load() } else load()
    }

    private fun <T : CustomProtocolRequest> execute(
        activity: AppCompatActivity,
        request: T,
        next: Class<*>,
        onLoaded: () -> Unit
    ) {
        // The calling activity supplies the loader manager, fragment manager and dialog context,
        // so the task belongs to the screen that started the step.
        object : RequestAsyncTask<T>(
            activity.applicationContext,
            activity.supportLoaderManager,
            activity.supportFragmentManager,
            schedApp,
            activity.getString(R.string.progress_loading)
        ) {
            override fun onSuccessExecute() = onLoaded()
            override fun getActivityContext(): Context = activity
            /**
             * RequestAsyncTask is told the next screen here; onLoaded saves the request in the
             * controller on success.
             */
            override fun getSuccessActivity(): Class<*> = next
        }.execute(request)
    }

    companion object {
        /** The referral being booked, kept for the whole booking whichever screen asks. */
        private var referral: ClientReferralList.ClientReferralItem? = null

        @JvmStatic
        fun getInstance(context: Context): AddAppointService = AddAppointService(context)
    }
}
