/*
 * Shows the confirmation screen after a visit has been reserved. On every resume it fills that
 * screen from the reservation held in the application's shared session. From there the user can
 * add the visit to the device calendar, pay in a browser tab, cancel the reservation through a
 * background request, rate the app, or move on to booking or record screens; moving on clears the
 * session and finishes the task's activities. Calendar progress is kept in the reservation's
 * eventState and reported back through the OnCalendarListener callbacks, which this activity
 * registers in onStart and onResume and removes in onStop. Employee profiles get a reduced variant
 * with the patient name and a cancel button instead of payment and rating.
 */
package ru.elmenia.medcabinet.schedule

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.play.core.review.ReviewManagerFactory

import java.text.SimpleDateFormat
import java.util.Locale

import ru.elmenia.common.utils.CalendarRepository
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.setBackgroundTintDisable
import ru.elmenia.common.utils.toPx
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityScheduleRedirectBinding
import ru.elmenia.medcabinet.doctor.DoctPersonalAreaPatientActivity
import ru.elmenia.medcabinet.doctor.DoctScheduleActivity
import ru.elmenia.medcabinet.doctor.documents.DocumentsListActivity
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.AddAppointService
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.AppointmentActivity
import ru.elmenia.medcabinet.user.HomeActivity
import ru.elmenia.medcabinet.user.payment.ChromeTab
import ru.elmenia.medcabinet.user.payment.OnExitTab
import ru.elmenia.protocol.ScheduleRecRemoveRequest
import ru.elmenia.protocol.ScheduleRecReserveRequest
import ru.elmenia.protocol.ScheduleRecReserveRequest.EventState
import ru.elmenia.requests.ProfileClientInfoRequest.ClientAuthAction
import ru.elmenia.tasks.RequestAsyncTask

/**
 * Implements the reservation's calendar listener so that the outcome of addEventToCalendar comes
 * back through onSuccess and onError.
 */
class ScheduleRecRedirectActivity : CustomActivity(), ScheduleRecReserveRequest.OnCalendarListener {
    /**
     * Assigned in onCreate before any other callback touches views, so lifecycle methods may use
     * it unchecked.
     */
    private lateinit var binding: ActivityScheduleRedirectBinding
    /**
     * The application object; its controller owns the sessionInfo that this screen reads and that
     * exit() clears.
     */
    private lateinit var schedApp: SchedApplication

    @Suppress("privatePropertyName")
    private val IS_ALREADY_SHOW = "isAlreadyShow"

    /**
     * Request code used to recognise the calendar permission answer in onRequestPermissionsResult.
     */
    @Suppress("privatePropertyName")
    private val SCHEDULE_PERMISSIONS_REQUEST_CALENDAR = 101
    /**
     * Built in onCreate; its exit callback hides the pay button once the payment tab is closed.
     */
    private lateinit var chromeTab: ChromeTab

    /**
     * The three panels of the rating block; setStateRaiting shows the one matching panel and hides
     * the other two.
     */
    enum class StateRating {
        LikeOrDislike, SendFeedback, Thanks
    }

    /**
     * Only inflates the view and builds the payment tab here; data binding waits for loadData in
     * onResume, so changes other screens make to the session show when the user returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left)
        binding = ActivityScheduleRedirectBinding.inflate(layoutInflater)
        // Assumes the application class is SchedApplication; otherwise the cast throws
        // ClassCastException.
        schedApp = applicationContext as SchedApplication

        chromeTab = ChromeTab(this, object : OnExitTab {
            override fun onExitTab() {
                binding.scheduleRedirectPay.makeGone()
            }
        })

        setContentView(binding.root)
    }

    /**
     * Callers start the next activity first, then call this to drop the reservation from the
     * session and finish every activity below this one with the same affinity.
     */
    fun exit() {
        AddAppointService.getInstance(this).clearSessionInfo()
        finishAffinity()
    }

