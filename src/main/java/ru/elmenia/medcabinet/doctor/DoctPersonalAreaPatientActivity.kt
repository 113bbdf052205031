/*
 * Acts as a doctor's hub for one patient: it shows the patient's name from controller.clientAuth,
 * which must be set before launch as DoctInformationAboutRecordActivity does. It offers three
 * cards, each gated by a connectivity check. The record card loads the filial list through a
 * RequestAsyncTask and names RecordToDoctorActivity as its success screen. The other two cards
 * open AppointmentActivity and TreatPlaceListActivity directly.
 */
package ru.elmenia.medcabinet.doctor

import android.content.Context
import android.content.Intent
import android.os.Bundle

import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDoctPersonalAreaPatientBinding
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.schedule.RecordToDoctorActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.treat.TreatPlaceListActivity
import ru.elmenia.medcabinet.user.AppointmentActivity
import ru.elmenia.protocol.FilialListRequest
import ru.elmenia.tasks.RequestAsyncTask

class DoctPersonalAreaPatientActivity : CustomSessionActivity() {

    private lateinit var schedApp: SchedApplication
    private lateinit var binding: ActivityDoctPersonalAreaPatientBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDoctPersonalAreaPatientBinding.inflate(layoutInflater)
        setContentView(binding.root)
        schedApp = applicationContext as SchedApplication

        binding.doctorPersonalAreaToolbar.toolbarBack.setOnClickListener {
            finish()
        }

        binding.doctorPersonalAreaToolbar.toolbarTitle.text = resources.getString(R.string.title_patient_profile)

        // Throws if clientAuth or its clientMainInfo is absent, so this screen relies on the
        // previous one storing the patient's info.
        binding.doctorPersonalAreaToolbar.toolbarSubTitle.text = schedApp.controller.clientAuth.clientMainInfo.pName
        // The subtitle is made visible only after its text is set.
        makeVisible(binding.doctorPersonalAreaToolbar.toolbarSubTitle)

        // Offline taps do nothing.
        binding.cardPersonalAreaRecord.setOnClickListener {
            if (!checkInternetConnection()) return@setOnClickListener
            makeSchedule()
        }

        binding.cardPersonalAreaSchedule.setOnClickListener {
            if (!checkInternetConnection()) return@setOnClickListener
            val intent = Intent(this, AppointmentActivity::class.java)
            startActivity(intent)
        }

        binding.cardPersonalAreaHistory.setOnClickListener {
            if (!checkInternetConnection()) return@setOnClickListener
            val intent = Intent(this, TreatPlaceListActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Reads the application again locally rather than through the schedApp field, so it gives the
     * same result even if called before onCreate finishes.
     */
    fun makeSchedule() {
        val schedApp = applicationContext as SchedApplication
        val schedServerController = schedApp.controller
        val filialListRequest = FilialListRequest(
            schedServerController,
            schedApp.imageController
        )
        // The !! throws if the controller is null. extpCode carries the controller's userAuthId,
        // matching the profile request built earlier.
        filialListRequest.extpCode = schedServerController!!.userAuthId
        // The anonymous task shows the progress_loading text and uses this activity as its
        // context.
        object : RequestAsyncTask<FilialListRequest>(
            applicationContext, supportLoaderManager,
            supportFragmentManager, schedApp,
            getString(R.string.progress_loading)
        ) {
            override fun getActivityContext(): Context {
                return this@DoctPersonalAreaPatientActivity
            }

            override fun getSuccessActivity(): Class<*> {
                return RecordToDoctorActivity::class.java
            }

            /**
             * The loaded filial list is kept on the shared controller under filialListRequest,
             * replacing any earlier one.
             */
            override fun onSuccessExecute() {
                schedApp.controller.filialListRequest = filialListRequest
            }
        }.execute(filialListRequest)
    }
}
