/*
 * Shows one scheduled appointment taken from the shared session and lets the patient cancel it,
 * pay for it, join its online consultation, open its documents or add it to the device calendar.
 * onResume calls loadContent, which reads the session's scheduleRecListItem, fills the labels and
 * decides which buttons are shown from the item's dates, payment state, online type and the user's
 * employee flag. Cancelling sends ScheduleRecRemoveRequest and then removes the item from the
 * shared list request. The online button chains ConferenceAsyncTask into JoinAsyncTask and then
 * ConferenceManager.joinConference. Payment opens a custom tab whose exit callback leads to
 * doActionBack. onDestroy clears the session item unless the activity is only being recreated.
 */
package ru.elmenia.medcabinet.schedule

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.vc.TrueConfSDK

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

import ru.elmenia.common.models.ServiceItem
import ru.elmenia.common.utils.CalendarRepository
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.setBackgroundTintDisable
import ru.elmenia.extended.ChatModel
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.doctor.RateBottomSheetDialogFragment
import ru.elmenia.medcabinet.doctor.documents.DocumentsListActivity
import ru.elmenia.medcabinet.main_parents.CustomEditActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.AppointmentActivity
import ru.elmenia.medcabinet.user.ChatConfActivity
import ru.elmenia.medcabinet.user.payment.ChromeTab
import ru.elmenia.medcabinet.user.payment.OnExitTab
import ru.elmenia.medcabinet.share.AlertActivity
import ru.elmenia.medframework.ConferenceManager
import ru.elmenia.medframework.ProfileInfo
import ru.elmenia.protocol.ClientInfoRequest
import ru.elmenia.protocol.ConferenceOpenRequest
import ru.elmenia.protocol.OAuthRequest
import ru.elmenia.protocol.ScheduleRecListRequest
import ru.elmenia.protocol.ScheduleRecRemoveRequest
import ru.elmenia.protocol.ScheduleRecReserveRequest
import ru.elmenia.requests.ProfileClientInfoRequest
import ru.elmenia.tasks.ConferenceAsyncTask
import ru.elmenia.tasks.JoinAsyncTask
import ru.elmenia.tasks.RequestAsyncTask

/**
 * Screen for a single appointment; it also implements the reserve request's calendar listener,
 * whose success and error callbacks do nothing here.
 */
class ScheduleRecInfoActivity : CustomEditActivity(), ScheduleRecReserveRequest.OnCalendarListener {

    /**
     * Whether the services list is open; flipped on each tap of the services header and passed to
     * toggle.
     */
    private var expanded : Boolean = false

    /**
     * Only the layout and the payment tab are set up here; the content is filled in onResume, so
     * it is read again from the session each time the screen comes back, for example after the
     * payment tab closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_rec_edit)

        // When the payment tab is closed, doActionBack runs, which moves to AppointmentActivity
        // and finishes this screen.
        chromeTab = ChromeTab(this, object : OnExitTab {
            override fun onExitTab() {
                doActionBack()
            }
        })
    }
        /**
         * Local copy of the session's selected appointment, read again on each loadContent and in
         * executePay; most handlers read the session item directly instead.
         */
        var scheduleRecListItem: ScheduleRecListRequest.ScheduleRecListItem? = null
        var schedApp: SchedApplication? = null
        private val adapter = ServicesAdapter()
        /**
         * Request code 101, matched in onRequestPermissionsResult to know the calendar permission
         * dialog has returned.
         */
        private val SCHEDULE_PERMISSIONS_REQUEST_CALENDAR = 100 + 1

        /**
         * Reloading on every resume keeps the labels, buttons and payment state in step with the
         * session item, which may have changed while another screen was in front.
         */
        override fun onResume() {
            super.onResume()
            loadContent()
        }