    /**
     * Runs on every resume and reassigns all click listeners, replacing earlier ones. Header,
     * buttons and payment are set up only when the schedule item, reserve info and free-schedule
     * item are all present; the cancel button, the total reset and the employee variant run in any
     * case.
     */
    private fun loadData() {
        binding.scheduleRedirectToolbar.toolbarBack.makeInvisible()

        // Сведения о приеме
        val filialItem = schedApp.controller.sessionInfo.filialItem
        schedApp.controller.sessionInfo.departmentItem
        val doctorItem = schedApp.controller.sessionInfo.doctorItem
        val doctSchedule = schedApp.controller.sessionInfo.doctScheduleFreeItem
        val scheduleItem = schedApp.controller.sessionInfo.scheduleItem
        val scheduleRecReserveInfo = schedApp.controller.sessionInfo.scheduleRecReserveInfo

        if (scheduleItem != null && scheduleRecReserveInfo != null && doctSchedule != null) {
            // Registers this activity so calendar results reach onSuccess and onError.
            scheduleRecReserveInfo.setCalendarListener(this)

            // Заголовок с данными приема
            binding.scheduleRedirectFilialValue.text = filialItem.fName + doctSchedule.room
            binding.scheduleRedirectDocValue.text = doctorItem.dName
            binding.scheduleRedirectTimeValue.text = scheduleItem.timeInterval

            // Дата приема
            binding.scheduleRedirectDateValue?.let {
                // The pattern yields day.month.year followed by the abbreviated weekday name, and
                // the whole string is upper-cased with the default locale.
                it.text = SimpleDateFormat("dd.MM.yyyy EE").format(scheduleItem.wDate).toString()
                    .uppercase(Locale.getDefault())
            }

            // Описание приема
            with(
                StringBuilder().apply {
                    // Collects only the order comment. When paymentInfo or its comment is null the
                    // string stays empty, so both the description title and value are hidden.
                    scheduleRecReserveInfo.paymentInfo?.orderComment?.let { append(it) }
                }.toString()
            ) {
                binding.scheduleRedirectDescriptionValue.text = this

                binding.scheduleRedirectDescriptionValue.makeVisibleOrGone(!this.isNullOrBlank())
                binding.scheduleRedirectDescriptionTitle.makeVisibleOrGone(!this.isNullOrBlank())
            }

            // Документы показываются, только если задан schedPlaceId
            binding.cardDocuments?.let {
                // The == true comparison turns a null schedPlaceId into false, so the documents
                // card shows only for a non-blank id.
                it.makeVisibleOrGone(scheduleRecReserveInfo.schedPlaceId?.isNotBlank() == true)
            }

            binding.cardProfileUser?.let {
                it.makeVisibleOrGone(schedApp.controller.activeProfile.isEmployee)
            }

            binding.cardProfileUser?.setOnClickListener {
                // Переход в личный кабинет пациента
                AddAppointService.getInstance(this).clearSessionInfo()
                val intent = Intent(this, DoctPersonalAreaPatientActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }

            // кнопка добавления в календарь
            binding.cardAddToCalendar.setOnClickListener {
                // Taps are ignored while the state is ADDING or CREATED, so an event is written at
                // most once until onError resets the state to NONE.
                if (scheduleRecReserveInfo.eventState == EventState.NONE)
                    onClickAddToCalendar()
            }

            // Кнопка `Продолжить запись`
            binding.cardContinueRecords.setOnClickListener {
                // Each action that needs the server checks connectivity first and does nothing
                // when offline.
                if (checkInternetConnection())
                    onClickContinueRecords()
            }

            // Кнопка `Мои записи`
            binding.cardMyRecords.setOnClickListener {
                if (checkInternetConnection())
                    onClickMyRecords()
            }

            // Кнопка `Оплатить`
            binding.scheduleRedirectPay.setBackgroundTintDisable()
            binding.scheduleRedirectPay.setOnClickListener {
                if (checkInternetConnection())
                    onClickPay()
            }

            // нравится отзыв
            binding.containerLike.setOnClickListener {
                if (checkInternetConnection())
                    likeAction()
            }

            // не нравится отзыв
            binding.containerDislike.setOnClickListener {
                if (checkInternetConnection())
                    dislikeAction()
            }

            // кнопка перехода к документам
            binding.cardDocuments?.setOnClickListener {
                if (checkInternetConnection())
                    onClickDocuments()
            }
            // кнопка отправки письма в поддержку
            binding.scheduleRedirectRaitSendFeedback.setOnClickListener {
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the support
                // address comes from resources.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.fromParts("mailto", resources.getString(R.string.config_info_support_mail), null)
                    putExtra(Intent.EXTRA_SUBJECT, "Проблема в мобильном приложении Android")
                }
                startActivity(Intent.createChooser(intent, "Отправить письмо"))
                // Switches to the thanks panel as soon as the chooser opens, without waiting for
                // the mail to be sent.
                setStateRaiting(StateRating.Thanks)
            }

            // A missing paymentInfo defaults to state 1. Only state 0 configures the pay button;
            // any other value leaves the button as it is.
            when (scheduleRecReserveInfo.paymentInfo?.payState ?: 1) {
                0 -> {
                    // The label is the payment text, a space and the formatted amount; if the
                    // formatter returns a blank string the button is hidden instead.
                    val text = getString(R.string.payment_execute) + " " +
                            Helpers.toPriceOrEmpty(
                                scheduleRecReserveInfo.paymentInfo.payAmount,
                                this@ScheduleRecRedirectActivity
                            )

                    binding.scheduleRedirectPay.text = text

                    // set visibility
                    binding.scheduleRedirectPay.makeVisibleOrGone(
                        Helpers.toPriceOrEmpty(scheduleRecReserveInfo.paymentInfo.payAmount, this@ScheduleRecRedirectActivity)
                            .isNotBlank()
                    )
                }
            }

            // Обновление состояния кнопки добавить в календарь
            setAddToCalendarButtonParams(scheduleRecReserveInfo.eventState)

            // Вывод на экран времени оплаты
            if ((scheduleRecReserveInfo.paymentInfo?.payTimeout ?: 0) > 0) {
                // Shown on every load while payTimeout is positive, so each resume repeats the
                // warning; the OK button only closes it.
                AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_warning)
                    .setMessage(
                        resources.getString(
                            R.string.schedule_redirect_alert_timeout,
                            scheduleRecReserveInfo.paymentInfo.payTimeout.toString()
                        )
                    )
                    .setPositiveButton(R.string.dialog_ok) { _, _ -> }
                    .show()
            }
        }

