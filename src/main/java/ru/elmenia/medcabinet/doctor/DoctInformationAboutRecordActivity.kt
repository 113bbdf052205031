/*
 * Shows the details of one appointment, picked by the id passed as the BUNDLE_ID_APPOINTMENT
 * extra, from the schedule list already cached on the application's controller. Each detail is
 * shown with its caption only when its text is not blank. The status colour changes only for
 * unpaid appointments. The profile button loads the patient's client info through
 * ProfileUserClientInfoRequest in a RequestAsyncTask, and on success stores it as
 * controller.clientAuth. It names DoctPersonalAreaPatientActivity as the success screen, which
 * reads that field. Without the extra or a loaded schedule list, the screen keeps its layout
 * defaults and the button has no listener.
 */
package ru.elmenia.medcabinet.doctor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textview.MaterialTextView

import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomEditActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientInfoRequest
import ru.elmenia.requests.ProfileUserClientInfoRequest
import ru.elmenia.tasks.RequestAsyncTask

class DoctInformationAboutRecordActivity : CustomEditActivity(){

    var schedApp: SchedApplication?= null
    private var clientAuth: ClientInfoRequest?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast needs the manifest's Application class to be SchedApplication, or it throws
        // ClassCastException.
        schedApp = applicationContext as SchedApplication
        clientAuth = schedApp!!.controller!!.clientAuth
        setContentView(R.layout.activity_doct_information_about_record)

        // Both toolbar views are looked up inside the included toolbarLayout, since their ids
        // belong to that sub-layout.
        findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle)!!.text = resources.getString(R.string.doct_record_info_title)
        findViewById<View>(R.id.toolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack)!!.setOnClickListener { finish() }

        val bundle = intent.extras
        if (bundle != null) {
            // A missing key gives null here, which skips all filling below.
            val schedId = bundle.getString(BUNDLE_ID_APPOINTMENT)
            if (schedId != null
                && schedApp?.controller?.scheduleListRequest?.scheduleList != null
            ) {
                // Takes the first appointment whose schedId matches. With no match, onCreate
                // returns early and all views keep their layout state.
                val appointment = schedApp!!.controller.scheduleListRequest.scheduleList.find { it.schedId == schedId }
                    ?: return

                //тип

                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_online_type),
                    appointment.onlineMode!! > 0
                )

                // Each detail sets its text first, then shows or hides the value view and its
                // caption view together. For example, an empty fName hides both
                // doct_information_record_filial_text and doct_information_record_filial_info.
                findViewById<TextView>(R.id.doct_information_record_filial_text).text = appointment.fName
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_filial_text),
                    appointment.fName.isNotBlank()
                )
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_filial_info),
                    appointment.fName.isNotBlank()
                )

                // Same text-then-visibility pairing as the branch, for the department name.
                findViewById<TextView>(R.id.doct_information_record_dep_text).text = appointment.depName
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_dep_text),
                    appointment.depName.isNotBlank()
                )
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_dep_info),
                    appointment.depName.isNotBlank()
                )


                // Uses the date string that already includes the weekday. Blank hides both date
                // views.
                findViewById<TextView>(R.id.doct_information_record_date_text).text = appointment.dateTextWithDay
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_date_text),
                    appointment.dateTextWithDay.isNotBlank()
                )
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_date_info),
                    appointment.dateTextWithDay.isNotBlank()
                )

                // A blank interval hides both time views.
                findViewById<TextView>(R.id.doct_information_record_time_text).text = appointment.timeInterval
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_time_text),
                    appointment.timeInterval.isNotBlank()
                )
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_time_info),
                    appointment.timeInterval.isNotBlank()
                )


                // The patient's name, paired with its caption like the fields above.
                findViewById<TextView>(R.id.doct_information_record_name_text).text = appointment.pName
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_name_text),
                    appointment.pName.isNotBlank()
                )
                makeVisibleOrGone(
                    findViewById<TextView>(R.id.doct_information_record_name_info),
                    appointment.pName.isNotBlank()
                )


                // payState: 2 - paid, 1 - in processing, 0 - not paid
                when (appointment.payState){
                    // Values other than 0, 1 and 2 match no branch and leave the layout's default
                    // status text.
                    2 ->{
                        findViewById<TextView>(R.id.doct_information_record_status_text).text = "Оплачено"
                    }
                    // The text colour is only changed in the 0 branch, so states 1 and 2 keep the
                    // layout colour.
                    1 ->{
                        findViewById<TextView>(R.id.doct_information_record_status_text).text = "В обработке"
                    }
                    0 ->{
                        findViewById<TextView>(R.id.doct_information_record_status_text).text = "Не оплачено"
                        // ResourcesCompat.getColor with a null theme resolves main_red the same
                        // way on every API level.
                        findViewById<TextView>(R.id.doct_information_record_status_text).setTextColor(ResourcesCompat.getColor(resources, R.color.main_red, null))
                    }
                }


                //кнопка
                findViewById<Button>(R.id.doct_information_record_personal_user_btn).setOnClickListener {
                    // The click is dropped when checkInternetConnection reports no connection.
                    if (!checkInternetConnection()) return@setOnClickListener
                    // A fresh request is built on every click, so repeated taps send separate
                    // requests.
                    val request = ProfileUserClientInfoRequest(schedApp, schedApp?.controller, schedApp?.imageController)
                    // The patient code comes from the captured appointment. extpCode is the
                    // controller's userAuthId.
                    request.pCode = appointment.pCode
                    request.extpCode = schedApp?.controller?.userAuthId
                    // The anonymous task shows the progress_load_profile text while the request
                    // runs.
                    object : RequestAsyncTask<ProfileUserClientInfoRequest>(
                        applicationContext, supportLoaderManager,
                        supportFragmentManager, schedApp,
                        getString(R.string.progress_load_profile)
                    ) {
                        /**
                         * Returns the activity rather than applicationContext, so the task gets an
                         * Activity-scoped context.
                         */
                        override fun getActivityContext(): Context {
                            return this@DoctInformationAboutRecordActivity
                        }

                        /**
                         * DoctPersonalAreaPatientActivity reads
                         * controller.clientAuth.clientMainInfo in its onCreate.
                         */
                        override fun getSuccessActivity(): Class<*> {
                            return DoctPersonalAreaPatientActivity::class.java
                        }

                        override fun onSuccessExecute() {
                            // Replaces the shared clientAuth with the patient's loaded info, so
                            // the next screen shows this patient.
                            schedApp?.controller?.clientAuth = request
                        }
                    }.execute(request)
                }
            }

        }

    }

    companion object{
        /**
         * Callers put the appointment's schedId under this key as a String.
         */
        const val BUNDLE_ID_APPOINTMENT = "BUNDLE_ID_APPOINTMENT"
    }
}