        /**
         * Binds the whole screen from the session item. The item is a precondition: without it the
         * activity finishes and no labels or listeners are set. initPatientView runs in both
         * cases.
         */
        private fun loadContent() {
            schedApp = applicationContext as SchedApplication
            scheduleRecListItem = schedApp!!.controller.sessionInfo.scheduleRecListItem
            // finish() does not stop this method, so the non-null check below is still needed
            // before the item is used.
            if (scheduleRecListItem == null) {
                finish()
            }

            if (scheduleRecListItem != null) {
                findViewById<TextView>(R.id.scheduleRecFilial).text = scheduleRecListItem!!.fName
                findViewById<TextView>(R.id.scheduleRecDepartment).text = scheduleRecListItem!!.depWithRoom
                findViewById<TextView>(R.id.scheduleRecDoctor).text = scheduleRecListItem!!.dName
                findViewById<TextView>(R.id.scheduleRecDate).text = scheduleRecListItem!!.dateTextWithDay
                findViewById<TextView>(R.id.scheduleRecInterval).text = scheduleRecListItem!!.timeInterval
                val services = scheduleRecListItem!!.services
                // With null services the count reads "0", and the next line hides the services
                // header, because it is shown only for a non-empty list.
                findViewById<TextView>(R.id.scheduleRecServicesText).text = getString(R.string.schedule_rec_services, if (services != null) services.size.toString() else "0" )
                findViewById<LinearLayout>(R.id.scheduleRecServicesContainer).makeVisibleOrGone(scheduleRecListItem!!.services != null && scheduleRecListItem!!.services!!.any())
                findViewById<TextView>(R.id.cardDocumentsText).text = getString(R.string.schedule_redirect_documents_count, scheduleRecListItem!!.attachСount.toString())
                // The documents card is shown only when the appointment has a non-blank place id;
                // the count above comes from attachСount.
                findViewById<MaterialCardView>(R.id.cardDocuments)?.makeVisibleOrGone(scheduleRecListItem!!.schedPlaceId.isNotBlank())
                findViewById<MaterialCardView>(R.id.cardDocuments)?.setOnClickListener {
                    onClickDocuments()
                }
                // Cancelling asks for confirmation first, and the message shows the appointment's
                // date text and time interval; only "yes" calls doRemoveScheduleRec.
                findViewById<Button>(R.id.scheduleRecBtnCancel).setOnClickListener {
                    AlertDialog.Builder(this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                        .setTitle(R.string.schedule_rec_alert_title)
                        .setMessage(resources.getString(R.string.schedule_rec_alert_message, scheduleRecListItem!!.dateText, scheduleRecListItem!!.timeInterval))
                        .setPositiveButton(R.string.yes) { _, _ ->
                            doRemoveScheduleRec()
                        }
                        .setNegativeButton(R.string.no) { _, _ -> }
                        .show()
                }

                findViewById<Button>(R.id.scheduleRecBtnComplete).setOnClickListener {
                    executePay()
                }

                findViewById<Button>(R.id.scheduleRecBtnOnline).setOnClickListener {
                    executeOnline()
                }

                findViewById<MaterialCardView>(R.id.addCalendarContainer).setOnClickListener {
                    addEventToCalendar()
                }

                // The pay button gets its disabled tint here; its text, enabled state and
                // visibility are set further down from the payment info.
                val button = findViewById<Button>(R.id.scheduleRecBtnComplete)
                button.setBackgroundTintDisable()

                // true when the appointment day is before today
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // Both sides are formatted to a day and parsed back, which drops the time of day.
                // An appointment earlier today therefore compares equal to today and is not
                // treated as past, so it can still be cancelled and added to the calendar.
                val intValue = SimpleDateFormat("yyyy-MM-dd").parse(SimpleDateFormat("yyyy-MM-dd").format(scheduleRecListItem!!.workDate)).time < SimpleDateFormat("yyyy-MM-dd").parse(sdf.format(Calendar.getInstance().time)).time
                findViewById<Button>(R.id.scheduleRecBtnCancel).makeVisibleOrGone(scheduleRecListItem!!.allowRemove && !intValue)
                // A missing payment info falls back to payState 2, so only an explicit payState 0
                // hides the online button. Example: onlineType 1, payState 0 → hidden; onlineType
                // 1, no payment info, not past → shown.
                findViewById<Button>(R.id.scheduleRecBtnOnline).makeVisibleOrGone(scheduleRecListItem!!.onlineType > 0 && (scheduleRecListItem?.paymentInfo?.payState ?: 2) != 0 && !intValue)
                // The pay button is shown only for onlineType 0 or 1 with payment info present;
                // unlike the cancel and online buttons, it does not depend on whether the day has
                // passed.
                findViewById<Button>(R.id.scheduleRecBtnComplete).makeVisibleOrGone((scheduleRecListItem!!.onlineType == 0 || scheduleRecListItem!!.onlineType == 1) && scheduleRecListItem!!.paymentInfo != null)

                val calendarRepository = CalendarRepository(this)
                // The add-to-calendar card is hidden when the calendar repository already holds an
                // event for this schedId, or when the appointment day is in the past.
                val addToCalendarIsAdded = calendarRepository.checkCalendarEventIsAdded(scheduleRecListItem?.schedId ?: "")
                if (addToCalendarIsAdded || intValue) {
                    findViewById<MaterialCardView>(R.id.addCalendarContainer).makeGone()
                }
                // Only payStates 0, 1 and 2 change the status label and the pay button. Of these,
                // only 0 enables the button and puts the formatted amount in its text; any other
                // value leaves the layout defaults.
                if (scheduleRecListItem!!.paymentInfo != null) {
                    when (scheduleRecListItem!!.paymentInfo!!.payState) {
                        2 -> {
                            findViewById<TextView>(R.id.scheduleRecStatusValue).text = "Оплачено"
                            findViewById<Button>(R.id.scheduleRecBtnComplete).text = "Оплачено"
                            findViewById<Button>(R.id.scheduleRecBtnComplete).isEnabled = false
                        }
                        1 -> {
                            findViewById<TextView>(R.id.scheduleRecStatusValue).text = "В обработке"
                            findViewById<Button>(R.id.scheduleRecBtnComplete).text = "В обработке"
                            findViewById<Button>(R.id.scheduleRecBtnComplete).isEnabled = false
                        }
                        0 -> {
                            findViewById<TextView>(R.id.scheduleRecStatusValue).text = "Не оплачено"
                            findViewById<Button>(R.id.scheduleRecBtnComplete).text = "Оплатить " + Helpers.toPrice(scheduleRecListItem!!.paymentInfo!!.payAmount, this)
                            findViewById<Button>(R.id.scheduleRecBtnComplete).isEnabled = true
                        }
                    }
                }

                if (scheduleRecListItem!!.services != null && scheduleRecListItem!!.services!!.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.scheduleRecServicesList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.scheduleRecServicesList).adapter = adapter

                    // The list is grouped by approval state. distinctBy keeps the first service of
                    // each state, and each of those adds a state header followed by every service
                    // with that state. Example: states A, B, A → header A, service 1, service 3,
                    // header B, service 2. Each row gets a new random id on every load.
                    val items = mutableListOf<ServiceItem>()

                    //найдем распределение по статусам
                    scheduleRecListItem!!.services!!.distinctBy { it.approvState }.forEach { status ->
                        val itemByStatus = ServiceItem(UUID.randomUUID().toString(), Helpers.getStateText(status, resources), Helpers.getStateIcon(status))
                        items.add(itemByStatus)
                        items.addAll(scheduleRecListItem!!.services!!.filter { it.approvState == status.approvState }.map {
                            ServiceItem(UUID.randomUUID().toString(), it.schName, null)
                        })
                    }
                    adapter.setListItems(items)

                    // Each tap flips expanded, shows or hides the list through toggle and turns
                    // the arrow to 180 or 0 degrees.
                    findViewById<LinearLayout>(R.id.scheduleRecServicesContainer).setOnClickListener {
                        expanded = !expanded
                        toggle(expanded)
                        findViewById<ImageView>(R.id.scheduleRecServicesImage).rotation = if (expanded) 180f else 0f
                    }
                }

                // Employees viewing an appointment cannot add it to the calendar, pay or join
                // online, so those controls are hidden for them.
                val isEmployee = (schedApp != null && schedApp!!.controller != null && schedApp!!.controller.activeProfile != null && schedApp!!.controller.activeProfile.isEmployee)
                if (isEmployee) {
                    findViewById<MaterialCardView>(R.id.addCalendarContainer).makeGone()
                    findViewById<Button>(R.id.scheduleRecBtnComplete).makeGone() //оплата записи
                    findViewById<Button>(R.id.scheduleRecBtnOnline).makeGone()
                    // A missing payment info counts as 0, so the patient's sum is shown only for a
                    // positive payAmount.
                    if ((scheduleRecListItem!!.paymentInfo?.payAmount ?: 0.0) > 0) {
                        findViewById<TextView>(R.id.scheduleRecSumPatientTitle).makeVisible()
                        findViewById<TextView>(R.id.scheduleRecSumPatientValue).makeVisible()
                        findViewById<TextView>(R.id.scheduleRecSumPatientValue).text = Helpers.toPrice(scheduleRecListItem!!.paymentInfo?.payAmount, this@ScheduleRecInfoActivity)
                    }
                    // The status row appears for employees only when its text is not blank, which
                    // the payState branch above fills for states 0, 1 and 2.
                    if (findViewById<TextView>(R.id.scheduleRecStatusValue).text.toString().isNotBlank()) {
                        findViewById<TextView>(R.id.scheduleRecStatusValue).makeVisible()
                        findViewById<TextView>(R.id.scheduleRecStatusTitle).makeVisible()
                    }
                }
            }

            initPatientView()
        }