        // Кнопка `Отменить запись`
        binding.scheduleRedirectCancel?.setOnClickListener {
            // The cancel dialog reads scheduleItem outside the null check above, so it opens only
            // while the session still holds a schedule item.
            if (scheduleItem == null) return@setOnClickListener
            // Uses the framework dialog with a custom theme; "yes" runs cancelRecord after a
            // connectivity check, and "no" just closes the dialog.
            android.app.AlertDialog.Builder(
                this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog
            )
                .setTitle(R.string.schedule_rec_alert_title)
                .setMessage(
                    resources.getString(
                        R.string.schedule_rec_alert_message,
                        scheduleItem.dateText,
                        scheduleItem.timeInterval
                    )
                )
                .setPositiveButton(R.string.yes) { _, _ ->
                    if (checkInternetConnection())
                        cancelRecord()
                }.setNegativeButton(R.string.no) { _, _ -> }
                .show()
        }

        // Resets the session's running total to zero on each load.
        schedApp.controller.sessionInfo.totalSum = 0.0

        // Runs after the guarded block, so for employees it overrides what that block set: for
        // example, the documents card is hidden even when schedPlaceId is set. Pay and rating are
        // hidden, and cancel and the patient fields are shown.
        if (schedApp.controller.activeProfile?.isEmployee == true) {
            binding.scheduleRedirectToolbar.toolbarTitle.setText(R.string.notification_schedule_success_by_employee)

            binding.cardDocuments?.makeGone()
            binding.cardContinueRecordsText?.setText(R.string.title_doctschedule)
            binding.cardMyRecordsText?.setText(R.string.title_employee_schedule)
            binding.containerSendRating.makeGone()

            binding.scheduleRedirectPay.makeGone()
            binding.scheduleRedirectCancel?.makeVisible()

            binding.scheduleRedirectPatientTitle?.makeVisible()
            binding.scheduleRedirectPatientValue?.makeVisible()
            // The patient name comes from the client main info of the controller's clientAuth.
            binding.scheduleRedirectPatientValue?.text = schedApp.controller.clientAuth.clientMainInfo.pName

            binding.cardContinueRecordsImage?.setImageResource(R.drawable.ic_redirect_schedule)

        } else binding.scheduleRedirectToolbar.toolbarTitle.setText(R.string.notification_schedule_success)
    }

    override fun onStart() {
        // Reserve info may be absent here, so the safe call skips registration instead of
        // throwing.
        super.onStart()
        (applicationContext as SchedApplication).controller.sessionInfo.scheduleRecReserveInfo?.setCalendarListener(
            this
        )

        // Cards are sized from the scroll view's real width, which is known only after the first
        // layout pass.
        binding.scrollCards?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself at once so sizing runs once per onStart; assigning layoutParams
                // requests another layout, which would otherwise call this again.
                binding.scrollCards?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                binding.scrollCards?.measuredWidth?.let { parentWidth ->
                    val cardWidth = (parentWidth / 3) - 24

                    binding.cardProfileUser?.let { card ->
                        card.layoutParams = LinearLayout.LayoutParams(
                            cardWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // The first card has only a right margin, the last (calendar) card
                            // only a left margin and the middle cards both, so the outer edges
                            // stay flush.
                            setMargins(0, 0, 6.toPx, 0)
                        }
                    }
                    binding.cardContinueRecords.layoutParams = LinearLayout.LayoutParams(
                        cardWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(6.toPx, 0, 6.toPx, 0)
                    }

                    binding.cardMyRecords.layoutParams = LinearLayout.LayoutParams(
                        cardWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(6.toPx, 0, 6.toPx, 0)
                    }

                    binding.cardDocuments?.let { card ->
                        card.layoutParams = LinearLayout.LayoutParams(
                            cardWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(6.toPx, 0, 6.toPx, 0)
                        }
                    }

                    binding.cardAddToCalendar.layoutParams = LinearLayout.LayoutParams(
                        cardWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(6.toPx, 0, 0, 0)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume keeps the screen and its listeners in line with the session as
        // other screens left it.
        loadData()
    }

    /** Метод отмены записи **/
    private fun cancelRecord() {
        // Shadows the field with the same application object.
        val schedApp = applicationContext as SchedApplication
        // Identifies the reservation by its filial and reserveSchedId, together with the client
        // and user auth codes held by the controller.
        val scheduleRemove = ScheduleRecRemoveRequest(schedApp.controller, schedApp.imageController).apply {
            setRequestFilial(schedApp.controller.sessionInfo.filialItem.filial)
            schedId = schedApp.controller.sessionInfo.scheduleRecReserveInfo.reserveSchedId
            pCode = schedApp.controller.clientAuthId
            extpCode = schedApp.controller.userAuthId
        }
        // Runs the removal in the background with a progress message. Only the success path is
        // overridden here.
        object : RequestAsyncTask<ScheduleRecRemoveRequest>(
            applicationContext,
            supportLoaderManager,
            supportFragmentManager,
            schedApp,
            getString(R.string.progress_schedule_cancel)
        ) {
            override fun onSuccessExecute() {
                // удаление события с календаря
                CalendarRepository(this@ScheduleRecRedirectActivity).deleteCalendarEvent(
                    schedApp.controller.sessionInfo.scheduleRecReserveInfo.reserveSchedId
                )
                onClickMyRecords()
            }

            /**
             * Supplies the activity itself as the context, while the constructor receives the
             * application context.
             */
            override fun getActivityContext(): Context {
                return this@ScheduleRecRedirectActivity
            }
        }.execute(scheduleRemove)
    }

    override fun onStop() {
        super.onStop()

        // Unregisters so that a stopped screen no longer receives calendar callbacks.
        val scheduleRecReserveInfo = schedApp.controller.sessionInfo.scheduleRecReserveInfo
        // Any exception thrown while removing the listener is caught and ignored, so it does not
        // propagate out of onStop.
        try {
            scheduleRecReserveInfo.removeCalendarListener(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Back does not close the screen, since super is never called. It asks whether to keep
     * booking: "continue" goes through onClickContinueRecords, and "cancel" stays here.
     */
    public override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Запись на прием успешно сформирована, продолжить запись?")

        builder.setPositiveButton("Продолжить") { dialog, _ ->
            onClickContinueRecords()
            dialog.dismiss()
        }
        builder.setNegativeButton("Отмена") { dialog, _ -> dialog.cancel() }

        val alert = builder.create()
        alert.show()
    }

    private fun onClickAddToCalendar() {
        // Both read and write access are required; if either is missing, both are requested and
        // the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // доступ предоставлен
            addEventToCalendar()
        } else {
            // запросим разрешение
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                ),
                SCHEDULE_PERMISSIONS_REQUEST_CALENDAR
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == SCHEDULE_PERMISSIONS_REQUEST_CALENDAR) {
            // Checks only the first result, which is READ_CALENDAR in the order requested. A
            // denial or an empty result array, as after an interrupted request, leaves the state
            // at NONE.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
                addEventToCalendar()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result with request code 0 sends the user back through doActionBack.
        if (requestCode == 0)
            doActionBack()
    }

    /**
     * SINGLE_TOP reuses a documents screen already at the top instead of stacking a second one.
     * The session is not cleared here.
     */
    private fun onClickDocuments() {
        val intent = Intent(this, DocumentsListActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun onClickContinueRecords() {
        // Marks the next profile action as making a new booking; employees go to the doctor
        // schedule, all others to the home screen.
        schedApp.setProfileAction(ClientAuthAction.CA_MAKE_SCHEDULE)
        overridePendingTransition(0, 0)

        val intent = if (schedApp.controller.activeProfile?.isEmployee == true) {
            Intent(this, DoctScheduleActivity::class.java)
        } else {
            Intent(this, HomeActivity::class.java)
        }

        // The flags are distinct single bits, so adding them gives the same value as or-ing them.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        exit()
    }

    /**
     * Employees go to their schedule list and other users to their appointments. CLEAR_TOP removes
     * activities above an existing instance before exit() finishes the rest.
     */
    private fun onClickMyRecords() {
        schedApp.setProfileAction(ClientAuthAction.CA_MAKE_SCHEDULE)
        overridePendingTransition(0, 0)

        val intent = if (schedApp.controller.activeProfile?.isEmployee == true) {
            Intent(this, ScheduleListActivity::class.java)
        } else {
            Intent(this, AppointmentActivity::class.java)
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        exit()
    }

    // payment
    private fun onClickPay() {
        // Stores CA_MY_SCHEDULE as the payment action; doActionBack later hands it to
        // setProfileAction, so returning from payment opens the user's schedule.
        val scheduleRecReserveInfo = schedApp.controller.sessionInfo.scheduleRecReserveInfo

        // При возврате будет выполнено именно это действие
        schedApp.setPaymentAction(ClientAuthAction.CA_MY_SCHEDULE)
        scheduleRecReserveInfo.paymentInfo.also {
            // Для редиректа
            generatePaymentURL(it)
        }
    }

    /**
     * Maps the state to the card label; the image is coloured primary only for NONE and grey for
     * any other state. Unknown states keep the current label.
     */
    private fun setAddToCalendarButtonParams(state: EventState) {
        when (state) {
            EventState.NONE -> binding.addToCalendarText?.setText(R.string.schedule_redirect_add_to_calendar)
            EventState.ADDING -> binding.addToCalendarText?.setText(R.string.schedule_redirect_adding_to_calendar)
            EventState.CREATED -> binding.addToCalendarText?.setText(R.string.schedule_redirect_in_calendar)
            else -> {}
        }

        binding.addToCalendarImage?.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                if (state == EventState.NONE) R.color.primary else R.color.main_grey,
                null
            )
        )
    }

    // добавление события в календарь
    fun addEventToCalendar() {
        // Marks ADDING and refreshes the card before writing, so the guard on the card's click
        // listener ignores further taps while the write runs.
        val scheduleRecReserveInfo = (applicationContext as SchedApplication).controller.sessionInfo.scheduleRecReserveInfo
        scheduleRecReserveInfo?.apply {
            eventState = EventState.ADDING
        }
        setStateEventCalendar()
        val repository = CalendarRepository(this)
        // Requires the session to hold reserve info; otherwise !! throws before any calendar
        // write. The listener is whatever was registered, normally this activity.
        val calendarListener = scheduleRecReserveInfo!!.calendarListener

        // The write happens on the calling thread. Success or failure goes to the listener, which
        // sets CREATED or resets NONE; with no listener registered, the state stays ADDING.
        try {
            // добавляем событие в календарь
            repository.addCalendarEvent()
            // сообщим слушателю об успехе
            calendarListener?.onSuccess()
        } catch (e: Exception) {
            calendarListener?.onError(e.message)
        }
    }

    /**
     * Builds the payment request on the active profile's site from the access token, client code,
     * order, filial, pay profile and amount, then opens it in the browser tab. With no active
     * profile nothing opens.
     */
    private fun generatePaymentURL(paymentInfo: ScheduleRecReserveRequest.ScheduleRecReservePaymentInfo) {
        val oAuth = schedApp.controller.oAuth
        val clientAuth = schedApp.controller.clientAuth
        val profile = schedApp.controller.activeProfile
        if (profile != null) {
            // Only the access token goes through Uri.encode. The amount is written as a Double, so
            // an amount of 1500 appears as 1500.0.
            val uri = Uri.parse(
                "https://${profile.siteAddress}/api/payment" +
                        "?access_token=${Uri.encode(oAuth.authInfo.accessToken)}" +
                        "&pcode=${clientAuth.clientMainInfo.pCode}" +
                        "&orderid=${paymentInfo.orderId}" +
                        "&filial=${paymentInfo.filial}" +
                        "&payprofileid=${paymentInfo.payProfileId}" +
                        "&payamount=${paymentInfo.payAmount.toDouble()}" +
                        "&paymethod=AC"
            )
            chromeTab.launchUrl(uri)
        }
    }

    // Возврат из платежной системы
    fun doActionBack() {
        // Restores the action that onClickPay stored and opens the home screen above a cleared
        // stack. Unlike the other exits it does not call exit(), so the session is kept.
        schedApp.setProfileAction(schedApp.paymentAction)
        overridePendingTransition(0, 0)
        val intent = Intent(this@ScheduleRecRedirectActivity, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    // ScheduleRecReserveRequest.OnCalendarListener
    override fun onSuccess() {
        // A non-cancellable notice with an HTML-formatted message; afterwards the state becomes
        // CREATED and the card turns grey and ignores taps.
        val builder = AlertDialog.Builder(this)
        builder.apply {
            setTitle(R.string.notification_title)
            setMessage(Html.fromHtml(getString(R.string.notification_schedule_calendar_event_created)))
            setCancelable(false)
            setNegativeButton("ОК") { dialog, _ -> dialog.cancel() }
        }.create()
            .show()

        (applicationContext as SchedApplication).controller.sessionInfo.scheduleRecReserveInfo?.apply {
            eventState = EventState.CREATED
            setStateEventCalendar()
        }
    }

    private fun setStateEventCalendar() {
        // Reads the state from the session rather than taking a parameter. Any state other than
        // ADDING or CREATED is shown as NONE.
        val state = (applicationContext as SchedApplication)
            .controller.sessionInfo.scheduleRecReserveInfo.eventState
        when (state) {
            EventState.ADDING -> {
                binding.addToCalendarText.setText(R.string.schedule_redirect_adding_to_calendar)
                binding.addToCalendarImage.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.primary,
                        null
                    )
                )
            }
            EventState.CREATED -> {
                binding.addToCalendarText.setText(R.string.schedule_redirect_in_calendar)
                binding.addToCalendarImage.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.main_grey,
                        null
                    )
                )
            }
            else -> {
                binding.addToCalendarText.setText(R.string.schedule_redirect_add_to_calendar)
                binding.addToCalendarImage.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.primary,
                        null
                    )
                )
            }
        }
    }

    /**
     * String concatenation prints a null error as the text "null" after the colon. Resetting to
     * NONE afterwards lets the user tap the card again to retry.
     */
    override fun onError(error: String?) {
        val builder = AlertDialog.Builder(this)
        builder.apply {
            setTitle(R.string.error_title)
            setMessage(Html.fromHtml(getString(R.string.notification_schedule_calendar_event_error) + ": " + error))
            setCancelable(false)
            setNegativeButton("ОК") { dialog, _ -> dialog.cancel() }
        }.create().apply {
            show()
        }

        (applicationContext as SchedApplication).controller.sessionInfo.scheduleRecReserveInfo?.apply {
            eventState = EventState.NONE
            setStateEventCalendar()
        }
    }

    /** Рейтинг **/
    private fun setStateRaiting(state: StateRating) {
        binding.containerSendRating?.makeVisibleOrGone(state == StateRating.LikeOrDislike)
        binding.containerSendedRating?.makeVisibleOrGone(state == StateRating.SendFeedback)
        binding.containerThanks?.makeVisibleOrGone(state == StateRating.Thanks)
    }

    private fun dislikeAction() {
        // Shows the feedback panel, whose send button opens a mail chooser and then moves to the
        // thanks panel.
        setStateRaiting(StateRating.SendFeedback)
    }

    private fun likeAction() {
        // Requests review info asynchronously and, if that succeeds, launches the review flow. The
        // thanks panel follows when the flow completes and also when the request fails, so every
        // path ends at Thanks.
        val manager = ReviewManagerFactory.create(this@ScheduleRecRedirectActivity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(this@ScheduleRecRedirectActivity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    setStateRaiting(StateRating.Thanks)
                }
            } else {
                // There was some problem, continue regardless of the result.
                setStateRaiting(StateRating.Thanks)
            }
        }
    }
}