        /**
         * On a configuration change the session item is kept, so the recreated activity finds it
         * again in loadContent. A real exit clears it, so the next opening does not reuse this
         * appointment.
         */
        override fun onDestroy() {
            if (!isChangingConfigurations) schedApp?.controller?.sessionInfo?.scheduleRecListItem = null
            super.onDestroy()
        }

        /**
         * Without a connection nothing is opened. SINGLE_TOP reuses a documents screen that is
         * already on top instead of stacking a second one.
         */
        private fun onClickDocuments() {
            if (!checkInternetConnection()) return
            val intent = Intent(this@ScheduleRecInfoActivity, DocumentsListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }


    private var bottomSheetDialogFragment: RateBottomSheetDialogFragment? = null

    /**
     * Any rating sheet this activity still holds is dismissed before the activity stops.
     */
    override fun onStop() {
        if (bottomSheetDialogFragment != null) bottomSheetDialogFragment!!.dismiss()
        super.onStop()
    }

        override fun onSuccess() { }
        override fun onError(errorText : String) { }
        /**
         * Both READ_CALENDAR and WRITE_CALENDAR must already be granted to add the event at once.
         * Otherwise both are requested together, and the result comes back through
         * onRequestPermissionsResult with code 101.
         */
        fun addEventToCalendar() {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                addEventToCalendarAction()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(
                    android.Manifest.permission.READ_CALENDAR,
                    android.Manifest.permission.WRITE_CALENDAR), SCHEDULE_PERMISSIONS_REQUEST_CALENDAR)
            }
        }

        private fun initPatientView() {
            findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle).text = resources.getString(R.string.schedule_rec_title)
            findViewById<View>(R.id.toolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener { finish() }
            val isEmployee = (schedApp != null && schedApp!!.controller != null && schedApp!!.controller.activeProfile != null && schedApp!!.controller.activeProfile.isEmployee)
            if (isEmployee) {
                findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarSubTitle).text = schedApp?.controller?.clientAuth?.clientMainInfo?.pName
                findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarSubTitle).makeVisible()
            }
        }

        /**
         * The grant array follows the order of the request, READ then WRITE, so both entries must
         * be granted. A cancelled dialog gives an empty array, which fails the size check and
         * shows the denial toast.
         */
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode == SCHEDULE_PERMISSIONS_REQUEST_CALENDAR) {
                //Если результат отказатной - вернемся и предупредим пользователя
                if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    addEventToCalendarAction()
                else
                    Toast.makeText(this@ScheduleRecInfoActivity, R.string.permission_denied, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * The session's reserve info, if present, is marked ADDING before the repository adds the
         * event. On success the card's text and icon colour change and the card is disabled, so it
         * cannot be added twice; any exception is shown as a short toast with its message.
         */
        private fun addEventToCalendarAction() {
            (applicationContext as SchedApplication).controller.sessionInfo.scheduleRecReserveInfo?.eventState = ScheduleRecReserveRequest.EventState.ADDING
            val calendarRepository = CalendarRepository(this)
            try {
                calendarRepository.addCalendarEvent()
                findViewById<TextView>(R.id.addToCalendarText).setText(R.string.schedule_redirect_in_calendar)
                findViewById<ImageView>(R.id.addToCalendarImage).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.main_grey, null))
                findViewById<MaterialCardView>(R.id.addCalendarContainer).isEnabled = false
            } catch (e: Exception) {
                Toast.makeText(this@ScheduleRecInfoActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * The containerService view fades over 500 ms. Showing makes it visible at once so the
         * fade-in can be seen.
         */
        private fun toggle(show: Boolean) {
            findViewById<View>(R.id.containerService).animate()
                .alpha(if (show) 1.0f else 0f)
                .setDuration(500)
                .start()

            if (show) {
                findViewById<View>(R.id.containerService).setVisibility(View.VISIBLE)
            } else {
                // Hiding waits 600 ms, longer than the 500 ms fade, so the view is set to GONE
                // only after it has faded out.
                Handler().postDelayed({ findViewById<View>(R.id.containerService).setVisibility(View.GONE) }, 600)
            }
        }

        /**
         * Needs a connection, then removes the appointment on the server. The request is built
         * from the session item, not from the local field.
         */
        fun doRemoveScheduleRec() {
            if (!checkInternetConnection()) return

            // The local calendar event for this schedId is deleted first, before the server
            // request is built.
            if (scheduleRecListItem?.schedId != null) {
                val calendarRepository = CalendarRepository(this)
                calendarRepository.deleteCalendarEvent(scheduleRecListItem!!.schedId!!)
            }

            val tmpApp = applicationContext as SchedApplication
            // The request carries the appointment's filial and schedId, the client auth id as
            // pCode and the user auth id as extpCode.
            val request = ScheduleRecRemoveRequest(tmpApp.controller, tmpApp.imageController)
            val scheduleRecListRequest = tmpApp.controller.scheduleRecListRequest
            val scheduleRecItem = tmpApp.controller.sessionInfo.scheduleRecListItem
            request.setRequestFilial(scheduleRecItem.filial)
            request.schedId = scheduleRecItem.schedId
            request.pCode = tmpApp.controller.clientAuthId
            request.extpCode = tmpApp.controller.userAuthId
            val task: RequestAsyncTask<ScheduleRecRemoveRequest> =
                object : RequestAsyncTask<ScheduleRecRemoveRequest>(applicationContext, supportLoaderManager, supportFragmentManager, tmpApp, getString(R.string.progress_schedule_cancel)) {
                    // After a successful removal, the item is taken out of the shared list, which
                    // is refreshed if a list view is attached. RESULT_OK is returned and the
                    // screen closes.
                    override fun onSuccessExecute() {
                        scheduleRecListRequest.removeScheduleRecItem(scheduleRecItem)
                        if (scheduleRecListRequest.listViewController != null) scheduleRecListRequest.listViewController.refreshExtendedList()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    override fun getActivityContext(): Context { return this@ScheduleRecInfoActivity }
                }
            task.execute(request)
        }

        /**
         * Builds a strip 150 px high that fills the width, with a dark background and a 150 by 150
         * px chat icon fixed to the right edge and centred vertically. The params passed to
         * addView replace the button's own layout params.
         */
        fun getButtonForChat():View {
            var innerLayout = RelativeLayout(this@ScheduleRecInfoActivity)
            innerLayout.setBackgroundColor(Color.parseColor("#FF1D1D1D"))
            var newButton = ImageButton(applicationContext)
            newButton.setBackgroundColor(Color.TRANSPARENT)
            newButton.setImageResource(R.drawable.ic_chat)
            newButton.scaleType = ImageView.ScaleType.FIT_CENTER
            // The chat screen is started from the TrueConf SDK's application context. Because that
            // is not an activity context, FLAG_ACTIVITY_NEW_TASK is required.
            newButton.setOnClickListener {
                var intent = Intent(TrueConfSDK.getInstance().appContext, ru.elmenia.medcabinet.user.ChatConfActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                TrueConfSDK.getInstance().getAppContext().startActivity(intent)
            }
            newButton.setLayoutParams(ViewGroup.LayoutParams(150, 150))
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                150, 150
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            innerLayout.addView(newButton, params)
            innerLayout.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150))
            return innerLayout
        }

        /**
         * Horizontal bar used when the appointment has documents: the chat strip from
         * getButtonForChat comes first, followed by an attach button that opens
         * DocumentsListActivity from the SDK context in a new task.
         */
        fun getButtonForDocumentsAndChat():View {
            var innerLayout = LinearLayout(this@ScheduleRecInfoActivity)
            innerLayout.setOrientation(LinearLayout.HORIZONTAL)
            innerLayout.setBackgroundColor(Color.parseColor("#FF1D1D1D"))
            var newButton = ImageButton(applicationContext)
            newButton.setBackgroundColor(Color.TRANSPARENT)
            newButton.setImageResource(R.drawable.ic_baseline_attach)
            newButton.scaleType = ImageView.ScaleType.FIT_CENTER
            newButton.setOnClickListener {
                var intent = Intent(TrueConfSDK.getInstance().appContext, DocumentsListActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                TrueConfSDK.getInstance().getAppContext().startActivity(intent)
            }
            newButton.setLayoutParams(ViewGroup.LayoutParams(150, 150))
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                150, 150
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.CENTER_VERTICAL)

            // Both children are added with the same 150 by 150 px params, which replace the chat
            // strip's own full-width params.
            innerLayout.addView(getButtonForChat(), params)
            innerLayout.addView(newButton, params)

            innerLayout.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150))
            return innerLayout
        }

        /**
         * Starts the online consultation. It needs a connection, a session item and a conference
         * manager; if either is missing, nothing happens.
         */
        fun executeOnline() {
            if (!checkInternetConnection()) return

            val tmpApp = applicationContext as SchedApplication
            val conferenceManager = tmpApp.conferenceManager
            val scheduleRecItem = tmpApp.controller.sessionInfo.scheduleRecListItem
            if (scheduleRecItem != null && conferenceManager != null) {
                // An appointment with a place id gets the chat-plus-documents bar in the
                // conference view; otherwise it gets the chat strip only.
                if (!scheduleRecItem.schedPlaceId.isNullOrBlank()) {
                    conferenceManager.addButton(getButtonForDocumentsAndChat())
                } else {
                    conferenceManager.addButton(getButtonForChat())
                }

                //Авторизация в Trueconf - открываем вебку
                val clientAuth = tmpApp.controller.clientAuth
                tmpApp.controller?.activeProfile
                        // The conference is opened for this appointment: objectId is its schedId,
                        // objectType is 0, and the client's name is the display name.
                        val request = ConferenceOpenRequest(tmpApp.controller)
                        request.objectId = scheduleRecItem.schedId
                        request.objectType = 0
                        //Получим информацию о текущем медицинском пользователе
                        request.dispayName = clientAuth.clientMainInfo.pName
                        // Two tasks run in sequence. Opening the conference fills
                        // request.conferenceInfo, and only on success is the join task started
                        // with that info.
                        val task: ConferenceAsyncTask<ConferenceOpenRequest> = object : ConferenceAsyncTask<ConferenceOpenRequest>(applicationContext, supportLoaderManager, supportFragmentManager, tmpApp, getString(R.string.progress_open_conference)) {
                            override fun onSuccessExecute() {
                                // The join task sets the session's chat messages from the
                                // conference info, then logs into the conference with the server,
                                // login, password and conference id it returned.
                                val joinTask = object : JoinAsyncTask<ConferenceOpenRequest.ConferenceInfo>(applicationContext, supportLoaderManager, supportFragmentManager, getString(R.string.progress_enter_conference)) {
                                    override fun onSuccessExecute() {
                                        tmpApp.controller.setChatMessages(request.conferenceInfo.messages)
                                        conferenceManager.joinConference(
                                            tmpApp,
                                            request.conferenceInfo.server,
                                            request.conferenceInfo.login,
                                            request.conferenceInfo.password,
                                            request.conferenceInfo.confid,
                                            object : ConferenceManager.ConferenceEventListener {
                                                // On a conference error the progress is closed. With
                                                // a connection, AlertActivity shows the conference
                                                // error text; it is started in a new task from the
                                                // task's context.
                                                override fun onErrorExecute(errorText : String) {
                                                    killProgress()
                                                    if (!checkInternetConnection()) return

                                                    val intent = Intent(getTaskContext(), AlertActivity::class.java)
                                                    intent.putExtra("message", this@ScheduleRecInfoActivity.getString(R.string.conference_error))
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                    getTaskContext().startActivity(intent)
                                                }

                                                // A successful login is the point where the progress
                                                // that was kept through both tasks is closed.
                                                override fun onSuccessLogin() { killProgress() }
                                                // Each incoming conference message becomes a
                                                // high-priority notification with the default sound,
                                                // and it is also added to the controller's chat
                                                // history under this appointment's schedId.
                                                override fun onMessageRecived(fromName: String, text: String) {
                                                    var builder: NotificationCompat.Builder
                                                    // The manager is looked up by class on API 23 and above,
                                                    // and by service name below that.
                                                    val notificationManager =
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) applicationContext.getSystemService(
                                                            NotificationManager::class.java
                                                        ) else applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                                    // Channels exist only from API 26. Creating the
                                                    // channel again with the same id on each message
                                                    // leaves a single channel.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                        var channel = NotificationChannel("my_channel_01", "my_channel_01", NotificationManager.IMPORTANCE_DEFAULT)
                                                        notificationManager!!.createNotificationChannel(channel)
                                                    }
                                                    val intent = Intent(this@ScheduleRecInfoActivity, ChatConfActivity::class.java)
                                                    // Tapping the notification opens ChatConfActivity.
                                                    val pIntent = PendingIntent.getActivity(this@ScheduleRecInfoActivity, 0, intent, 0)
                                                    builder = NotificationCompat.Builder(applicationContext, "my_channel_01")
                                                        .setSmallIcon(R.drawable.ic_stat_notification)
                                                        .setColor(ContextCompat.getColor(applicationContext, R.color.primary))
                                                        .setContentTitle(fromName)
                                                        .setContentText(text)
                                                        .setAutoCancel(true)
                                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                        .setContentIntent(pIntent)
                                                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                                        .setStyle(
                                                            NotificationCompat.BigTextStyle()
                                                                .bigText(text)
                                                        )
                                                    // Every message uses notification id 0, so a new
                                                    // message replaces the previous notification instead
                                                    // of adding another one.
                                                    notificationManager!!.notify(0, builder.build())
                                                    tmpApp.controller.addChatMessage(scheduleRecItem.schedId, ChatModel(null, fromName, text, "user@chat.example", false))
                                                }
                                            })
                                    }
                                }
                                // The join task keeps the progress display from the open task
                                // instead of starting a new one, so the user sees one progress
                                // across both steps.
                                joinTask.setContinueProgress(true)
                                joinTask.setRetainProgress(true)
                                joinTask.execute(request.conferenceInfo)
                            }
                        }
                        task.setRetainProgress(true)
                        task.execute(request)
            }
        }

        /**
         * Reads the session item again and records CA_MY_SCHEDULE as the payment action, which
         * doActionBack later copies to profileAction. The payment page opens only when payment
         * info is present.
         */
        fun executePay() {
            val tmpApp = applicationContext as SchedApplication
            scheduleRecListItem = tmpApp.controller.sessionInfo.scheduleRecListItem

            tmpApp.setPaymentAction(ProfileClientInfoRequest.ClientAuthAction.CA_MY_SCHEDULE)
            val paymentInfo = scheduleRecListItem?.paymentInfo
            if (paymentInfo != null) {
                generatePaymentURL(paymentInfo)
            }
        }

        private var chromeTab: ChromeTab? = null

        /**
         * Builds the payment request URL on the active profile's site address and opens it in the
         * custom tab from onCreate. Without an active profile nothing opens.
         */
        private fun generatePaymentURL(payInfo: ScheduleRecListRequest.ScheduleRecListPaymentInfo) {
            val oAuth: OAuthRequest = schedApp!!.controller.oAuth
            val clientInfo: ClientInfoRequest = schedApp!!.controller.clientAuth
            val user: ProfileInfo? = schedApp!!.controller.activeProfile
            if (user != null) {
                val url = "https://" + user.siteAddress + "/api/payment"
                // Only the access token is URI-encoded; pCode, order id, filial, pay profile id
                // and amount are appended as they are, and the pay method is always "AC".
                val urlparams = ("?access_token=" + Uri.encode(oAuth.authInfo.accessToken) +
                        "&pcode=" + clientInfo.clientMainInfo.pCode + "&orderid=" + payInfo.orderId +
                        "&filial=" + payInfo.filial + "&payprofileid=" + payInfo.payProfileId +
                        "&payamount=" + payInfo.payAmount + "&paymethod=AC")
                val fullUrl = Uri.parse(url + urlparams)
                Log.i("MedCabinetDebug", url)

                chromeTab!!.launchUrl(fullUrl)
            }
        }

        private fun openUrlForResult(customTabsIntent: CustomTabsIntent, url: String, requestCode: Int)
        {
            customTabsIntent.intent.data = Uri.parse(url)
            startActivityForResult(customTabsIntent.intent, requestCode)
        }


        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
        }

        /**
         * Runs when the payment tab closes: the recorded payment action becomes the profile
         * action, the transition animation is turned off, and AppointmentActivity replaces this
         * screen.
         */
        fun doActionBack() {
            schedApp!!.profileAction = schedApp!!.paymentAction
            overridePendingTransition(0, 0)
            startActivity(Intent(this, AppointmentActivity::class.java))
            finish()
        }
    }
